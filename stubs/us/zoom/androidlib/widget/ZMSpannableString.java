/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.widget;

import android.text.SpannableString;
import android.text.Spanned;

/** A spannable text that sets spans over the first occurrence of a part of it. */
public class ZMSpannableString extends SpannableString {
    public ZMSpannableString(CharSequence source) {
        super(source);
    }

    public void setSpans(String target, Object... spans) {
        int start = toString().indexOf(target);
        if (start < 0) {
            return;
        }
        for (Object span : spans) {
            setSpan(span, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
