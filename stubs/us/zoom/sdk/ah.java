/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Join options. */
public class ah extends MeetingOptions {
    public boolean no_video, no_webinar_register_dialog;
    public String webinar_token;
}
