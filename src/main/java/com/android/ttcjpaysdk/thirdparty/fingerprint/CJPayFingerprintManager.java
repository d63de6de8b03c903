/*
 * Drives the platform FingerprintManager with a keystore AES key under a fixed alias. auth creates
 * the key and an encrypting cipher, while useSecret builds a decrypting cipher from a stored IV.
 * Both pass the cipher to authenticate inside a CryptoObject, with a CancellationSignal that
 * cancel trips. Results go through CJFingerCallback, which routes each event to the most recently
 * registered callback.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public class CJPayFingerprintManager {

    /**
     * Both the encrypting and decrypting ciphers load their key under this one alias.
     */
    private final static String KEY_NAME = "my_key";

    /**
     * Replaced by each auth or useSecret call, so cancel stops only the latest request.
     */
    private CancellationSignal cancellationSignal;

    private FingerprintManager manager;

    public CJPayFingerprintManager(Context context) {
        if (context != null) {
            manager = context.getSystemService(FingerprintManager.class);
        }
    }

    private void logFingerprintAuthCalled(boolean result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result);
            CJPayCallBackCenter.getInstance().onEvent(
                    "wallet_rd_fingerprint_auth_called",
                    jsonObject);
        } catch (Exception ignored) {

        }
    }

    /**
     * An analytics event records whether the request could start. Without hardware or enrolled
     * fingerprints, only false is logged and the callback is never called.
     */
    public void auth(final CJPayFingerprintAuthCallback callback) {
        if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            logFingerprintAuthCalled(true);
            cancellationSignal = new CancellationSignal();
            CJPayKeyManager.generateAESKeyInKeystore(KEY_NAME);
            Cipher cipher = initCipherForEncryption();
            authSecretWithCrypto(cipher, callback);
        } else {
            logFingerprintAuthCalled(false);
        }
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * The iv argument is used as the user key for looking up the stored IV. Nothing happens
     * without enrolled fingerprints. An invalidated key reports -1000 straight to the callback
     * without a scan.
     */
    public void useSecret(CJPayFingerprintAuthCallback callback, String iv) {
        if (manager == null) {
            return;
        }

        if (manager.hasEnrolledFingerprints()) {
            cancellationSignal = new CancellationSignal();
            try {
                authSecretWithCrypto(initCipherForDecryption(iv), callback);
            } catch (KeyPermanentlyInvalidatedException e) {
                callback.onAuthenticationError(-1000, "指纹有变化");
            }
        }
    }

    private void authSecretWithCrypto(Cipher cipher, final CJPayFingerprintAuthCallback callback) {
        if (manager == null) {
            return;
        }

        final FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

        final CJFingerCallback mCallback = new CJFingerCallback(callback);

        manager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, mCallback, null);
    }

    /**
     * Returns null when the key has been permanently invalidated.
     */
    private Cipher initCipherForEncryption() {
        try {
            return CJPayKeyManager.getAESCipher(Cipher.ENCRYPT_MODE, CJPayKeyManager.loadKeyFromKeystore(KEY_NAME), null);
        } catch (KeyPermanentlyInvalidatedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Cipher initCipherForDecryption(String iv) throws KeyPermanentlyInvalidatedException {
        // The stored IV is Base64 text and is decoded to raw bytes for the IvParameterSpec.
        byte[] ivBytes = Base64.decode((CJPayFingerprintSharedPrefUtils.getInstance().getIv(iv, CJPayHostInfo.aid)).getBytes(), Base64.NO_WRAP);
        return CJPayKeyManager.getAESCipher(Cipher.DECRYPT_MODE, CJPayKeyManager.loadKeyFromKeystore(KEY_NAME), new IvParameterSpec(ivBytes));
    }

    public static class CJFingerCallback extends FingerprintManager.AuthenticationCallback {

        /**
         * Static, so each new CJFingerCallback replaces the callback that all instances deliver
         * to. A newer request therefore displaces an older one.
         */
        public static CJPayFingerprintAuthCallback mCallback;

        private final CJPayFingerprintAuthCallback ownCallback;

        public CJFingerCallback(CJPayFingerprintAuthCallback callback) {
            mCallback = callback;
            ownCallback = callback;
        }

        /**
         * Returns the shared callback, clearing it only if it still belongs to this instance, so a
         * terminal event is delivered at most once. Example: after request A and then B, a late
         * error on A returns B's callback and leaves it set.
         */
        private CJPayFingerprintAuthCallback takeCallback() {
            CJPayFingerprintAuthCallback current = mCallback;
            if (mCallback == ownCallback) {
                mCallback = null;
            }
            return current;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            CJPayFingerprintAuthCallback current = takeCallback();
            if (current != null) {
                current.onAuthenticationError(errorCode, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // Help and failed scans are not terminal, so they use the shared callback without
            // clearing it and later events still arrive.
            if (mCallback != null) {
                mCallback.onAuthenticationHelp(helpCode, helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            CJPayFingerprintAuthCallback current = takeCallback();
            if (current != null) {
                // This is the cipher passed in the CryptoObject, now authorized for use by the
                // scan.
                Cipher cipher = result.getCryptoObject().getCipher();
                current.onAuthenticationSucceeded(cipher);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (mCallback != null) {
                mCallback.onAuthenticationFailed();
            }
        }

    }
}
