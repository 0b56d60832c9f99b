package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS#7 padding. The key is the SHA-256 digest of the key text; the
 * output is the random 16-byte IV followed by the ciphertext.
 */
public final class AesCbcCipher {
    private AesCbcCipher() {
    }

    public static byte[] aesCbcPkcs7Padding(byte[] data, String key) throws GeneralSecurityException {
        // SHA-256 turns any key text into 32 bytes, so this is always AES-256; the same text
        // always gives the same key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        // A fresh IV on each call, so the same data never encrypts to the same bytes twice.
        new SecureRandom().nextBytes(iv);
        // PKCS5Padding is the JCA name of PKCS#7 padding for 16-byte blocks.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Example: 20 bytes of data pad to 32, so the result is 16 + 32 = 48 bytes.
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }
}
