/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
    FreeMeetingNeedUpgradeType_NONE, FreeMeetingNeedUpgradeType_BY_ADMIN, FreeMeetingNeedUpgradeType_BY_GIFTURL
}
