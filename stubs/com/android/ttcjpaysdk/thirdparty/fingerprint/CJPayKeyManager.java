// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the AES key in the Android key store that
// a fingerprint unlocks.
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

final class CJPayKeyManager {
    private static final String STORE = "AndroidKeyStore";

    private CJPayKeyManager() {
    }

    static void generateAESKeyInKeystore(String name) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, STORE);
            generator.init(new KeyGenParameterSpec.Builder(name, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            generator.generateKey();
        } catch (Exception ignored) {
            // No key store on this device: the check cannot start.
        }
    }

    static Key loadKeyFromKeystore(String name) {
        try {
            KeyStore store = KeyStore.getInstance(STORE);
            store.load(null);
            return store.getKey(name, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Throws when new fingerprints were enrolled since the key was made. */
    static Cipher getAESCipher(int mode, Key key, AlgorithmParameterSpec iv) throws KeyPermanentlyInvalidatedException {
        if (key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            if (iv == null) cipher.init(mode, key);
            else cipher.init(mode, key, iv);
            return cipher;
        } catch (KeyPermanentlyInvalidatedException e) {
            throw e;
        } catch (Exception e) {
            return null;
        }
    }
}
