/*
 * Static helpers that digest a string's UTF-8 bytes and return lowercase hex; if the algorithm is
 * not available, they log the exception and return null.
 */
package app.security;

import android.content.Context;

import app.core.AppLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of licence keys: SHA-256, and MD5 for the hashes that earlier versions stored.
 */
public final class Sha256Util {
    private Sha256Util() {
    }

    public static String hash(Context context, String text) {
        return digest(context, "SHA-256", text);
    }

    public static String legacyHash(Context context, String text) {
        return digest(context, "MD5", text);
    }

    private static String digest(Context context, String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte gives exactly two digits, with a negative byte counted as unsigned: -1
                // becomes "ff" and 10 becomes "0a", so SHA-256 yields 64 characters and MD5 yields
                // 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logException(context, e);
            return null;
        }
    }
}
