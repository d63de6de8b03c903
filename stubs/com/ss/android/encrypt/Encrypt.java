// Stand-in for the native Encrypt SDK, which encrypts strings with a key bound to the install.
// Here: AES-GCM under a random key made on first use and kept in the app's private preferences;
// the result is Base64 of the IV followed by the cipher text.
package com.ss.android.encrypt;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Encrypt {
    private static final int IV_SIZE = 12;
    private static SecretKeySpec key;

    private Encrypt() {
    }

    private static synchronized SecretKeySpec key() {
        if (key == null) {
            SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("encrypt_sdk", 0);
            String stored = prefs.getString("key", null);
            byte[] bytes;
            if (stored == null) {
                bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                prefs.edit().putString("key", Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
            } else {
                bytes = Base64.decode(stored, Base64.NO_WRAP);
            }
            key = new SecretKeySpec(bytes, "AES");
        }
        return key;
    }

    public static String encryptString(String plain) {
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_SIZE + sealed.length);
            System.arraycopy(sealed, 0, out, IV_SIZE, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /** The plain text, or defaultValue when text was not made by encryptString under this key. */
    public static String decryptString(String text, String defaultValue) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, IV_SIZE));
            return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
