/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** A chat message. */
public class y {
    public final long senderUserId, receiverUserId, time;
    public final String senderName, content;

    y(long senderUserId, String senderName, long receiverUserId, String content) {
        this.senderUserId = senderUserId;
        this.senderName = senderName;
        this.receiverUserId = receiverUserId;
        this.content = content;
        this.time = System.currentTimeMillis();
    }
}
