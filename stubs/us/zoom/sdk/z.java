/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** What a webinar or meeting asks before joining: the name and email to join with, or cancel. */
public class z {
    public void l(String name, String email, boolean cancel) {
        // The email is ignored here, unlike the real SDK, which submits it.
        if (!cancel && EngineState.USERS.containsKey(EngineState.myUserId)) {
            EngineState.USERS.get(EngineState.myUserId).name = name;
        }
    }
}
