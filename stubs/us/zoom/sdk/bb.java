/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Start parameters of a host by user id: user id, user type (dBx), display name, number (dBy), token or zak (dBw). */
public class bb {
    public String userId, displayName, dBy, dBw;
    public int dBx;
}
