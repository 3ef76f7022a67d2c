/*
 * The contract through which the member picker returns its checked members together with the
 * screens the receiver may close.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;

import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

/** What the member picker hands back: the picked members and its screens (to close them). */
public interface SelectMembersCallback {
    void onMembersSelected(List<SelectBaseVO> result, List<Activity> activities);

    /**
     * Finishes every given screen, in list order.
     */
    default void finishActivities(List<Activity> activities) {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
