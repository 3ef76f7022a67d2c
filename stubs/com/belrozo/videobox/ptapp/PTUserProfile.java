/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.EngineState;

/** The signed-in user's profile; its audio and calendar choices are settings of the engine. */
public class PTUserProfile {
    /** The countries the account's call-in numbers are in. */
    public static final List<PTAppProtos.CountryCodePT> CALLIN_COUNTRIES = new ArrayList<>();

    public boolean isDisablePSTN() {
        return EngineState.setting("disablePSTN");
    }

    public boolean alwaysUseVoipOnlyAsDefaultAudio() {
        return EngineState.setting("voipOnlyDefaultAudio");
    }

    public boolean alwaysUseTelephonyAsDefaultAudio() {
        return EngineState.setting("telephonyDefaultAudio");
    }

    public boolean alwaysUseBothAsDefaultAudio() {
        return EngineState.setting("bothDefaultAudio");
    }

    public boolean alwaysUse3rdPartyAsDefaultAudio() {
        return EngineState.setting("thirdPartyDefaultAudio");
    }

    public boolean hasSelfTelephony() {
        return EngineState.setting("selfTelephony");
    }

    public boolean isLockAudioType() {
        return EngineState.setting("lockAudioType");
    }

    public boolean isEnableZoomCalendar() {
        return EngineState.setting("calendarEnabled");
    }

    public boolean hasCalendarAccountConfigured() {
        return EngineState.setting("calendarAccount");
    }

    public String getEmail() {
        return EngineState.loggedInUser == null ? null : EngineState.loggedInUser + "@" + EngineState.domain;
    }

    public String getUserName() {
        return EngineState.loggedInUser;
    }

    public PTAppProtos.CountryCodelistProto getCallinCountryCodes() {
        return new PTAppProtos.CountryCodelistProto(CALLIN_COUNTRIES);
    }
}
