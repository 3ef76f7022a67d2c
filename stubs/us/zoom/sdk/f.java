/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Dial-out events. */
public interface f {
    int CALLING = 1;
    int CANCELED = 11;

    void onDialOutStatusChanged(int status);
}
