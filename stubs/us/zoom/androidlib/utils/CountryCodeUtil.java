/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class CountryCodeUtil {
    private CountryCodeUtil() {
    }

    /** The SIM's country, else the locale's. */
    public static String getIsoCountryCode(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null || iso.isEmpty() ? Locale.getDefault().getCountry() : iso;
    }

    /** The calling code of a few countries; others none. */
    public static String getCallingCode(String iso) {
        switch (iso.toUpperCase(Locale.US)) {
            case "CN": return "86";
            case "US": case "CA": return "1";
            case "GB": return "44";
            case "JP": return "81";
            default: return "";
        }
    }
}
