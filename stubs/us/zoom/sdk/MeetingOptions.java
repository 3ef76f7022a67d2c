/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** What the start (ay) and join (ah) options have in common. */
public class MeetingOptions {
    public String participant_id, custom_meeting_id;
    public int invite_options, meeting_views_options;
    /** Auto-connect audio. */
    public boolean dBv;
    public boolean no_titlebar, no_bottom_toolbar, no_invite, no_driving_mode, no_dial_in_via_phone,
            no_dial_out_to_phone, no_meeting_end_message, no_meeting_error_message;
}
