/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** The handler of a direct share waiting for a room's meeting id or pairing code. */
public class q {
}
