/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

public enum MobileRTCSDKError {
    SDKERR_SUCCESS, SDKERR_WRONG_USEAGE, SDKERR_NO_PERMISSION, SDKERR_OTHER_ERROR
}
