/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Direct share events. */
public interface p {
    void onDirectShareStatusUpdate(DirectShareStatus status, q handler);
}
