package cc.pelbedor.ui;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Calculates the MD5 string of a given string.
 */
public class Md5Utils {

    /**
     * Returns MD5 string of any text.
     *
     * @param text the text to calculate the MD5.
     * @return MD5 string.
     */
    public static String md5(String text) {
        try {
            // Uses the platform default charset; a null text throws NullPointerException.
            var bytes = text.getBytes();
            var digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            var builder = new StringBuilder();
            for (byte b: digest.digest()) {
                // Masking keeps bytes positive, e.g. -1 becomes ff; the result is always 32
                // lowercase hex chars.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
