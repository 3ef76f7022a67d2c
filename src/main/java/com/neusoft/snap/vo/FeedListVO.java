/*
 * Holds a post's fields as strings, exactly as received, so counts, flags and coordinates need
 * parsing before any arithmetic or comparison, and a missing value stays null. Being Serializable,
 * a whole post can pass between screens in an Intent extra. Some fields have only a setter and
 * imgList has only a getter, so a field can be read back only where a getter exists.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One feed post as the server lists it (every value a string) with the addresses of its images.
 */
public class FeedListVO implements Serializable {
    private String feedId;
    private String resourceId;
    private String content;
    private String createTime;
    /**
     * The comment count as text, for example "12"; parse it with Integer.parseInt before adding to
     * it, and expect a NumberFormatException on null or non-numeric text.
     */
    private String commentAmount;
    private String supportAmount;
    /**
     * The favourite and support flags stay as the server's strings, with no conversion to boolean
     * here.
     */
    private String favoriteFlag;
    private String supportFlag;
    private String scopeId;
    private String scopeName;
    private String scopeType;
    private String userAvatarUrl;
    private String userId;
    private String userName;
    private String commendType;
    private String feedType;
    private String positionDes;
    /**
     * Coordinates as text. Double.parseDouble throws on null or on non-numeric text, so check the
     * value before converting it.
     */
    private String longitude;
    private String latitude;
    /**
     * Has only a getter, which returns this same list rather than a copy, so a caller's changes
     * alter the post. It stays null until something fills it.
     */
    private ArrayList<String> imgList;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCommentAmount(String commentAmount) {
        this.commentAmount = commentAmount;
    }

    public void setSupportAmount(String supportAmount) {
        this.supportAmount = supportAmount;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public void setSupportFlag(String supportFlag) {
        this.supportFlag = supportFlag;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommendType() {
        return commendType;
    }

    public void setCommendType(String commendType) {
        this.commendType = commendType;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getPositionDes() {
        return positionDes;
    }

    public void setPositionDes(String positionDes) {
        this.positionDes = positionDes;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }
}
