/*
 * Turns a string into its MD5 digest written as hex text.
 */
package com.ixtalor.qingkcloud.helper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits. Null reads as "".
     */
    public static String GetMD5Code(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two digits, high nibble first. The masks drop sign extension, so
                // byte -1 (0xff) gives "ff" and 0x0a gives "0a", and every byte always yields
                // exactly two digits.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
