/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** The meeting's share: listeners of who shares. */
public class ae {
    public interface a {
        void onShareUserReceivingStatus(long userId);

        void onShareActiveUser(long userId);
    }

    public void a(a l) {
        EngineState.add(EngineState.SHARE_LISTENERS, l);
    }

    public void b(a l) {
        EngineState.SHARE_LISTENERS.remove(l);
    }
}
