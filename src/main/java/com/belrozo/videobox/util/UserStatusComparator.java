/*
 * Orders UserListItem objects by reading live meeting state during each comparison, not cached
 * item state. ConfMgr resolves each userId to a CmmUser, the conference status object identifies
 * the local user, and MeetingStateUtil reports presenter and co-host roles. The priority is:
 * resolved users, self, presenter, pure computer audio sharing, raised hand with the earlier raise
 * first, co-host, interpreter, audio status present, audio type other than 2, unmuted, then the
 * collated name. Unlike the cached-state comparator, the local user here outranks the presenter.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;
import com.belrozo.videobox.view.UserListItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class UserStatusComparator implements Comparator {
    /**
     * Configured in the constructor with PRIMARY strength; used only for the final tie-break on
     * name.
     */
    Collator             collator;
    @NonNull
    final ConfUI    confUi;
    @NonNull
    final ConfMgr confMgr = ConfMgr.getInstance();

    @Override
    public final int compare(@NonNull Object object, @NonNull Object object2) {
        UserListItem userItem = (UserListItem) object;
        UserListItem userItem2 = (UserListItem) object2;
        // Ids that no longer resolve give null. Those items sort after resolved ones, and two
        // unresolved items tie.
        CmmUser user1 = confMgr.getUserById(userItem.userId);
        CmmUser user2 = confMgr.getUserById(userItem2.userId);
        if (user1 == null && user2 == null) {
            return 0;
        }
        if (user1 == null) {//给一个非法user不能和合法的user1排序，所以合法的都排在前面！不合法的在后面！
            return 1;
        }
        if (user2 == null) {
            return -1;
        }
        // If no status object is available, the self rule is skipped and ordering moves straight
        // to presenter.
        CmmConfStatus status = confMgr.getConfStatusObj();
        if (status != null) {//是自己的话，就排在前面！
            if (status.isMyself(userItem.userId) && !status.isMyself(userItem2.userId)) {
                return -1;
            } else if (status.isMyself(userItem2.userId) && !status.isMyself(userItem.userId)) {
                return 1;
            }
        }
        boolean isPresenter1 = MeetingStateUtil.isPresenter(userItem.userId);
        boolean isPresenter2 = MeetingStateUtil.isPresenter(userItem2.userId);
        if (isPresenter1 && !isPresenter2) {//是presenter的话，就排在前面！
            return -1;
        } else if (isPresenter2 && !isPresenter1) {
            return 1;
        }

        // Both items are known to be non-null from here on, so CmmUser methods can be called
        // directly.
        if (user1.isSharingPureComputerAudio() && !user2.isSharingPureComputerAudio()) {
            return -1;
        } else if (user2.isSharingPureComputerAudio() && !user1.isSharingPureComputerAudio()) {
            return 1;
        }
        // The raised-hand flag comes from the CmmUser, but the raise time comes from the list
        // item, so the item's time must be kept current for this ordering to be right.
        boolean isRaiseHand1 = user1.getRaiseHandState();
        boolean isRaiseHand2 = user2.getRaiseHandState();
        if (isRaiseHand1 != isRaiseHand2) {
            if (isRaiseHand1) {
                return -1;
            }
            return 1;
        }
        if (isRaiseHand1) {//举手类型的排序
            // For example, times 500 and 300 give 200, which is greater than 0, so the second
            // item, which raised its hand earlier, sorts first. Equal times fall through to
            // co-host.
            long timeDiff = userItem.getRaiseHandTime() - userItem2.getRaiseHandTime();
            if (timeDiff > 0) {
                return 1;
            } else if (timeDiff < 0) {
                return -1;
            }
        }
        boolean isCoHost1 = MeetingStateUtil.isCoHost(userItem.userId);
        boolean isCoHost2 = MeetingStateUtil.isCoHost(userItem2.userId);
        if (isCoHost1 && !isCoHost2) {
            return -1;
        } else if (isCoHost2 && !isCoHost1) {
            return 1;
        }

        if (user1.isInterpreter() && !user2.isInterpreter()) {
            return -1;
        } else if (user2.isInterpreter() && !user1.isInterpreter()) {
            return 1;
        }

        // Audio state comes from the CmmUser's protobuf status, not from the list item.
        ConfAppProtos.CmmAudioStatus audioStatus = user1.getAudioStatusObj();
        ConfAppProtos.CmmAudioStatus audioStatus2 = user2.getAudioStatusObj();
        // When both statuses are missing the method returns 0, so names are not compared for such
        // users.
        if (audioStatus == null && audioStatus2 == null) {
            return 0;
        } else if (audioStatus == null) {
            return 1;
        } else if (audioStatus2 == null) {
            return -1;
        } else if (audioStatus.getAudiotype() != 2 && audioStatus2.getAudiotype() == 2) {
            return -1;
        } else if (audioStatus.getAudiotype() == 2 && audioStatus2.getAudiotype() != 2) {
            return 1;
        } else if (!audioStatus.getIsMuted() && audioStatus2.getIsMuted()) {
            return -1;
        } else if (audioStatus.getIsMuted() && !audioStatus2.getIsMuted()) {
            return 1;
        } else {
            // The names compared are the list items' names, not names read from the CmmUser.
            return this.collator.compare(userItem.name, userItem2.name);
        }
    }

    public UserStatusComparator(Locale locale) {
        super();
        this.collator = Collator.getInstance(locale);
        this.collator.setStrength(Collator.PRIMARY);
        // Taken once at construction; the comparison methods do not read it.
        this.confUi = ConfUI.getInstance();
    }

    /**
     * Same ordering as compare, with typed arguments and the instance ConfMgr: self first, then
     * presenter, audio sharing, raised hand, co-host, interpreter, audio state and name.
     */
    private int compareUsers(@NonNull UserListItem x, @NonNull UserListItem y) {
        CmmUser user1 = this.confMgr.getUserById(x.userId);
        CmmUser user2 = this.confMgr.getUserById(y.userId);
        if (user1 == null && user2 == null) {
            return 0;
        }
        if (user1 == null) {
            return 1;
        }
        if (user2 == null) {
            return -1;
        }
        CmmConfStatus confStatusObj = this.confMgr.getConfStatusObj();
        //自己永远排在最上面
        if (confStatusObj != null) {
            if (confStatusObj.isMyself(x.userId) && !confStatusObj.isMyself(y.userId)) {
                return -1;
            } else if (confStatusObj.isMyself(y.userId) && !confStatusObj.isMyself(x.userId)) {
                return 1;
            }
        }
        boolean presenter1 = MeetingStateUtil.isPresenter(x.userId);
        boolean presenter2 = MeetingStateUtil.isPresenter(y.userId);
        if (presenter1 && !presenter2) {//主持第二
            return -1;
        } else if (presenter2 && !presenter1) {
            return 1;
        }
        if (user1.isSharingPureComputerAudio() && !user2.isSharingPureComputerAudio()) {
            return -1;
        } else if (user2.isSharingPureComputerAudio() && !user1.isSharingPureComputerAudio()) {
            return 1;
        }
        boolean isRaiseHand1 = user1.getRaiseHandState();//举手第四
        boolean isRaiseHand2 = user2.getRaiseHandState();
        if (isRaiseHand1 != isRaiseHand2) {
            if (isRaiseHand1) {
                return -1;
            }
            return 1;
        }
        // When both users have a raised hand, the earlier time sorts first, and only the sign of
        // the difference is returned.
        if (isRaiseHand1) {//双方都举手时取决于时间的早晚！
            long raiseHandTime = x.getRaiseHandTime() - y.getRaiseHandTime();
            if (raiseHandTime > 0) {
                return 1;
            } else if (raiseHandTime < 0) {
                return -1;
            }
        }
        boolean isCoHost1 = MeetingStateUtil.isCoHost(x.userId);
        boolean isCoHost2 = MeetingStateUtil.isCoHost(y.userId);
        if (isCoHost1 && !isCoHost2) {
            return -1;
        } else if (isCoHost2 && !isCoHost1) {
            return 1;
        }
        if (user1.isInterpreter() && !user2.isInterpreter()) {
            return -1;
        } else if (user2.isInterpreter() && !user1.isInterpreter()) {
            return 1;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = user1.getAudioStatusObj();
        ConfAppProtos.CmmAudioStatus audioStatus2 = user2.getAudioStatusObj();
        if (audioStatus == null && audioStatus2 == null) {
            return 0;
        } else if (audioStatus == null) {
            return 1;
        } else if (audioStatus2 == null) {
            return -1;
        } else if (audioStatus.getAudiotype() != 2 && audioStatus2.getAudiotype() == 2) {
            return -1;
        } else if (audioStatus.getAudiotype() == 2 && audioStatus2.getAudiotype() != 2) {
            return 1;
        } else if (!audioStatus.getIsMuted() && audioStatus2.getIsMuted()) {
            return -1;
        } else if (audioStatus.getIsMuted() && !audioStatus2.getIsMuted()) {
            return 1;
        } else {
            return this.collator.compare(x.name, y.name);
        }
    }
}
