/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex digits, through a shared
 * instance created when the class loads.
 */
package com.zalmevex.yb.zksf.model.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名用的 MD5 摘要（小写十六进制，调用方转大写）
 */
public class DigestHelper {
    private static final DigestHelper instance = new DigestHelper();

    public static DigestHelper getInstance() {
        return instance;
    }

    public String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // "%02x" on a Byte prints its unsigned value, so -1 gives "ff" and 10 gives "0a",
                // which keeps every byte at two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
