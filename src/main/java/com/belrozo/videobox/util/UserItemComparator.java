/*
 * Sorts UserListItem objects for a participant list using the UserItemState cached on each item;
 * it does not query the meeting during the sort. refreshStates should run over the list before
 * sorting. It sets each state's user object, self flag, presenter flag, co-host flag and name; the
 * other compared fields are read as the state already holds them. compare then follows a fixed
 * priority: resolved user, presenter, self, pure audio sharing, raised hand with the earlier raise
 * first, co-host, interpreter, audio status present, audio type other than 2, unmuted, and finally
 * the collated name.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;
import com.belrozo.videobox.view.UserItemState;
import com.belrozo.videobox.view.UserListItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import us.zoom.androidlib.utils.CollectionsUtil;

public final class UserItemComparator implements Comparator {
    /**
     * Set once in the constructor with PRIMARY strength, so names that differ only in case or
     * accents usually tie.
     */
    Collator             collator;

    @Override
    public final int compare(@NonNull Object object, @NonNull Object object2) {
        UserListItem userItem = (UserListItem) object;
        UserListItem userItem2 = (UserListItem) object2;
        UserItemState itemState =  userItem.getItemState();
        UserItemState itemState2 = userItem2.getItemState();
        // Items whose state holds no user sort after items that have one. Two such items tie, and
        // none of the later rules is applied to them.
        if (itemState.getUser() == null && itemState2.getUser() == null) {
            return 0;
        }

        if (itemState.getUser() == null) {//给一个非法user不能和合法的user1排序，所以合法的都排在前面！不合法的在后面！
            return 1;
        }
        if (itemState2.getUser() == null) {
            return -1;
        }
        // Presenter is checked before self, so a presenter who is someone else sorts above the
        // local user.
        if (itemState.isPresenter() && !itemState2.isPresenter()) {//是presenter的话，就排在前面！
            return -1;
        } else if (itemState2.isPresenter() && !itemState.isPresenter()) {
            return 1;
        } else {
            if (itemState.isMyself() && !itemState2.isMyself()) {//是自己的话，就排在前面！
                return -1;
            } else if (itemState2.isMyself() && !itemState.isMyself()) {
                return 1;
            }
            // Pure audio sharing is checked ahead of raised hands, so a sharer stays above anyone
            // with a raised hand.
            if (itemState.isSharingPureAudio() && !itemState2.isSharingPureAudio()) {
                return -1;
            } else if (itemState2.isSharingPureAudio() && !itemState.isSharingPureAudio()) {
                return 1;
            }
            // If exactly one item has a raised hand, that item goes first. If both do, the earlier
            // raise time wins. For example, times 100 and 250 give a difference of -150, so the
            // first item sorts ahead.
            if (itemState.isRaiseHand() != itemState2.isRaiseHand()) {
                if (itemState.isRaiseHand()) {
                    return -1;
                }
                return 1;
            } else if (itemState.isRaiseHand()) {//举手类型的排序
                // Only the sign of the long difference is used, so the result stays -1, 0 or 1 and
                // is never a large value narrowed to int. Equal raise times fall through to the
                // co-host rule.
                long timeDiff = itemState.getRaiseHandTime() - itemState2.getRaiseHandTime();
                if (timeDiff > 0) {
                    return 1;
                } else if (timeDiff < 0) {
                    return -1;
                }
            }
            if (itemState.isCoHost() && !itemState2.isCoHost()) {
                return -1;
            } else if (itemState2.isCoHost() && !itemState.isCoHost()) {
                return 1;
            }

            if (itemState.isInterpreter() && !itemState2.isInterpreter()) {
                return -1;
            } else if (itemState2.isInterpreter() && !itemState.isInterpreter()) {
                return 1;
            }

            // Two items without an audio status return 0 here, so their names are never compared
            // and their relative order depends on the sort.
            if (itemState.getAudioStatus() == null && itemState2.getAudioStatus() == null) {
                return 0;
            } else if (itemState.getAudioStatus() == null) {
                return 1;
            } else if (itemState2.getAudioStatus() == null) {
                return -1;
            } else if (itemState.getAudioType() != 2 && itemState2.getAudioType() == 2) {
                return -1;
            } else if (itemState.getAudioType() == 2 && itemState2.getAudioType() != 2) {
                return 1;
            } else if (!itemState.isMuted() && itemState2.isMuted()) {
                return -1;
            } else if (itemState.isMuted() && !itemState2.isMuted()) {
                return 1;
            } else {
                return this.collator.compare(itemState.getName(), itemState2.getName());
            }
        }
    }

    /**
     * The locale selects the collation rules used for the final name comparison.
     */
    public UserItemComparator(Locale locale) {
        super();
        this.collator = Collator.getInstance(locale);
        this.collator.setStrength(Collator.PRIMARY);
    }

    /**
     * Copies current meeting state into each item's UserItemState so that compare sees fresh
     * values without lookups during the sort. An empty list returns at once.
     */
    public static void refreshStates(@NonNull ArrayList<UserListItem> userListItems) {
        if (CollectionsUtil.isListEmpty(userListItems)) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfStatus status = confMgr.getConfStatusObj();
        ConfUI.getInstance();

        Iterator<UserListItem> it = userListItems.iterator();
        while (it.hasNext()) {
            UserListItem user = it.next();
            UserItemState itemState = user.getItemState();
            // getUserById may return null for a departed user; compare then pushes that item to
            // the end.
            itemState.setUser(confMgr.getUserById(user.userId));
            // Without a conference status object, the self flag keeps whatever value it had before
            // this refresh.
            if (status != null) {
                itemState.setMyself(status.isMyself(user.userId));
            }
            itemState.setPresenter(MeetingStateUtil.isPresenter(user.userId));
            itemState.setCoHost(MeetingStateUtil.isCoHost(user.userId));
            itemState.setName(user.name);
        }
    }

    @Nullable
    private static String collectStates(@NonNull ArrayList<UserListItem> userListItems) {
        if (CollectionsUtil.isListEmpty(userListItems)) {
            return null;
        }
        ArrayList<UserItemState> userItems = new ArrayList<>();
        Iterator<UserListItem> it = userListItems.iterator();
        while (it.hasNext()) {
            userItems.add(it.next().getItemState());
        }
        return null;
    }

    /**
     * Applies the same priority chain as compare, but takes typed UserListItem arguments instead
     * of casting.
     */
    private int compareItems(@NonNull UserListItem userListItem, @NonNull UserListItem userListItem2) {
        UserItemState mItemState = userListItem.getItemState();
        UserItemState mItemState2 = userListItem2.getItemState();
        if (mItemState.getUser() == null && mItemState2.getUser() == null) {
            return 0;
        }
        if (mItemState.getUser() == null) {
            return 1;
        }
        if (mItemState2.getUser() == null) {
            return -1;
        }
        if (mItemState.isPresenter() && !mItemState2.isPresenter()) {//是presenter的话，就排在前面！
            return -1;
        } else if (mItemState2.isPresenter() && !mItemState.isPresenter()) {
            return 1;
        } else {
            if (mItemState.isMyself() && !mItemState2.isMyself()) {//是自己的话，就排在前面！
                return -1;
            } else if (mItemState2.isMyself() && !mItemState.isMyself()) {
                return 1;
            }
            if (mItemState.isSharingPureAudio() && !mItemState2.isSharingPureAudio()) {
                return -1;
            } else if (mItemState2.isSharingPureAudio() && !mItemState.isSharingPureAudio()) {
                return 1;
            }
            if (mItemState.isRaiseHand() != mItemState2.isRaiseHand()) {
                if (mItemState.isRaiseHand()) {
                    return -1;
                }
                return 1;
            } else if (mItemState.isRaiseHand()) {//举手类型的排序
                long timeDiff = mItemState.getRaiseHandTime() - mItemState2.getRaiseHandTime();
                if (timeDiff > 0) {
                    return 1;
                } else if (timeDiff < 0) {
                    return -1;
                }
            }
            if (mItemState.isCoHost() && !mItemState2.isCoHost()) {
                return -1;
            } else if (mItemState2.isCoHost() && !mItemState.isCoHost()) {
                return 1;
            }

            if (mItemState.isInterpreter() && !mItemState2.isInterpreter()) {
                return -1;
            } else if (mItemState2.isInterpreter() && !mItemState.isInterpreter()) {
                return 1;
            }

            if (mItemState.getAudioStatus() == null && mItemState2.getAudioStatus() == null) {
                return 0;
            } else if (mItemState.getAudioStatus() == null) {
                return 1;
            } else if (mItemState2.getAudioStatus() == null) {
                return -1;
            } else if (mItemState.getAudioType() != 2 && mItemState2.getAudioType() == 2) {
                return -1;
            } else if (mItemState.getAudioType() == 2 && mItemState2.getAudioType() != 2) {
                return 1;
            } else if (!mItemState.isMuted() && mItemState2.isMuted()) {
                return -1;
            } else if (mItemState.isMuted() && !mItemState2.isMuted()) {
                return 1;
            } else {
                return this.collator.compare(mItemState.getName(), mItemState2.getName());
            }
        }
    }
}
