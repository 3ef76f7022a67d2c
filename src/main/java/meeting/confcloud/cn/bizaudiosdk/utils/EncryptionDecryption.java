/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding under one static key, carrying the
 * ciphertext as Base64 text without line breaks. A static initializer builds the key and the
 * Cipher once. The instance returned by getEncryptionDecryption shares that single Cipher and
 * re-initialises it on each call. Both operations return an empty string on any failure rather
 * than throwing.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionDecryption {

    /**
     * Key bytes come from the platform default charset; AES accepts only a 16, 24 or 32 byte
     * result.
     */
    private static String keyString = "PLACEHOLDER_KEY_"; //密钥
    private static SecretKey secretKey = null;
    private static Cipher cipher = null;

    static {
        // If building the key or the cipher fails, both stay null, and every later encrypt or
        // decrypt falls into its catch and returns an empty string.
        try {

            secretKey = new SecretKeySpec(keyString.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (Exception e) {

        }
    }

    /**
     * 加密
     */
    public String encrypt(String strIn) {
        String strOut = "";

        try {
            // init runs on every call because the shared Cipher may last have been set to decrypt
            // mode.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // UTF-8 makes the plaintext bytes independent of the device charset; a null strIn
            // throws here and yields an empty result.
            byte[] encrypt = cipher.doFinal(strIn.getBytes("UTF-8"));

            // NO_WRAP already omits line breaks, so the filter call is a second guarantee.
            strOut = new String(Base64.encode(encrypt, Base64.NO_WRAP), "UTF-8");
            // 将base64串中含有的‘\n’和‘\r’过滤掉
            strOut = filter(strOut);
        } catch (Exception e) {

        }

        return strOut;
    }

    /**
     * 解密
     */
    public String decrypt(String strIn) {
        String strOut = "";

        try {
            // Input must be Base64 of ciphertext made with this same key; a wrong key or altered
            // text typically fails the padding check and returns an empty string.
            byte[] decode = Base64.decode(strIn, Base64.NO_WRAP);

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] normal = cipher.doFinal(decode);
            strOut = new String(normal, "UTF-8");
        } catch (Exception e) {

            e.printStackTrace();
        }

        return strOut;
    }

    /**
     * Copies every character except CR and LF, so "ab\ncd" becomes "abcd"; null input throws
     * NullPointerException.
     */
    public static String filter(String str) {
        String output = "";
        StringBuffer sb = new StringBuffer();
        char ch[] = str.toCharArray();

        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (c != '\n' && c != '\r') {
                sb.append(str.subSequence(i, i + 1));
            }
        }

        output = new String(sb);

        return output;
    }


    private static EncryptionDecryption encryptionDecryption = null;

    /**
     * Creates one shared instance lazily under a class lock, checking again inside the lock so
     * concurrent first calls still create only one.
     */
    public static EncryptionDecryption getEncryptionDecryption() {
        if (encryptionDecryption == null) {
            synchronized (EncryptionDecryption.class) {
                if (encryptionDecryption == null) {
                    try {
                        encryptionDecryption = new EncryptionDecryption();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return encryptionDecryption;
    }

    /**
     * 测试用例
     */
    public static void main(String[] args) {

        try {

            // Round trip: decrypting the encrypted sample should print the original string back.
            EncryptionDecryption operation = EncryptionDecryption.getEncryptionDecryption();


            //加密
            String needToEncryptDecryptStr = "111111aA";
            System.out.println("需要加密解密字符串：" + needToEncryptDecryptStr);
            String encryptResult = operation.encrypt(needToEncryptDecryptStr);
            System.out.println("加密结果：" + encryptResult);

            //解密
            String decryptResult = operation.decrypt(encryptResult);
            System.out.println("解密结果：" + decryptResult);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
