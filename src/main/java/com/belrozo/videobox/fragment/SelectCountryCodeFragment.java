/*
 * Holds the country item type and reads a saved item back from preferences by splitting the stored
 * string on "|".
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.util.PreferenceUtil;

/** The country (calling code) choice of call-me. */
public class SelectCountryCodeFragment {
    /** A country: calling code, ISO code, name; for a call-in country also its number, display number and call type. */
    public static class CountryCodeItem {
        public String countryCode, isoCountryCode, countryName, number, displayNumber;
        public int callType;

        /**
         * With this constructor, number and displayNumber stay null and callType stays 0.
         */
        public CountryCodeItem(String countryCode, String isoCountryCode, String countryName) {
            this.countryCode = countryCode;
            this.isoCountryCode = isoCountryCode;
            this.countryName = countryName;
        }

        public CountryCodeItem(String countryCode, String isoCountryCode, String countryName, String number, String displayNumber, int callType) {
            this(countryCode, isoCountryCode, countryName);
            this.number = number;
            this.displayNumber = displayNumber;
            this.callType = callType;
        }

        /** The item saved under the key as "code|iso|name", or null. */
        public static CountryCodeItem readFromPreference(String key) {
            String saved = PreferenceUtil.readStringValue(key, null);
            // The limit -1 keeps trailing empty parts, so "1|US|" gives three parts with an empty
            // name instead of two parts.
            String[] parts = saved == null ? null : saved.split("\\|", -1);
            // Any other count gives null; for example, a name that itself holds a "|" makes four
            // parts.
            return parts == null || parts.length != 3 ? null : new CountryCodeItem(parts[0], parts[1], parts[2]);
        }
    }
}
