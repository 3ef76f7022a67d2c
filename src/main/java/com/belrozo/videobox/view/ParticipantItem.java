/*
 * A plain holder of one participant row's values.
 */
package com.belrozo.videobox.view;

/** A row of the participant list. */
public class ParticipantItem {
    public boolean pinned;
    public int type;
    public boolean isHost;
    public long userId;
    public String name;
}
