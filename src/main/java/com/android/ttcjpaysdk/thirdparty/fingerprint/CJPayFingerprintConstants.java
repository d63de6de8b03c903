/*
 * Integer codes for fingerprint failure kinds, numbered one apart from -1000 down to -1006, all
 * negative so none equals zero or any positive value.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

public class CJPayFingerprintConstants {

    public static final int ERROR_NEW_FINGERPRINT = -1000;
    public static final int ERROR_BAD_PADDING = -1001;
    public static final int ERROR_ILLEGAL_BLOCK_SIZE = -1002;
    public static final int ERROR_AUTH_FAILED = -1003;
    public static final int ERROR_AUTH_FAILED_EXCEED_LIMIT_TIME = -1004;
    public static final int ERROR_AUTH_EXCEPTION = -1005;
    public static final int ERROR_OTHER = -1006;
}
