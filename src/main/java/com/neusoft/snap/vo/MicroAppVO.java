/*
 * Immutable: the constructor takes all nine values in a fixed order, so callers must match it
 * argument by argument. The getters return the values unchanged.
 */
package com.neusoft.snap.vo;

/** A micro-app of the workbench: its name, logo, the address or keyword it opens and its type. */
public class MicroAppVO {
    private final String appId;
    private final String name;
    private final String introduction;
    private final String logoUrl;
    /**
     * getRedirectUri passes this on unchanged; this class does not tell an address from a keyword,
     * so the caller must.
     */
    private final String redirectUri;
    /**
     * A string, so sorting by it compares text: "10" sorts before "9" unless the values are parsed
     * to numbers first.
     */
    private final String typePriority;
    private final String typeName;
    private final String ownState;
    private final int tokenType;

    public MicroAppVO(String appId, String name, String introduction, String logoUrl, String redirectUri,
                      String typePriority, String typeName, String ownState, int tokenType) {
        this.appId = appId;
        this.name = name;
        this.introduction = introduction;
        this.logoUrl = logoUrl;
        this.redirectUri = redirectUri;
        this.typePriority = typePriority;
        this.typeName = typeName;
        this.ownState = ownState;
        this.tokenType = tokenType;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getTypeName() {
        return typeName;
    }
}
