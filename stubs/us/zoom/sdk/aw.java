/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** A room system (H.323 device). */
public class aw {
    public final String name, address;

    public aw(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
