/*
 * Computes the MD5 digest of a string as lower-case hex.
 */
package com.xb.xb_offerwall.utils;

import java.nio.charset.StandardCharsets;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    /**
     * The MD5 digest of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String MD5(String text) throws DigestException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff makes each byte unsigned, so -1 prints as "ff", and %02x pads 0x0a to
                // "0a". The result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new DigestException(e);
        }
    }
}
