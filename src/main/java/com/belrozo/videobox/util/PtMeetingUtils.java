/*
 * Static helpers for the app's meeting screens: they choose default audio types, build the list of
 * upcoming meetings, convert calendar events, turn join-failure codes into messages, fill in
 * invitation sender names and set up the sign-in privacy text. Most methods read shared state from
 * PTApp.getInstance() and its current PTUserProfile, and return null, false, an empty string or
 * the unchanged input when that state is missing. getUpcomingMeetings drives the largest flow. It
 * converts filtered meeting protos, computes each recurring meeting's next start with
 * getNextRecurringStartTime, and passes the meeting-number map it built to
 * convertGoogCalendarEvents, which converts each event through convertGoogCalendarEvent. The join,
 * broadcast and dialog helpers hand off to ConfActivity, ZmConfBroadCastReceiver and
 * MessageDialogFragment.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.FingerprintSettings;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.BroadcastMessage;
import com.belrozo.videobox.broadcast.model.conf.CallErrorInfo;
import com.belrozo.videobox.fragment.MessageDialogFragment;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment.CountryCodeItem;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.ABContactsCache.Contact;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTAppProtos.CountryCodePT;
import com.belrozo.videobox.ptapp.PTAppProtos.CountryCodelistProto;
import com.belrozo.videobox.ptapp.PTAppProtos.GoogCalendarEvent;
import com.belrozo.videobox.ptapp.PTAppProtos.GoogCalendarEventList;
import com.belrozo.videobox.ptapp.PTAppProtos.InvitationItem;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.UrlActionInfo;
import com.belrozo.videobox.ptapp.ZoomProductHelper;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.FingerprintUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.CollectionsUtil;
import us.zoom.androidlib.utils.CountryCodeUtil;
import us.zoom.androidlib.utils.NetworkUtil;
import us.zoom.androidlib.utils.OsUtil;
import us.zoom.androidlib.utils.RegionUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.TimeUtil;
import us.zoom.androidlib.widget.ZMSpannableString;
import us.zoom.resources.R;

/**
 * Every member of this class is static, so callers use it without an instance.
 */
public final class PtMeetingUtils {
    /**
     * Log tag shared by the ZMLog calls in this class.
     */
    private static final String TAG = "ZmPtUtils";

    /**
     * Parses the URL through PTApp into a fresh UrlActionInfo and compares its two Cn flags. It
     * returns 1 when the URL is a Cn meeting and the current host is not, and 0 in the reverse
     * case. The 0 or 1 result can be passed to switchVendor.
     */
    private static int getCnMeetingType(String url) {
        UrlActionInfo urlActionInfo = new UrlActionInfo();
        PTApp pTApp = PTApp.getInstance();
        if (pTApp.parseAppProtocol(urlActionInfo, url, false)) {
            if (urlActionInfo.isCnMeeting() && !urlActionInfo.isCurrHostCnMeeting()) {
                return 1;
            }
            if (!urlActionInfo.isCnMeeting() && urlActionInfo.isCurrHostCnMeeting()) {
                return 0;
            }
        }
        // Reached when parsing fails or when both flags agree, for example both true, so callers
        // can treat 100 as no switch.
        return 100;
    }

    /**
     * Acts only on vendor 0 or 1, the two values getCnMeetingType can return besides 100. Any
     * other value does nothing.
     */
    private static void switchVendor(int vendor) {
        if (vendor == 1 || vendor == 0) {
            boolean toCnVendor = true;
            if (!(vendor == 1)) {
                toCnVendor = false;
            }
            PTApp pTApp = PTApp.getInstance();
            // No logout or vendor change happens while a call is active, so an ongoing call is
            // never torn down here.
            if (!pTApp.hasActiveCall()) {
                if (pTApp.isWebSignedOn()) {
                    // Logout runs before vendorSwitchTo, so a web session is ended before the
                    // vendor changes; the second argument is true only when switching to vendor 0.
                    pTApp.logout(0, !toCnVendor);
                }
                ZoomProductHelper zoomProductHelper = pTApp.getZoomProductHelper();
                if (zoomProductHelper != null) {
                    ZMLog.i(TAG, "vendor=" + vendor);
                    zoomProductHelper.vendorSwitchTo(vendor);
                    // The switch flag is set only after vendorSwitchTo succeeds in being called,
                    // which needs a non-null ZoomProductHelper. It is true for vendor 0 and false
                    // for vendor 1.
                    pTApp.setmNeedSwitchVendor(!toCnVendor);
                }
            }
        }
    }

    /**
     * True for exactly four values, 0, 1, 4 and 5, and false for every other number, including
     * negatives.
     */
    public static boolean isSupportedVendor(int vendor) {
        return vendor == 0 || vendor == 5 || vendor == 1 || vendor == 4;
    }

