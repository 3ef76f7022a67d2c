/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Join parameters: display name, number (dBy), password. */
public class aj {
    public String displayName, dBy, password;
}
