/*
 * Hashes text with MD5 into a hex string; getMD5 returns the same result as getMD5Digest.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tool {
    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String getMD5Digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero and reads the byte as unsigned, so each byte gives
                // two digits and the result is always 32 characters; for example, byte -1 gives
                // "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5(String text) {
        return getMD5Digest(text);
    }
}
