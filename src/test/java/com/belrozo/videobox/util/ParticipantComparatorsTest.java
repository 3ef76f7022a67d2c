/*
 * Checks three participant orderings against one shared meeting state. A meeting is joined and
 * five remote users come in. The static EngineState fields for host, presenter, raised hands,
 * co-hosts and muted users are set before each comparator runs. BasicParticipantComparator sorts
 * ParticipantItem rows, while UserStatusComparator and UserItemComparator sort UserListItem rows,
 * the last only after refreshStates has taken a snapshot of the list.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;

import com.belrozo.videobox.MeetingWindowSupport;
import com.belrozo.videobox.view.ParticipantItem;
import com.belrozo.videobox.view.UserListItem;
import com.neusoft.snap.SnapTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.sdk.EngineState;

@RunWith(SnapTestRunner.class)
public class ParticipantComparatorsTest {

    private static ParticipantItem item(String name, boolean pinned, int type, long userId) {
        ParticipantItem item = new ParticipantItem();
        item.name = name;
        item.pinned = pinned;
        item.type = type;
        item.userId = userId;
        // isHost is read from EngineState when the item is built, so items must be built after
        // hostUserId is set, as the test does.
        item.isHost = userId == EngineState.hostUserId;
        return item;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            // Anything that is not a ParticipantItem is cast to UserListItem, so any other element
            // type throws ClassCastException.
            names.add(o instanceof ParticipantItem ? ((ParticipantItem) o).name : ((UserListItem) o).name);
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void participantsSortedByEachComparator() throws Exception {
        // Joining comes first because myUserId is only read after it.
        MeetingWindowSupport.join("排序者");
        long me = EngineState.myUserId;
        long ann = EngineState.remoteUserJoined("ann");
        long bob = EngineState.remoteUserJoined("bob");
        long cat = EngineState.remoteUserJoined("Cat");
        long dan = EngineState.remoteUserJoined("dan");
        long eve = EngineState.remoteUserJoined("eve");
        EngineState.hostUserId = dan;

        // pinned first, then type other than 2, then the host, then by name (case ignored)
        List<ParticipantItem> participants = new ArrayList<>(List.of(item("eve", false, 2, eve), item("Cat", false, 0, cat),
                item("dan", false, 0, dan), item("bob", true, 0, bob), item("ann", false, 0, ann)));
        participants.sort(new BasicParticipantComparator(Locale.ENGLISH));
        // Trace: bob is pinned and goes first; of the type-0 rows dan is host, then ann and Cat by
        // name with case ignored; eve, type 2, comes last.
        assertEquals(List.of("bob", "dan", "ann", "Cat", "eve"), names(participants));

        // live state: myself, presenter, raised hands (earliest first), co-host, unmuted before muted
        EngineState.presenterUserId = eve;
        EngineState.RAISED_HANDS.put(bob, 200L);
        EngineState.RAISED_HANDS.put(ann, 100L);
        EngineState.COHOSTS.add(cat);
        EngineState.MUTED_USERS.add(dan);
        List<UserListItem> users = new ArrayList<>();
        for (long id : new long[]{dan, cat, bob, ann, eve, me}) {
            users.add(new UserListItem(id, EngineState.USERS.get(id).getUserName()));
        }
        // Id 99 never joined, so the comparators meet a user with no live state; both orders
        // expect it last.
        users.add(new UserListItem(99, "gone"));
        List<UserListItem> live = new ArrayList<>(users);
        live.sort(new UserStatusComparator(Locale.ENGLISH));
        // Me first, then presenter eve, then ann before bob because her hand time 100 is earlier
        // than 200, then co-host Cat, then muted dan.
        assertEquals(List.of("排序者", "eve", "ann", "bob", "Cat", "dan", "gone"), names(live));

        // the snapshot: presenter, myself, co-host; what refreshStates doesn't store leaves the rest in place
        UserItemComparator.refreshStates((ArrayList) users);
        users.sort(new UserItemComparator(Locale.ENGLISH));
        // Only eve, me and Cat move; List.sort is stable, so dan, bob, ann and gone keep their
        // relative input order.
        assertEquals(List.of("eve", "排序者", "Cat", "dan", "bob", "ann", "gone"), names(users));
    }
}
