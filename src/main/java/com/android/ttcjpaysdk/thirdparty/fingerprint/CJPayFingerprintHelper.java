/*
 * Wraps device fingerprint authentication for a payment flow in a singleton that holds a
 * keystore-backed manager, created only on API 23+, and a failed-verification counter. Enabling
 * starts with auth, whose successful scan yields an encrypting cipher. The password is then sent
 * to the server, and the returned token file is decrypted and Base64-decoded, encrypted with that
 * cipher and stored with a serial number and IV under the uid and app id. Verifying reverses this:
 * a decrypting cipher built from the stored IV unlocks the token after a successful scan. OTP
 * verification derives a six-digit code from token fields and posts it with the serial number,
 * while disabling blanks the stored values and notifies the server.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayFingerprintHelper {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper.
     */
    private static volatile CJPayFingerprintHelper instance;

    /**
     * Stays null below API 23, so methods that use it depend on an SDK check or a null check.
     */
    private CJPayFingerprintManager fingerprintManager;

    private static final int VERIFY_FAILED_LIMIT_TIME = 5;
    /**
     * One counter is shared by every uid. Each errored or failed scan in verifyFingerprint raises
     * it, and a successful scan or clearVerifiedTimes resets it.
     */
    private int verifyFailedTime = 0;

    private CJPayFingerprintHelper() {
        if (Build.VERSION.SDK_INT >= 23) {
            fingerprintManager = new CJPayFingerprintManager(CJPayHostInfo.applicationContext);
        }
    }

    public static CJPayFingerprintHelper getInstance() {
        if (instance == null) {
            synchronized (CJPayFingerprintHelper.class) {
                if (instance == null) {
                    instance = new CJPayFingerprintHelper();
                }
            }
        }
        return instance;
    }

    public void cancelFingerprintVerify() {
        if (fingerprintManager != null) {
            fingerprintManager.cancel();
        }
    }

    public boolean isLocalEnableFingerprint(Context context, String uid) {
        return isLocalEnableFingerprint(context, uid, false);
    }

    public boolean isLocalEnableFingerprint(Context context, String uid, boolean checkVerifyTimes) {

        // The test is strictly greater-than, so five failures still allow fingerprint and the
        // sixth blocks it, but only when checkVerifyTimes is true.
        boolean isFailedTimeOverLimit = checkVerifyTimes && (verifyFailedTime > VERIFY_FAILED_LIMIT_TIME);

        // Needs a stored token and IV for this uid under the current app id. Only the enable flows
        // write them, and disableFingerprint blanks them.
        return CJPayBasicUtils.isSupportFingerPrint(context) && !CJPayBasicUtils.isJailBroken() &&
                !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, CJPayHostInfo.aid)) &&
                !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getIv(uid, CJPayHostInfo.aid)) &&
                Build.VERSION.SDK_INT >= 23 &&
                !isFailedTimeOverLimit;
    }

    /**
     * Each call makes the manager create the keystore key and an encrypting cipher. On success the
     * callback gets that authenticated cipher, which is the one enableFingerprint expects. Below
     * API 23 nothing happens, and help events are dropped.
     */
    public void auth(final Activity activity, ICJPayFingerprintAuthCallback callback) {
        if (Build.VERSION.SDK_INT >= 23) {
            fingerprintManager.auth(new CJPayFingerprintAuthCallback() {
                @Override
                public void onAuthenticationError(final int errorCode, CharSequence errString) {
                    if (callback != null) {
                        callback.onAuthError();
                    }
                }

                @Override
                public void onAuthenticationSucceeded(Cipher cipher) {
                    if (callback != null) {
                        callback.onAuthSucceeded(cipher);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

                }

                @Override
                public void onAuthenticationFailed() {
                    if (callback != null) {
                        callback.onAuthFailed();
                    }
                }
            });
        }
    }

    /**
     * Returns an empty bean for a null object, otherwise whatever the parser returns, which
     * callers still check for null.
     */
    private CJPayFingerprintEnableBean getFingerprintEnableBean(JSONObject obj) {
        CJPayFingerprintEnableBean bean = new CJPayFingerprintEnableBean();
        if (obj != null) {
            bean = CJPayJsonParser.fromJson(obj, CJPayFingerprintEnableBean.class);
        }
        return bean;
    }

    /**
     * cipher must be the authenticated encrypting cipher from auth, because its IV is stored and
     * later rebuilds the decrypting cipher. The password is SM-encrypted before it is sent.
     */
    public void enableFingerprint(final Cipher cipher, String password, final String uid, CJPayHostInfo hostInfo,
                                  final String processID, final ICJPayFingerprintEnableCallback callback) {
        // Host info is written to a static field of the service, so it stays set for later calls
        // too.
        CJPayFingerprintService.hostInfo = hostInfo;
        CJPayFingerprintPresenter.enableFingerprint(
                CJPayEncryptUtil.getEncryptDataSM(password),
                uid,
                processID,
                new ICJPayCallback() {
                    @Override
                    public void onFailure(JSONObject jsonObj) {
                        onEnableCallback(callback, false);
                    }

                    @Override
                    public void onResponse(JSONObject jsonObj) {

                        if (jsonObj == null || !jsonObj.has("response")) {
                            onEnableCallback(callback, false);
                            return;
                        }

                        // Any exception in this block, including one from cipher.doFinal, ends in
                        // a generic failure with empty message and code.
                        try {
                            JSONObject response = jsonObj.getJSONObject("response");
                            CJPayFingerprintEnableBean bean = getFingerprintEnableBean(response);

                            if (bean == null) {
                                onEnableCallback(callback, false);
                                return;
                            } else if (!"MP000000".equals(bean.code)) {
                                onEnableCallback(callback, false, bean.msg, bean.code, bean.button_info.toJson());
                                return;
                            }

                            String dataStr = bean.token_file_str;
                            // The token file is first SM-decrypted, then Base64-decoded. A null
                            // decrypt result stops here with a failure.
                            String decryptData = CJPayEncryptUtil.getDecryptDataSM(dataStr);
                            if (decryptData != null) {
                                decryptData = new String(Base64.decode(decryptData.getBytes(), Base64.NO_WRAP));
                            } else {
                                onEnableCallback(callback, false);
                                return;
                            }

                            // The decoded text is pipe-separated. The whole string is kept as the
                            // token, which verifyOTP later splits again.
                            String[] dataArray = decryptData.split("\\|");

                            if (dataArray.length >= 2) {

                                String aid = CJPayHostInfo.aid;
                                // Index 2, the third field, becomes the serial number.
                                String secret = dataArray[2];

                                final String token = decryptData;
                                String serialNum = secret;

                                //token 加密
                                String encryToken = new String(Base64.encode(cipher.doFinal(
                                        token.getBytes()), Base64.NO_WRAP));
                                // The token is stored only as cipher output in Base64, and the
                                // serial number as plain Base64. The IV is read after doFinal and
                                // stored in Base64. All three values are keyed by uid and app id.
                                CJPayFingerprintSharedPrefUtils.getInstance().setToken(encryToken, uid, aid);
                                CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum(new String(
                                        Base64.encode(serialNum.getBytes(), Base64.NO_WRAP)), uid, aid);
                                CJPayFingerprintSharedPrefUtils.getInstance().setIv(
                                        new String(Base64.encode(cipher.getIV(), Base64.NO_WRAP)), uid, aid);

                                onEnableCallback(callback, true);
                            } else {
                                onEnableCallback(callback, false);
                            }
                        } catch (JSONException e) {
                            onEnableCallback(callback, false);
                        } catch (BadPaddingException e) {
                            onEnableCallback(callback, false);
                        } catch (IllegalBlockSizeException e) {
                            onEnableCallback(callback, false);
                        } catch (Exception e) {
                            onEnableCallback(callback, false);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as enableFingerprint. The request instead carries verifyInfo and pwd
     * encrypted with its process_id, defaulting to empty. verifyInfo must be non-null because
     * optString is called on it.
     */
    public void enableFingerprintWithoutPwd(final Cipher cipher, JSONObject verifyInfo, final String uid,
                                            CJPayHostInfo hostInfo, String pwd, final ICJPayFingerprintEnableCallback callback) {
        CJPayFingerprintService.hostInfo = hostInfo;
        CJPayFingerprintPresenter.enableFingerprintWithoutPwd(verifyInfo, uid,
                CJPayEncryptUtil.getEncryptDataWithoutMd5(pwd, verifyInfo.optString("process_id","")),
                new ICJPayCallback() {
                    @Override
                    public void onFailure(JSONObject jsonObj) {
                        onEnableCallback(callback, false);
                    }

                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        if (jsonObj == null || !jsonObj.has("response")) {
                            onEnableCallback(callback, false);
                            return;
                        }

                        try {
                            JSONObject response = jsonObj.getJSONObject("response");
                            CJPayFingerprintEnableBean bean = getFingerprintEnableBean(response);
                            if (bean == null) {
                                onEnableCallback(callback, false);
                                return;
                            } else if (!"CD000000".equals(bean.code)) {
                                onEnableCallback(callback, false, bean.msg, bean.code, bean.button_info.toJson());
                                return;
                            }

                            String dataStr = bean.token_file_str;
                            String decryptData = CJPayEncryptUtil.getDecryptDataSM(dataStr);
                            if (decryptData != null) {
                                decryptData = new String(Base64.decode(decryptData.getBytes(), Base64.NO_WRAP));
                            } else {
                                onEnableCallback(callback, false);
                                return;
                            }

                            String[] dataArray = decryptData.split("\\|");

                            if (dataArray.length >= 2) {

                                String aid = CJPayHostInfo.aid;
                                String secret = dataArray[2];

                                final String token = decryptData;
                                String serialNum = secret;

                                String encryToken = new String(Base64.encode(cipher.doFinal(
                                        token.getBytes()), Base64.NO_WRAP));
                                CJPayFingerprintSharedPrefUtils.getInstance().setToken(encryToken, uid, aid);
                                CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum(new String(
                                        Base64.encode(serialNum.getBytes(), Base64.NO_WRAP)), uid, aid);
                                CJPayFingerprintSharedPrefUtils.getInstance().setIv(
                                        new String(Base64.encode(cipher.getIV(), Base64.NO_WRAP)), uid, aid);
                                onEnableCallback(callback, true);
                            } else {
                                onEnableCallback(callback, false);
                            }

                        } catch (JSONException e) {
                            onEnableCallback(callback, false);
                        } catch (BadPaddingException e) {
                            onEnableCallback(callback, false);
                        } catch (IllegalBlockSizeException e) {
                            onEnableCallback(callback, false);
                        } catch (Exception e) {
                            onEnableCallback(callback, false);
                        }
                    }
                });
    }

    /**
     * The manager builds a decrypting cipher from the IV stored for uid. After a successful scan,
     * the stored token is decrypted and its plaintext passed to onVerifySucceeded. Failure codes
     * are -1001 for bad padding, -1002 for block size, -1005 for any other decrypt error, and
     * -1003 or -1004 for rejected scans. The manager itself reports -1000 when the key is
     * invalidated.
     */
    public void verifyFingerprint(final String uid, final ICJPayFingerprintVerifyCallback callback) {
        fingerprintManager.useSecret(new CJPayFingerprintAuthCallback() {
            @Override
            public void onAuthenticationError(final int errorCode, CharSequence errString) {
                // System errors also count as failed attempts, but the caller gets the system
                // error code.
                verifyFailedTime++;
                callback.onVerifyFailed(errorCode);
            }

            @Override
            public void onAuthenticationSucceeded(Cipher cipher) {
                // The reset happens before decryption, so a decrypt failure below still leaves the
                // counter at zero.
                verifyFailedTime = 0;
                try {
                    String decriptedData = new String(cipher.doFinal(
                            Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, CJPayHostInfo.aid), Base64.NO_WRAP)));
                    callback.onVerifySucceeded(decriptedData);

                } catch (BadPaddingException e) {
                    callback.onVerifyFailed(-1001);
                } catch (IllegalBlockSizeException e) {
                    callback.onVerifyFailed(-1002);
                } catch (Exception e) {
                    callback.onVerifyFailed(-1005);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

            }

            @Override
            public void onAuthenticationFailed() {
                // Example: the fifth rejected scan raises the counter to 5 and reports -1003, and
                // the sixth raises it to 6 and reports -1004.
                verifyFailedTime++;
                // -1004 once the failure limit is exceeded, -1003 otherwise
                if (verifyFailedTime > VERIFY_FAILED_LIMIT_TIME) {
                    callback.onVerifyFailed(-1004);
                } else {
                    callback.onVerifyFailed(-1003);
                }
            }
        }, uid);
    }

    /**
     * The stored serial number is Base64-decoded and SM-encrypted for the request. Local values
     * are blanked and the switch callback is told (true, false, "", 0) before the request is sent.
     * isLocalEnableFingerprint therefore returns false whatever the server answers, and the
     * response is ignored.
     */
    void disableFingerprint(String uid) {
        String serialNum = CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(uid, CJPayHostInfo.aid);
        String decodeStr = new String(Base64.decode(serialNum, Base64.NO_WRAP));
        final String base64Encode = CJPayEncryptUtil.getEncryptDataSM(decodeStr);
        CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum("", uid, CJPayHostInfo.aid);
        CJPayFingerprintSharedPrefUtils.getInstance().setIv("", uid, CJPayHostInfo.aid);
        CJPayFingerprintSharedPrefUtils.getInstance().setToken("", uid, CJPayHostInfo.aid);
        ICJPayFingerprintService service = CJPayServiceManager.getInstance()
                .getIService(ICJPayFingerprintService.class);
        if (service != null && service.getSwitchCallback() != null) {
            service.getSwitchCallback().onResult(true, false, "", 0);
        }
        CJPayFingerprintPresenter.disableBiometricsPay(base64Encode, uid, new ICJPayCallback() {
            @Override
            public void onFailure(JSONObject jsonObj) {

            }

            @Override
            public void onResponse(JSONObject jsonObj) {

            }
        });
    }

    /**
     * tokenInfo is the decrypted token from verifyFingerprint and needs at least eight
     * pipe-separated fields. Field 3 is a hex seed, and field 7 is an integer passed to the
     * generator with a length of 6 digits. Fewer fields or a non-numeric field 7 throw here.
     */
    public void verifyOTP(String tokenInfo, String uid, String processID, final VerifyOTPCallback callback) {
        String[] tokenArray = tokenInfo.split("\\|");
        String tokenSeed = tokenArray[3];
        int expireTime = Integer.parseInt(tokenArray[7]);
        byte[] tokenSeedBytes = hexStringToByteArray(tokenSeed);
        CJPayOTPGenerator gen = new CJPayOTPGenerator(tokenSeedBytes, 6, expireTime);
        String token = gen.generateOTP();
        // The stored serial number is Base64-decoded back to the text saved at enable time, then
        // SM-encrypted for the request.
        String serialNumber = new String(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(uid, CJPayHostInfo.aid), Base64.NO_WRAP));
        final String encryToken = CJPayEncryptUtil.getEncryptDataSM(token);
        final String encryptedSerialNum = CJPayEncryptUtil.getEncryptDataSM(serialNumber);
        CJPayFingerprintPresenter.verifyFingerprintPassword(encryToken, encryptedSerialNum, uid, processID, new ICJPayCallback() {
            @Override
            public void onFailure(JSONObject jsonObj) {
                callback.onVerifyFailed("");
            }

            @Override
            public void onResponse(JSONObject jsonObj) {
                if (jsonObj != null && jsonObj.has("response")) {
                    try {
                        JSONObject response = jsonObj.getJSONObject("response");
                        if (response.has("code")) {
                            String code = response.getString("code");
                            // A missing msg throws a JSONException, which reports failure with an
                            // empty message.
                            String msg = response.getString("msg");
                            if ("MP000000".equals(code)) {
                                // On success the caller gets the same SM-encrypted OTP and serial
                                // number that were sent.
                                callback.onVerifySucceeded(encryToken, encryptedSerialNum);
                            } else {
                                callback.onVerifyFailed(msg);
                            }
                        } else {
                            callback.onVerifyFailed("");
                        }
                    } catch (JSONException e) {
                        callback.onVerifyFailed("");
                    }
                } else {
                    callback.onVerifyFailed("");
                }
            }
        });
    }

    /**
     * Each pair of hex characters becomes one byte, high nibble first, so "ff" gives (15 << 4) +
     * 15 = 255, stored as byte -1. The input needs an even length, and a non-hex character gives a
     * digit of -1.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public interface EnableFingerprintCallback {
        void onEnableSucceeded();

        void onEnableFailed(String msg, String code, CJPayButtonInfo buttonInfo);
    }

    public interface VerifyFingerprintCallback {
        void onVerifySucceeded(String serialNum);

        void onVerifyFailed(int errCode);
    }

    public interface VerifyOTPCallback {
        void onVerifySucceeded(String token, String serialNum);

        void onVerifyFailed(String msg);
    }

    /**
     * With a null callback nothing happens. On success msg, code and buttonInfo are ignored.
     */
    private void onEnableCallback(ICJPayFingerprintEnableCallback callback,
                                  boolean isSuccess, String msg, String code, JSONObject buttonInfo) {

        if (callback != null) {
            if (isSuccess) {
                callback.onEnableSucceeded();
            } else {
                callback.onEnableFailed(msg, code, buttonInfo);
            }
        }
    }

    /**
     * Reports a generic result with empty message and code and null button info.
     */
    private void onEnableCallback(ICJPayFingerprintEnableCallback callback, boolean isSuccess) {
        onEnableCallback(callback, isSuccess, "", "", null);
    }

    /**
     * Resets the counter shared by all uids, re-enabling fingerprint for isLocalEnableFingerprint
     * with checkVerifyTimes.
     */
    public void clearVerifiedTimes() {
        verifyFailedTime = 0;
    }

    /**
     * Returns true only on API 23+ when the system fingerprint service exists, has enrolled
     * fingerprints and detects hardware. Any exception gives false.
     */
    public boolean isSupportFingerPrint(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
                if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints() && fingerprintManager.isHardwareDetected()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
