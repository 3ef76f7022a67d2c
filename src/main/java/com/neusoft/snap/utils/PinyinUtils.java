/*
 * Converts text through ICU's Han-Latin then Latin-ASCII transliteration, drops every space, and
 * lowercases the result.
 */
package com.neusoft.snap.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * The pinyin of Chinese text (Android's ICU transliteration), lower case without tone marks;
 * other letters stay as they are.
 */
public class PinyinUtils {
    /**
     * Created on the first call and kept. getPinyin is synchronized because it both creates and
     * uses this shared instance.
     */
    private static Transliterator transliterator;

    public static synchronized String getPinyin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Spaces between syllables are removed along with any spaces in the input, e.g. 中国 becomes
        // zhongguo.
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