    /**
     * Profile flags are tested in a fixed priority order: a disabled PSTN gives 0, then VoIP-only
     * gives 0, telephony gives 1, both gives 2, third party gives 3. If no flag is set, the result
     * is 2.
     */
    public static int getDefaultAudioType(@NonNull PTUserProfile pTUserProfile) {
        int audioType = pTUserProfile.isDisablePSTN() ? 0 : pTUserProfile.alwaysUseVoipOnlyAsDefaultAudio() ? 0 : pTUserProfile.alwaysUseTelephonyAsDefaultAudio() ? 1 : pTUserProfile.alwaysUseBothAsDefaultAudio() ? 2 : pTUserProfile.alwaysUse3rdPartyAsDefaultAudio() ? 3 : 2;
        // These corrections run after the chain. A result of 3 without hasSelfTelephony falls back
        // to 2, because the first test already returned 0 whenever PSTN is disabled. For example,
        // a profile that prefers third party but has no self telephony gets 2.
        if (audioType == 3 && !pTUserProfile.hasSelfTelephony()) {
            audioType = pTUserProfile.isDisablePSTN() ? 0 : 2;
        } else if (audioType == 1 && pTUserProfile.isDisablePSTN()) {
            audioType = 0;
        }
        return audioType;
    }

    /**
     * A profile with a locked audio type ignores the item's own settings and uses
     * getDefaultAudioType.
     */
    public static int getAudioTypeForItem(@NonNull PTUserProfile pTUserProfile, @NonNull ScheduledMeetingItem scheduledMeetingItem) {
        if (pTUserProfile.isLockAudioType()) {
            return getDefaultAudioType(pTUserProfile);
        }
        // The item's self-telephone flag wins first: it gives 3 with self telephony, else 0 if
        // PSTN is disabled, else 2. Otherwise, telephony off or PSTN disabled gives 0, VoIP off
        // gives 1, and anything else gives 2. For example, telephony on, VoIP off and PSTN enabled
        // gives 1.
        return scheduledMeetingItem.isSelfTelephoneOn() ? pTUserProfile.hasSelfTelephony() ? 3 : pTUserProfile.isDisablePSTN() ? 0 : 2 : (scheduledMeetingItem.isTelephonyOff() || pTUserProfile.isDisablePSTN()) ? 0 : scheduledMeetingItem.isVoipOff() ? 1 : 2;
    }

    /**
     * Uses the same rules as getAudioTypeForItem, read from the proto's flags. It does not check
     * isLockAudioType.
     */
    public static int getAudioTypeForProto(@NonNull PTUserProfile pTUserProfile, MeetingInfoProto meetingInfoProto) {
        return meetingInfoProto.getIsSelfTelephonyOn() ? pTUserProfile.hasSelfTelephony() ? 3 : pTUserProfile.isDisablePSTN() ? 0 : 2 : (meetingInfoProto.getTelephonyOff() || pTUserProfile.isDisablePSTN()) ? 0 : meetingInfoProto.getVoipOff() ? 1 : 2;
    }

    /**
     * Needs Android N or later. FingerprintUtil is initialized with the activity on every call
     * before its availability is asked. Any failed step, or missing FingerprintSettings, gives
     * false.
     */
    private static boolean canUseFingerprintSignIn(@NonNull ZMActivity activity) {
        if (OsUtil.isAtLeastN()) {
            FingerprintUtil fingerprintUtil = FingerprintUtil.getInstance();
            fingerprintUtil.init(activity);
            if (fingerprintUtil.isFingerprintAvailable()) {
                FingerprintSettings settings = FingerprintSettings.getInstance();
                return settings != null && settings.isSignInEnabled();
            }
        }
        return false;
    }

    /**
     * Same checks as canUseFingerprintSignIn, but the final answer comes from the lock setting
     * instead of the sign-in setting.
     */
    private static boolean canUseFingerprintLock(@NonNull ZMActivity activity) {
        if (OsUtil.isAtLeastN()) {
            FingerprintUtil fingerprintUtil = FingerprintUtil.getInstance();
            fingerprintUtil.init(activity);
            if (fingerprintUtil.isFingerprintAvailable()) {
                FingerprintSettings settings = FingerprintSettings.getInstance();
                return settings != null && settings.isLockEnabled();
            }
        }
        return false;
    }

    /**
     * True only when a profile exists, the calendar feature is on and an account is configured; a
     * missing profile gives false.
     */
    public static boolean isCalendarSyncEnabled() {
        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
        return currentUserProfile != null && currentUserProfile.isEnableZoomCalendar() && currentUserProfile.hasCalendarAccountConfigured();
    }

