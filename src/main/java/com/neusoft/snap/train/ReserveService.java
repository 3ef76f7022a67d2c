/*
 * Training-conference operations, each answered through its own callback with either a result or a
 * failure message. ReserveServiceImpl carries them out over HTTP.
 */
package com.neusoft.snap.train;

import com.neusoft.snap.conference.reservation.ReserveConferenceBean;

/** The server's training calls: the parties free at a time, reserving (or reconvening) and editing. */
public interface ReserveService {

    interface MaxPartiesCallback {
        void onSuccess(int numbers);

        void onFailure(String errMsg);
    }

    interface ReserveCallback {
        void onSuccess(ReserveConferenceBean reserveConference);

        void onFailure(String errMsg);
    }

    interface EditCallback {
        void onSuccess();

        void onFailure(String errMsg);
    }

    /**
     * confNumber may be empty; it is then left out of the request.
     */
    void queryMaxParties(long startTime, long duration, String confNumber, MaxPartiesCallback callback);

    /**
     * When again is true, baseConfId is sent as the conference to reconvene; otherwise baseConfId
     * is not sent.
     */
    void reserve(boolean again, int baseConfId, String name, String password, long startTime, int duration,
                 int parties, String memberIds, boolean retain, long signUpEndTime, String signUpState,
                 ReserveCallback callback);

    /**
     * The conference to edit is chosen by confId; status and startUserId are sent with the same
     * fields as a reservation.
     */
    void edit(String status, int confId, String name, String password, long startTime, int duration, int parties,
              String memberIds, boolean retain, long signUpEndTime, String startUserId, String signUpState,
              EditCallback callback);
}
