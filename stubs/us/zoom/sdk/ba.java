/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Start parameters of the signed-in user: the number (dBy). */
public class ba {
    public String dBy;
}
