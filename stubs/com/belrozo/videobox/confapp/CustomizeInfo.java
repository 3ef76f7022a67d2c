/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

/** Information the join asks the user to confirm. */
public class CustomizeInfo {
    public final long meetingNumber;
    public final String topic;

    public CustomizeInfo(long meetingNumber, String topic) {
        this.meetingNumber = meetingNumber;
        this.topic = topic;
    }
}
