/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Start options. */
public class ay extends MeetingOptions {
}
