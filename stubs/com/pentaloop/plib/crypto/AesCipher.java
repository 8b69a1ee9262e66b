// Replacement for plib's AesCipher: decrypts the profile server's payload. The payload is Base64 of a
// 16-byte IV followed by the AES/CBC/PKCS5Padding ciphertext; the key is the UTF-8 bytes of the key string.
package com.pentaloop.plib.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private static final int IV_LENGTH = 16;

    private AesCipher() {
    }

    // The UTF-8 plaintext, or null when the payload does not decrypt with the key.
    public static String decrypt(String base64, String key) {
        try {
            byte[] payload = Base64.decode(base64, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Arrays.copyOf(payload, IV_LENGTH)));
            byte[] plain = cipher.doFinal(Arrays.copyOfRange(payload, IV_LENGTH, payload.length));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