    /**
     * Unlike isCalendarSyncEnabled, this is also true when the calendar feature is off. It is
     * false only when there is no profile, or when the feature is on but no account is configured.
     */
    public static boolean isCalendarSyncAllowed() {
        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
        return currentUserProfile != null && (!currentUserProfile.isEnableZoomCalendar() || currentUserProfile.hasCalendarAccountConfigured());
    }

    /**
     * Turns one event into a ScheduledMeetingItem, or null when the event is null or lacks start
     * or end times. The caller skips null results.
     */
    @Nullable
    private static ScheduledMeetingItem convertGoogCalendarEvent(@Nullable GoogCalendarEvent googCalendarEvent) {
        if (googCalendarEvent == null) {
            return null;
        }
        // An event with no meeting number and no personal link takes the non-meeting path before
        // the time check, so it is kept even without times.
        if (googCalendarEvent.getMeetNo() == 0 && StringUtil.isEmptyOrNull(googCalendarEvent.getPersonalLink())) {
            return ScheduledMeetingItem.fromGoogCalendarEventForNotZoomMeeting(googCalendarEvent);
        }
        // From here on the event carries a meeting number or a personal link, and both time
        // strings must be non-empty.
        if (StringUtil.isEmptyOrNull(googCalendarEvent.getStartTime()) || StringUtil.isEmptyOrNull(googCalendarEvent.getEndTime())) {
            return null;
        }
        boolean hasMeeting = googCalendarEvent.getMeetNo() != 0 || !StringUtil.isEmptyOrNull(googCalendarEvent.getPersonalLink());
        boolean hasDirectUrl = !StringUtil.isEmptyOrNull(googCalendarEvent.getStrEventDirectMeetingJoinUrl()) || !StringUtil.isEmptyOrNull(googCalendarEvent.getStrEventDirectMeetingViewUrl());
        MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
        // A missing MeetingHelper counts the same as an unknown number, so knownMeeting ends up
        // false.
        MeetingInfoProto meetingItemByNumber = meetingHelper != null ? meetingHelper.getMeetingItemByNumber(googCalendarEvent.getMeetNo()) : null;
        boolean knownMeeting = true;
        boolean noMeeting = !hasMeeting && !hasDirectUrl;
        // After the early return above, hasMeeting is always true, so the flag passed on depends
        // only on knownMeeting. It is true when the number is known to the meeting helper and the
        // event has neither a direct join URL nor a view URL.
        if (meetingItemByNumber == null || hasDirectUrl) {
            knownMeeting = false;
        }
        return ScheduledMeetingItem.fromGoogCalendarEvent(googCalendarEvent, noMeeting | knownMeeting);
    }

