/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the digest as lower-case hex.
 */
package com.neusoft.snap.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The signature of a request: the MD5 of its text, in lower-case hex. */
public class SignUtils {

    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x on a byte gives two digits and reads negatives as unsigned, e.g. -1 gives
                // ff, so the 16-byte digest is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked failures are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
