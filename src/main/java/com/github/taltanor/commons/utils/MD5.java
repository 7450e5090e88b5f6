/*
 * Singleton that hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32
 * lowercase hex characters.
 */
package com.github.taltanor.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5 {
    private static final MD5 instance = new MD5();

    public static MD5 getDefaultInstance() {
        return instance;
    }

    public String MD5Encode(String origin) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.UTF_8))) {
                // For a byte, %02x prints the unsigned value as two digits, so -1 becomes "ff" and
                // 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
