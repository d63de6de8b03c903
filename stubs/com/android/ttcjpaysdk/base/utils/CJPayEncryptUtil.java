// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): its encryption for the pay
// server. The server's keys can't be had and no pay server answers, so data passes as it is.
package com.android.ttcjpaysdk.base.utils;

public final class CJPayEncryptUtil {
    private CJPayEncryptUtil() {
    }

    public static String getEncryptDataSM(String data) {
        return data;
    }

    public static String getDecryptDataSM(String data) {
        return data;
    }

    public static String getEncryptData(String data, String processId) {
        return md5Encrypt(data);
    }

    public static String getEncryptDataWithoutMd5(String data, String processId) {
        return data;
    }

    /** The MD5 digest of the text, in lower-case hex. */
    public static String md5Encrypt(String data) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
