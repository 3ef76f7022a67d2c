/*
 * Builds every server address the app uses from two settings read from config.properties through
 * PropertiesTools. setting loads the file on its first call and afterwards only reads values, so
 * every getter goes through it and nothing is cached here except the loaded flag. Each path is
 * appended directly to server_url, so that value must end with a slash: "base/" plus "login" gives
 * "base/login", while "base" gives "baselogin".
 */
package com.neusoft.nmaf.im.config;

import com.neusoft.snap.SnapApplication;

import meeting.confcloud.cn.bizaudiosdk.utils.PropertiesTools;

/**
 * The addresses of the app's server: the server and IM addresses come from
 * assets/config.properties (server_url, im_url), every other one is a path under the server.
 */
public class ImUrls {
    /**
     * Set once the properties file has been handed to PropertiesTools. It is read and written only
     * inside the synchronized setting.
     */
    private static boolean configLoaded;

    /**
     * synchronized so that two first callers cannot both load the file; later calls only look up a
     * value under the lock.
     */
    private static synchronized String setting(String key) {
        if (!configLoaded) {
            // Called only to load the file; the returned instance is not kept.
            PropertiesTools.getPropertiesIns(SnapApplication.getAppContext(), "config.properties");
            configLoaded = true;
        }
        return PropertiesTools.getStringValue(key);
    }

    public static String getServerUrl() {
        return setting("server_url");
    }

    public static String getImUrl() {
        return setting("im_url");
    }

    /**
     * The base, REST and avatar addresses all equal server_url, so changing server_url moves all
     * of them together.
     */
    public static String getBaseUrl() {
        return getServerUrl();
    }

    public static String getRestServerUrl() {
        return getServerUrl();
    }

    public static String getAvatarServerUrl() {
        return getServerUrl();
    }

    public static String getLoginUrl() {
        return getServerUrl() + "login";
    }

    public static String getTokenUrl() {
        return getServerUrl() + "token";
    }

    public static String getCommunityUrl() {
        return getServerUrl() + "community/";
    }

    /**
     * For example, user id "u1" gives server_url followed by "avatar/user/u1/middle.jpg". The id
     * is inserted as given, without encoding.
     */
    public static String getAvatarUrl(String userId) {
        return getAvatarServerUrl() + "avatar/user/" + userId + "/middle.jpg";
    }

    public static String getOriginalImageUrl(String imageName) {
        return getServerUrl() + "image/original/" + imageName;
    }

    /**
     * fileId goes into the query string as given, without encoding.
     */
    public static String getFileUrl(String fileId) {
        return getServerUrl() + "file/download?fileId=" + fileId;
    }

    public static String getSaveImageUrl() {
        return getServerUrl() + "image/save";
    }

    public static String getSearchUserUrl() {
        return getServerUrl() + "user/search";
    }

    public static String getSearchGroupUrl() {
        return getServerUrl() + "group/search";
    }

    public static String getCreateGroupUrl() {
        return getServerUrl() + "group/create";
    }

    public static String getQrcodeLoginUrl() {
        return getServerUrl() + "webim/qrlogin";
    }

    public static String getLocationUrl() {
        return getServerUrl() + "location/report";
    }

    public static String getCollectionUrl() {
        return getServerUrl() + "collection/add";
    }

    public static String getContactsUrl() {
        return getServerUrl() + "message/contacts";
    }

    public static String getMultiChatContactsUrl() {
        return getServerUrl() + "message/multichat/contacts";
    }

    public static String getAppVisibleStateUrl() {
        return getServerUrl() + "microapp/visiblestate";
    }

    /**
     * The conference addresses all sit under the "conference/" path of the server, so they move
     * together with server_url.
     */
    public static String reserveConferenceUrl() {
        return getServerUrl() + "conference/reserve";
    }

    public static String startConferenceUrl() {
        return getServerUrl() + "conference/start";
    }

    public static String conferenceDetailUrl() {
        return getServerUrl() + "conference/detail";
    }

    public static String cancelConferenceUrl() {
        return getServerUrl() + "conference/cancel";
    }

    public static String signInListUrl() {
        return getServerUrl() + "conference/signin/list";
    }

    public static String signInUrl() {
        return getServerUrl() + "conference/signin";
    }

    public static String signInStatusUrl() {
        return getServerUrl() + "conference/signin/status";
    }

    public static String reservationAuthUrl() {
        return getServerUrl() + "conference/reservation/auth";
    }

    public static String remainPartiesUrl() {
        return getServerUrl() + "conference/remainparties";
    }

    public static String confMicroAppListUrl() {
        return getServerUrl() + "conference/microapp/list";
    }

    public static String groupAdminUrl() {
        return getServerUrl() + "group/admin";
    }

    public static String publishUrl() {
        return getServerUrl() + "conference/publish";
    }
}
