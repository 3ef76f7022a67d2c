/*
 * Supplies the two sort keys of an online-disk list and a Comparator for each. The caller picks
 * the comparator that matches the key.
 */
package com.neusoft.snap.onlinedisk.util;

import com.neusoft.snap.vo.FileVO;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * The two orders of an online-disk list: by name, or newest first.
 */
public class FileSorter {
    /**
     * Sort keys stored or passed by callers: "name" selects NameComparator and "time" selects
     * TimeComparator.
     */
    public static final String SORT_BY_NAME = "name";
    public static final String SORT_BY_TIME = "time";

    public static class NameComparator implements Comparator<FileVO> {
        /**
         * Names are compared with the Chinese-locale collation rules rather than by raw char
         * values.
         */
        private final Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(FileVO a, FileVO b) {
            // String.valueOf turns a null name into the text "null", so a file without a name is
            // sorted as that word instead of throwing.
            return collator.compare(String.valueOf(a.getName()), String.valueOf(b.getName()));
        }
    }

    public static class TimeComparator implements Comparator<FileVO> {
        @Override
        public int compare(FileVO a, FileVO b) {
            // The arguments are swapped, so the order is descending: a file updated at 200 sorts
            // before one updated at 100.
            return Long.compare(b.getUpdateTime(), a.getUpdateTime());
        }
    }
}
