/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {
    /** Sets the language of the app's resources. */
    public static void a(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
