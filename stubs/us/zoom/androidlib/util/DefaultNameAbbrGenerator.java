/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.util;

/**
 * The initials of a name: the first letters of its first and last words, upper case (reversed
 * order right to left); a one-word name gives its first letter (a CJK name its last character).
 */
public class DefaultNameAbbrGenerator implements INameAbbrGenerator {
    @Override
    public String getNameAbbreviation(String name, boolean isRTL) {
        String[] words = name.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return "";
        }
        if (words.length == 1) {
            String w = words[0];
            int last = w.codePointBefore(w.length());
            return Character.isIdeographic(last) ? new String(Character.toChars(last)) : w.substring(0, w.offsetByCodePoints(0, 1)).toUpperCase();
        }
        String first = words[0].substring(0, words[0].offsetByCodePoints(0, 1));
        String end = words[words.length - 1].substring(0, words[words.length - 1].offsetByCodePoints(0, 1));
        return (isRTL ? end + first : first + end).toUpperCase();
    }
}
