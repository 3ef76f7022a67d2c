/*
 * Tells whether a file extension, in any letter case, is one of a fixed set of image extensions;
 * null gives false.
 */
package com.neusoft.nmaf.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What kind of file an extension names.
 */
public class FileTypeUtils {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public static boolean isImage(String type) {
        return type != null && IMAGES.contains(type.toLowerCase(Locale.ROOT));
    }
}
