/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

import java.util.List;

/** The app engine's messages. */
public final class PTAppProtos {
    private PTAppProtos() {
    }

    /** A calendar event: its meeting number or personal link (none for an event without a meeting), start and end (ms as text), direct join/view links. */
    public static final class GoogCalendarEvent {
        public long meetNo;
        public String personalLink, startTime, endTime, topic, joinUrl, viewUrl;

        public long getMeetNo() {
            return meetNo;
        }

        public String getPersonalLink() {
            return personalLink;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStrEventDirectMeetingJoinUrl() {
            return joinUrl;
        }

        public String getStrEventDirectMeetingViewUrl() {
            return viewUrl;
        }
    }

    public static final class GoogCalendarEventList {
        private final List<GoogCalendarEvent> events;

        GoogCalendarEventList(List<GoogCalendarEvent> events) {
            this.events = events;
        }

        public int getGoogCalendarEventCount() {
            return events.size();
        }

        public GoogCalendarEvent getGoogCalendarEvent(int index) {
            return events.get(index);
        }
    }

    public static final class CountryCodelistProto {
        private final List<CountryCodePT> codes;

        CountryCodelistProto(List<CountryCodePT> codes) {
            this.codes = codes;
        }

        public List<CountryCodePT> getCallinCountryCodesList() {
            return codes;
        }
    }

    /** A call-in country: ISO id, calling code, name, number, display number, call type. */
    public static final class CountryCodePT {
        public String id, code, name, number, displaynumber;
        public int calltype;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getDisplaynumber() {
            return displaynumber;
        }

        public int getCalltype() {
            return calltype;
        }
    }

    /** An invitation to a meeting: the sender's screen name, JID (or phone number) and caller number. */
    public static final class InvitationItem {
        private final String fromUserScreenName, senderJID, callerPhoneNumber;

        public InvitationItem(String fromUserScreenName, String senderJID, String callerPhoneNumber) {
            this.fromUserScreenName = fromUserScreenName;
            this.senderJID = senderJID;
            this.callerPhoneNumber = callerPhoneNumber;
        }

        public String getFromUserScreenName() {
            return fromUserScreenName;
        }

        public String getSenderJID() {
            return senderJID;
        }

        public String getCallerPhoneNumber() {
            return callerPhoneNumber;
        }

        public static Builder newBuilder(InvitationItem item) {
            return new Builder(item);
        }

        public static final class Builder {
            private final InvitationItem item;
            private String screenName;

            Builder(InvitationItem item) {
                this.item = item;
                this.screenName = item.fromUserScreenName;
            }

            public Builder setFromUserScreenName(String name) {
                screenName = name;
                return this;
            }

            public InvitationItem build() {
                return new InvitationItem(screenName, item.senderJID, item.callerPhoneNumber);
            }
        }
    }
}
