/*
 * Orders ParticipantItem objects for sorting. A pinned item comes before an unpinned one. Among
 * items with the same pinned flag, items whose type is not 2 go ahead of type 2. For non-type-2
 * items, the isHost flag comes next, then the live host check from MeetingStateUtil, and any
 * remaining tie is settled by comparing names with a locale collator. The collator is created in
 * the constructor, so every comparator needs a Locale.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;
import com.belrozo.videobox.view.ParticipantItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class BasicParticipantComparator implements Comparator {
    Collator             collator;
    @Nullable
    ConfMgr confMgr = ConfMgr.getInstance();

    @Override
    public final int compare(@NonNull Object object, @NonNull Object object2) {
        // Both casts throw ClassCastException if the sorted collection holds anything other than
        // ParticipantItem.
        ParticipantItem item=(ParticipantItem)object;
        ParticipantItem item2=(ParticipantItem)object2;
        // The pinned flag outranks every other rule. Only when both items match on it do type,
        // host and name get a say; otherwise the pinned item sorts first.
        if (item.pinned == item2.pinned) {//前后两个item都有固定或者不固定！
            if (item.type != 2 && item2.type == 2) {
                return -1;
            }
            if (item.type == 2 && item2.type != 2) {
                return 1;
            }
            // By this point both items agree on the type-2 test, so checking one is enough. Two
            // type-2 items skip the host rules and go straight to name order.
            if (item.type != 2) {
                if (item.isHost && !item2.isHost) {
                    return -1;
                }
                if (!item.isHost && item2.isHost) {
                    return 1;
                }
                // Reaching here with item.isHost true means both items carry the flag. The host
                // state looked up by userId then breaks the tie; for example, if only item2's
                // userId is reported as host, item2 sorts first.
                if (item.isHost) {
                    boolean isHost1 = MeetingStateUtil.isHost(item.userId);
                    if (isHost1 != MeetingStateUtil.isHost(item2.userId)) {
                        if (isHost1) {
                            return -1;
                        }
                        return 1;//item在后面！
                    }
                }
            }
            // PRIMARY strength usually ignores case and accents, so names such as "anna" and
            // "Anna" return 0.
            return collator.compare(item.name, item2.name);
        }
        ///如果有任一个item是置顶的条件下：
        if (item.pinned) {//item排在前面
            return -1;
        }
        return 1; //item没有置顶，就将item2放在前面！
    }

    public BasicParticipantComparator(Locale locale) {
        super();
        // The collator is assigned only here, and compare relies on it being set.
        this.collator = Collator.getInstance(locale);
        this.collator.setStrength(Collator.PRIMARY);//PRIMARY 不考虑大小写和重音
    }

    /**
     * Applies the same pinned, type, host and name ordering as compare, but takes typed
     * ParticipantItem arguments instead of casting.
     */
    private int compareItems(@NonNull ParticipantItem participantItem, @NonNull ParticipantItem participantItem2) {
        if (participantItem.pinned == participantItem2.pinned) {
            if (participantItem.type != 2 && participantItem2.type == 2) {
                return -1;
            } else if (participantItem.type == 2 && participantItem2.type != 2) {
                return 1;
            }
            if (participantItem.type != 2) {
                if (participantItem.isHost && !participantItem2.isHost) {
                    return -1;
                }
                if (!participantItem.isHost && participantItem2.isHost) {
                    return 1;
                }
                if (participantItem.isHost) {
                    boolean isHost1 = MeetingStateUtil.isHost(participantItem.userId);
                    if (isHost1 != MeetingStateUtil.isHost(participantItem2.userId)) {
                        if (isHost1) {
                            return -1;
                        }
                        return 1;
                    }
                }
            }
            return this.collator.compare(participantItem.name, participantItem2.name);
        } else if (participantItem.pinned) {
            return -1;
        } else {
            return 1;
        }
    }
}
