/*
 * Holds the reservation permission answer: ConfResultBean's result fields plus a DataBean whose
 * only value is the int reservation.
 */
package com.neusoft.snap.conference.reservation;

import com.neusoft.snap.conference.ConfResultBean;

public class ReservationAuthBean extends ConfResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int reservation;

        public int getReservation() {
            return reservation;
        }
    }
}