    /**
     * Returns null for a null or empty event list, or when the profile or its email is missing.
     * Otherwise it returns a list, which may be empty, in event order.
     */
    @Nullable
    public static List<ScheduledMeetingItem> convertGoogCalendarEvents(@Nullable GoogCalendarEventList googCalendarEventList, @NonNull LongSparseArray<ScheduledMeetingItem> longSparseArray) {
        if (googCalendarEventList == null || googCalendarEventList.getGoogCalendarEventCount() == 0) {
            return null;
        }
        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
        if (currentUserProfile == null || StringUtil.isEmptyOrNull(currentUserProfile.getEmail())) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int googCalendarEventCount = googCalendarEventList.getGoogCalendarEventCount();
        for (int i = 0; i < googCalendarEventCount; i++) {
            ScheduledMeetingItem eventItem = convertGoogCalendarEvent(googCalendarEventList.getGoogCalendarEvent(i));
            if (eventItem != null) {
                // The map is keyed by meeting number and comes from getUpcomingMeetings, so an
                // event can be matched to any meeting the helper listed, even one outside today's
                // window.
                ScheduledMeetingItem scheduledMeetingItem = longSparseArray.get(eventItem.getMeetingNo());
                // For a recurring meeting whose extend type is 2, a copy of the stored meeting
                // replaces the event item. The copy is marked as a recurrence copy starting at the
                // event's start time, so the meeting's own details are shown at the calendar's
                // time.
                if (scheduledMeetingItem != null && scheduledMeetingItem.isRecurring() && scheduledMeetingItem.getExtendMeetingType() == 2) {
                    ScheduledMeetingItem copy = ScheduledMeetingItem.fromMeetingItem(scheduledMeetingItem);
                    copy.setmIsRecCopy(true);
                    copy.setmRecCopyStartTime(eventItem.getStartTime());
                    arrayList.add(copy);
                } else {
                    arrayList.add(eventItem);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns null only when there is no MeetingHelper. Otherwise it returns meetings and calendar
     * events that start on today's date within ten minutes of now, ordered by start offset.
     */
    @Nullable
    public static List<ScheduledMeetingItem> getUpcomingMeetings() {
        MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
        if (meetingHelper == null) {
            return null;
        }
        int filteredMeetingCount = meetingHelper.getFilteredMeetingCount();
        long currentTimeMillis = System.currentTimeMillis();
        LongSparseArray longSparseArray = new LongSparseArray();
        // The TreeMap is keyed by start minus now in milliseconds, so already-started items
        // (negative keys) come before upcoming ones. Items with equal offsets share one list in
        // insertion order.
        SortedMap sortedMap = new TreeMap();
        if (filteredMeetingCount > 0) {
            for (int i = 0; i < filteredMeetingCount; i++) {
                MeetingInfoProto filteredMeetingItemByIndex = meetingHelper.getFilteredMeetingItemByIndex(i);
                if (filteredMeetingItemByIndex != null) {
                    ScheduledMeetingItem fromMeetingInfo = ScheduledMeetingItem.fromMeetingInfo(filteredMeetingItemByIndex);
                    // Items flagged by isDisablePMIMeeting and items whose extend type is 1 are
                    // left out of both the map and the result.
                    if (!fromMeetingInfo.isDisablePMIMeeting() && fromMeetingInfo.getExtendMeetingType() != 1) {
                        // Entries go into the number map before any time filter, so
                        // convertGoogCalendarEvents can match calendar events against every kept
                        // meeting.
                        longSparseArray.put(fromMeetingInfo.getMeetingNo(), fromMeetingInfo);
                        ZMLog.i(TAG, "topic=%s starttime=%s meetingId=%s", fromMeetingInfo.getTopic(), TimeUtil.formatDateTime(AppContext.getInstance(), fromMeetingInfo.getStartTime()), String.valueOf(fromMeetingInfo.getMeetingNo()));
                        // Non-recurring meetings always pass. A recurring meeting passes only with
                        // a non-zero repeat type and either no end time (zero or less) or an end
                        // time no more than 600000 ms (ten minutes) before now.
                        if (!fromMeetingInfo.isRecurring() || (fromMeetingInfo.getRepeatType() != 0 && (fromMeetingInfo.getRepeatEndTime() <= 0 || fromMeetingInfo.getRepeatEndTime() - currentTimeMillis >= -600000))) {
                            long startTime = fromMeetingInfo.getStartTime();
                            if (fromMeetingInfo.isRecurring()) {
                                // For recurring meetings the window is tested against the next
                                // occurrence, not the first start.
                                startTime = getNextRecurringStartTime(currentTimeMillis, fromMeetingInfo);
                                // Only an occurrence on today's date marks the item as a
                                // recurrence copy with that start time.
                                if (TimeUtil.isSameDate(startTime, currentTimeMillis)) {
                                    fromMeetingInfo.setmIsRecCopy(true);
                                    fromMeetingInfo.setmRecCopyStartTime(startTime);
                                }
                            }
                            if (TimeUtil.isSameDate(startTime, currentTimeMillis)) {
                                long offset = startTime - currentTimeMillis;
                                // 600000 ms is ten minutes. For example, a start 9 minutes ago
                                // gives offset -540000 and is kept, while one 11 minutes ahead
                                // gives 660000 and is dropped.
                                if (Math.abs(offset) <= 600000) {
                                    List list = (List) sortedMap.get(offset);
                                    if (list == null) {
                                        list = new ArrayList();
                                        sortedMap.put(offset, list);
                                    }
                                    list.add(fromMeetingInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Calendar events are merged only when sync is enabled. Each event passes the same
        // same-date and ten-minute tests, using getRealStartTime so recurrence copies use their
        // copy start time.
        if (isCalendarSyncEnabled()) {
            List<ScheduledMeetingItem> calendarItems = convertGoogCalendarEvents(meetingHelper.getCalendarEvents(), longSparseArray);
            if (!CollectionsUtil.isCollectionEmpty(calendarItems)) {
                for (ScheduledMeetingItem scheduledMeetingItem : calendarItems) {
                    if (scheduledMeetingItem != null) {
                        // A meeting and a calendar event with the same number can both land in the
                        // map, since nothing here removes one or the other.
                        long realStartTime = scheduledMeetingItem.getRealStartTime();
                        if (TimeUtil.isSameDate(realStartTime, currentTimeMillis)) {
                            long offset = realStartTime - currentTimeMillis;
                            if (Math.abs(offset) <= 600000) {
                                List list = (List) sortedMap.get(offset);
                                if (list == null) {
                                    list = new ArrayList();
                                    sortedMap.put(offset, list);
                                }
                                list.add(scheduledMeetingItem);
                            }
                        }
                    }
                }
            }
        }
        ArrayList arrayList = new ArrayList();
        // Lists are flattened in ascending offset order, which gives the final order of the
        // returned list.
        for (Map.Entry value : (Set<Map.Entry>) sortedMap.entrySet()) {
            arrayList.addAll((Collection) value.getValue());
        }
        return arrayList;
    }

    /**
     * Needs a messenger that exists and is non-null, and a chat option other than 2.
     */
    public static boolean isIMChatEnabled() {
        PTApp pTApp = PTApp.getInstance();
        ZoomMessenger zoomMessenger = pTApp.getZoomMessenger();
        return pTApp.hasZoomMessenger() && zoomMessenger != null && zoomMessenger.imChatGetOption() != 2;
    }

    /**
     * One-shot flag. The first call while the app-level flag is on returns true and writes false
     * to the ZM_IM_DLP preference, so later calls return false. The preference is read with a
     * default of true, and it is left untouched while the app flag is off.
     */
    private static boolean consumeDlpNewFlag() {
        boolean isDlpAppNewEnabled = PTApp.getInstance().isDlpAppNewEnabled();
        boolean readBooleanValue = PreferenceUtil.readBooleanValue("ZM_IM_DLP", true);
        if (!isDlpAppNewEnabled || !readBooleanValue) {
            return false;
        }
        PreferenceUtil.saveBooleanValue("ZM_IM_DLP", false);
        return true;
    }

    private static boolean isDlpEnabled() {
        return PTApp.getInstance().isDlpAppEnabled();
    }

    /**
     * False when there is no messenger. Otherwise it reports isIMChatOptionChanged as the
     * messenger gives it.
     */
    private static boolean hasIMChatOptionChanged() {
        PTApp pTApp = PTApp.getInstance();
        ZoomMessenger zoomMessenger = pTApp.getZoomMessenger();
        return pTApp.hasZoomMessenger() && zoomMessenger != null && zoomMessenger.isIMChatOptionChanged();
    }

    /**
     * Returns the first occurrence at or after now. A start time already at or after now is returned
     * unchanged; otherwise the gap is rounded up to the repeat step. Any repeat type other than 1
     * to 4, including 0, takes the yearly branch.
     */
    public static long getNextRecurringStartTime(long now, @NonNull ScheduledMeetingItem scheduledMeetingItem) {
        ZMLog.i(TAG, "getRepeatEndTime=" + scheduledMeetingItem.getRepeatEndTime());
        long startTime = scheduledMeetingItem.getStartTime();
        if (startTime >= now) {
            return startTime;
        }
        int repeatType = scheduledMeetingItem.getRepeatType();
        if (repeatType == 1) {
            // Daily: adds the day count from TimeUtil.daysBetween as whole days. For example, a
            // start 3 days before now moves forward 3 days, keeping its time of day.
            return startTime + (((long) TimeUtil.daysBetween(now, startTime)) * DateUtils.DAY_IN_MILLIS);
        }
        if (repeatType == 2) {
            int n = TimeUtil.daysBetween(now, startTime);
            if (n % 7 == 0) {
                return startTime + (DateUtils.DAY_IN_MILLIS * ((long) n));
            }
            // Weekly: the day count n is rounded up to the next multiple of 7. For example, n=10
            // gives (10/7+1)*7=14 days added, while n=14 adds exactly 14.
            return startTime + (((long) ((n / 7) + 1)) * 7 * DateUtils.DAY_IN_MILLIS);
        } else if (repeatType == 3) {
            int n = TimeUtil.daysBetween(now, startTime);
            if (n % 14 == 0) {
                return startTime + (((long) n) * DateUtils.DAY_IN_MILLIS);
            }
            // Every two weeks: same rounding with 14. For example, n=20 gives (20/14+1)*14=28 days
            // added.
            return startTime + (((long) ((n / 14) + 1)) * 14 * DateUtils.DAY_IN_MILLIS);
        } else if (repeatType == 4) {
            // Monthly: adds the month count with Calendar.add, which clamps the day of month. For
            // example, a start on the 31st added to a 30-day month lands on the 30th.
            int months = TimeUtil.monthsBetween(startTime, now);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, months);
            return calendar.getTimeInMillis();
        } else {
            // A February 29 start clamps to February 28 in non-leap years.
            int years = TimeUtil.yearsBetween(startTime, now);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.YEAR, years);
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Picks the call-me country. It starts from the one saved under callme.select_country, falls
     * back to the device's ISO code, and then checks the choice against the profile's call-in
     * list.
     */
    @Nullable
    private static CountryCodeItem getDefaultCallMeCountry(@Nullable Context context) {
        PTAppProtos.CountryCodePT countryCodePT;
        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
        if (currentUserProfile == null) {
            return null;
        }
        CountryCodeItem country = CountryCodeItem.readFromPreference("callme.select_country");
        boolean found = false;
        // A saved country with an empty ISO code is treated as missing. If the device gives no ISO
        // code either, the method returns null.
        if (country == null || StringUtil.isEmptyOrNull(country.isoCountryCode)) {
            String isoCountryCode = CountryCodeUtil.getIsoCountryCode(context);
            if (isoCountryCode == null) {
                return null;
            }
            // The display name comes from a Locale built from the lower-cased ISO code, so it is
            // in the device's current language.
            country = new CountryCodeItem(CountryCodeUtil.getCallingCode(isoCountryCode), isoCountryCode, new Locale("", isoCountryCode.toLowerCase(Locale.US)).getDisplayCountry());
        }
        CountryCodelistProto callinCountryCodes = currentUserProfile.getCallinCountryCodes();
        if (callinCountryCodes == null) {
            return null;
        }
        List<CountryCodePT> callinCountryCodesList = callinCountryCodes.getCallinCountryCodesList();
        // These null returns happen even when a country was saved, so the result is always either
        // null or backed by a non-empty call-in list.
        if (CollectionsUtil.isCollectionEmpty(callinCountryCodesList)) {
            return null;
        }
        Iterator<CountryCodePT> it = callinCountryCodesList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            countryCodePT = it.next();
            // ISO codes are compared ignoring case against each entry's id. The loop stops at the
            // first match and keeps the saved or device country as it is.
            if (country.isoCountryCode.equalsIgnoreCase(countryCodePT.getId())) {
                found = true;
                break;
            }
        }
        // With no match, the first call-in entry is used instead, with one leading plus removed
        // from its code. For example, "+44" becomes "44".
        if (!found) {
            CountryCodePT firstCode = callinCountryCodesList.get(0);
            String code = firstCode.getCode();
            if (code.startsWith("+")) {
                code = code.substring(1);
            }
            country = new CountryCodeItem(code, firstCode.getId(), firstCode.getName(), firstCode.getNumber(), firstCode.getDisplaynumber(), firstCode.getCalltype());
        }
        return country;
    }

    /**
     * Passes empty participant and custom meeting ids to the full overload.
     */
    private static void joinMeeting(@NonNull Context context, long meetingNumber, @Nullable String url, @Nullable String password) {
        joinMeeting(context, meetingNumber, url, password, "", "");
    }

    /**
     * The user name is read fresh on each call, and both paths call ConfActivity.joinById with
     * false for its two boolean flags.
     */
    public static void joinMeeting(@NonNull Context context, long meetingNumber, @Nullable String url, @Nullable String password, @Nullable String participantId, @Nullable String customMeetingId) {
        String screenName = "";
        // With a non-zero number, participantId and customMeetingId are forwarded and url is not.
        // With 0, url is passed instead, and participantId and customMeetingId are dropped. The
        // screen name is "" when there is no profile.
        if (meetingNumber != 0) {
            PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
            if (currentUserProfile != null) {
                screenName = currentUserProfile.getUserName();
            }
            ConfActivity.joinById(context, meetingNumber, screenName, "", password, false, false, participantId, customMeetingId);
            return;
        }
        PTUserProfile currentUserProfile2 = PTApp.getInstance().getCurrentUserProfile();
        if (currentUserProfile2 != null) {
            screenName = currentUserProfile2.getUserName();
        }
        ConfActivity.joinById(context, 0, screenName, url, password, false, false);
    }

    /**
     * Wraps the meeting number in a CallErrorInfo of type 1 and broadcasts it as message type 15
     * through the global context, so receivers outside the caller's screen get it.
     */
    public static void notifyCallError(long meetingNo) {
        ZMLog.d(TAG, "onCallError meetingNo=" + meetingNo);
        CallErrorInfo callErrorInfo = new CallErrorInfo(1, meetingNo);
        ZmConfBroadCastReceiver.sendBroadcast(AppContext.getGlobalContext(), new BroadcastMessage<>(15, callErrorInfo));
    }

    /**
     * Maps a join-failure code to display text. The nested switches act as one lookup, and any
     * code not listed gives an empty string, which callers must handle.
     */
    @NonNull
    public static String getCallFailMessage(@NonNull Resources resources, int errorCode, int detail) {
        String message;
        // This initial id is used only by case 8; every other case picks its own string.
        int messageId = R.string.zm_msg_conffail_callnotthere_confirm_167974;
        switch (errorCode) {
            case 8:
                message = resources.getString(messageId);
                break;
            case 9:
                // The user-full text is used only for a positive detail. Otherwise the generic text
                // shows the error code.
                if (detail > 0) {
                    message = resources.getString(R.string.zm_msg_conffail_userfull_confirm, detail);
                    break;
                }
                message = resources.getString(R.string.zm_msg_conffail_unknownerror_confirm, errorCode);
                break;
            case 10:
                messageId = R.string.zm_msg_conffail_needupdate_confirm;
                message = resources.getString(messageId);
                break;
            case 11:
                messageId = R.string.zm_msg_conffail_no_mmr_confirm;
                message = resources.getString(messageId);
                break;
            case 12:
                messageId = R.string.zm_msg_conffail_locked_confirm;
                message = resources.getString(messageId);
                break;
            case 13:
                messageId = R.string.zm_msg_conffail_single_meeting_restricted_confirm;
                message = resources.getString(messageId);
                break;
            case 14:
                messageId = R.string.zm_msg_conffail_single_meeting_restricted_jbh_confirm;
                message = resources.getString(messageId);
                break;
            default:
                switch (errorCode) {
                    case 19:
                        messageId = R.string.zm_msg_conffail_webinar_register_full;
                        message = resources.getString(messageId);
                        break;
                    case 20:
                        messageId = R.string.zm_msg_conffail_webinar_register_with_host_email;
                        message = resources.getString(messageId);
                        break;
                    case 21:
                        messageId = R.string.zm_msg_conffail_webinar_register_with_panelist_email;
                        message = resources.getString(messageId);
                        break;
                    case 22:
                        messageId = R.string.zm_msg_conffail_webinar_register_denied;
                        message = resources.getString(messageId);
                        break;
                    case 23:
                        messageId = R.string.zm_msg_conffail_webinar_register_enforce_login;
                        message = resources.getString(messageId);
                        break;
                    case 24:
                        messageId = R.string.zm_msg_conffail_certificate_changed;
                        // Code 24 fills its text with the web domain from ZmUrlUtils and the
                        // firewall support URL resource.
                        message = resources.getString(messageId, ZmUrlUtils.getWebDomain(), resources.getString(R.string.zm_firewall_support_url));
                        break;
                    default:
                        switch (errorCode) {
                            case 27:
                                messageId = R.string.zm_msg_conffail_meeting_name_unvalid;
                                message = resources.getString(messageId);
                                break;
                            case 28:
                                messageId = R.string.zm_msg_conffail_join_webinar_withsameemail;
                                message = resources.getString(messageId);
                                break;
                            default:
                                switch (errorCode) {
                                    case 1:
                                        messageId = R.string.zm_msg_conffail_neterror_confirm;
                                        // Code 1 puts the detail value into the network-error
                                        // text, unlike most cases, which ignore detail.
                                        message = resources.getString(messageId, detail);
                                        break;
                                    case 3:
                                        messageId = R.string.zm_msg_conffail_retry_confirm;
                                        message = resources.getString(messageId);
                                        break;
                                    case 6:
                                        messageId = R.string.zm_msg_conffail_callover_confirm;
                                        message = resources.getString(messageId);
                                        break;
                                    default:
                                        switch (errorCode) {
                                            case 5003:
                                            case 5004:
                                                // These codes, and three larger ones below, share
                                                // one unable-to-connect text that shows the error
                                                // code itself.
                                                message = resources.getString(R.string.zm_msg_unable_to_connect_50129, errorCode);
                                                break;
                                            default:
                                                switch (errorCode) {
                                                    case 61:
                                                        messageId = R.string.zm_msg_conffail_cannot_rejoin_by_removed_44379;
                                                        message = resources.getString(messageId);
                                                        break;
                                                    case 67:
                                                        messageId = R.string.zm_unable_to_join_meeting_msg_multiple_devices_155685;
                                                        message = resources.getString(messageId);
                                                        break;
                                                    case 3105:
                                                        messageId = R.string.zm_alert_pmi_disabled_153610;
                                                        message = resources.getString(messageId);
                                                        break;
                                                    case 10107000:
                                                    case 100006000:
                                                    case 1006007000:
                                                        message = resources.getString(R.string.zm_msg_unable_to_connect_50129, errorCode);
                                                        break;
                                                    default:
                                                        // Unlisted codes fall through to here.
                                                        message = "";
                                                        break;
                                                }
                                        }
                                        break;
                                }
                        }
                }
        }
        return message;
    }

    /**
     * Returns the item unchanged when it already has a screen name, or when there is no messenger,
     * no matching buddy or no name found. Otherwise it returns a new proto built from it with the
     * name filled in.
     */
    public static InvitationItem fillSenderName(InvitationItem invitationItem) {
        if (!StringUtil.isEmptyOrNull(invitationItem.getFromUserScreenName())) {
            return invitationItem;
        }
        String senderJID = invitationItem.getSenderJID();
        String callerPhoneNumber = invitationItem.getCallerPhoneNumber();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return invitationItem;
        }
        // A sender with '@' after its first character is looked up as a JID; anything else is
        // treated as a phone number.
        ZoomBuddy buddy = senderJID.indexOf('@') > 0 ? zoomMessenger.getBuddyWithJID(senderJID) : zoomMessenger.getBuddyWithPhoneNumber(senderJID);
        // The address-book fallback below is reached only when a buddy was found.
        if (buddy == null) {
            return invitationItem;
        }
        String buddyDisplayName = BuddyNameUtil.getBuddyDisplayName(buddy, null);
        // An empty buddy name with a caller phone number uses the first address-book contact for
        // that number, or else the number itself.
        if (StringUtil.isEmptyOrNull(buddyDisplayName) && !StringUtil.isEmptyOrNull(callerPhoneNumber)) {
            Contact firstContactByPhoneNumber = ABContactsCache.getInstance().getFirstContactByPhoneNumber(callerPhoneNumber);
            buddyDisplayName = firstContactByPhoneNumber != null ? firstContactByPhoneNumber.displayName : callerPhoneNumber;
        }
        // The name is set through a builder copy, so the caller must use the returned item, not
        // the one passed in.
        return !StringUtil.isEmptyOrNull(buddyDisplayName) ? InvitationItem.newBuilder(invitationItem).setFromUserScreenName(buddyDisplayName).build() : invitationItem;
    }

    /**
     * If the mainboard is missing or not initialized, the app context is created if needed, then
     * the mainboard is initialized and auto sign-in is started before the notification is handed
     * on.
     */
    public static void onNosNotification(String str, String str2) {
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard == null || !mainboard.isInitialized()) {
            if (AppContext.getInstance() == null) {
                AppContext.initialize(AppContext.getGlobalApplication(), false, 0);
            }
            AppContext.getInstance().initMainboard();
            PTApp.getInstance().autoSignin();
        }
        // The second argument goes first in the forwarded call, and the first argument second.
        PTApp.getInstance().nos_NotificationReceived(str2, str);
    }

    /**
     * Returns true when the network is available. Otherwise it shows a disconnected-network dialog
     * on the fragment's manager, tagged with the dialog class name, and returns false so the
     * caller can stop.
     */
    public static boolean checkNetworkOrShowDialog(@NonNull Fragment fragment) {
        if (NetworkUtil.isNetworkAvailable(AppContext.getInstance())) {
            return true;
        }
        MessageDialogFragment.newInstance(R.string.zm_alert_network_disconnected).show(fragment.getFragmentManager(), MessageDialogFragment.class.getName());
        return false;
    }

    /**
     * Builds the privacy and terms sentence from a format string holding both titles, and makes
     * each title bold, blue and tappable.
     */
    public static void setPrivacyTerms(@NonNull final ZMActivity activity, @NonNull TextView textView) {
        final String privacyTitle = activity.getString(R.string.zm_title_privacy_policy);
        final String termsTitle = activity.getString(R.string.zm_msg_terms_service_137212);
        ZMSpannableString spannableString = new ZMSpannableString(activity.getString(R.string.zm_lbl_cn_login_privacy_137212, privacyTitle, termsTitle));
        // The spans are placed by finding the title text inside the formatted sentence, so each
        // title must appear in the sentence for its link to work.
        spannableString.setSpans(privacyTitle, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(activity.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)), new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View view) {
                // An empty privacy URL makes the tap do nothing.
                String url = ZmUrlUtils.getPrivacyPolicyUrl();
                if (!StringUtil.isEmptyOrNull(url)) {
                    WebPageUtils.openWebPage(activity, url, privacyTitle);
                }
            }
        });
        spannableString.setSpans(termsTitle, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(activity.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)), new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View view) {
                String url;
                // The terms URL type depends on RegionUtil.isChinaRegion. It is 32 in that region
                // and 33 elsewhere, and an empty result opens nothing.
                if (RegionUtil.isChinaRegion()) {
                    url = PTApp.getInstance().getURLByType(32);
                } else {
                    url = PTApp.getInstance().getURLByType(33);
                }
                if (!StringUtil.isEmptyOrNull(url)) {
                    WebPageUtils.openWebPage(activity, url, termsTitle);
                }
            }
        });
        textView.setText(spannableString);
        // LinkMovementMethod is what lets a TextView send taps to its ClickableSpan objects.
        // Without it the titles would be styled but not clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
