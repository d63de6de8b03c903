/*
 * Generates a time-based one-time password. The current Unix time in seconds, divided by timestep,
 * becomes an 8-byte big-endian counter. That counter is signed with HMAC-SHA1 under key, cut down
 * to a 31-bit integer, and reduced to codeDigits decimal digits padded with leading zeros.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time password generator (HMAC-SHA1).
 */
public class CJPayOTPGenerator {
    private byte[] key;
    private int codeDigits;
    private int timestep;
    private static final int MILLISECOND = 1000;

    public CJPayOTPGenerator(byte[] key, int codeDigits, int timestep) {
        this.key = key;
        this.codeDigits = codeDigits;
        this.timestep = timestep;
    }

    public String generateOTP() {

        // Get current time timecode;
        byte[] message = longToByte8(timecode());

        // Get hash value;
        byte[] hash = hmac_sha1(key, message);

        // Get 4-bit offset
        int offset = hash[hash.length - 1] & 0xF;

        // Construct a 31 bits integer:
        // The most significant bit = 0
        long truncatedHash = 0;
        // Masking with 0x7f clears the sign bit so the value stays non-negative. The offset is at
        // most 15 and an HMAC-SHA1 result has 20 bytes, so offset + 3 never exceeds index 18.
        truncatedHash |= (hash[offset] & 0x7f) << 24;
        truncatedHash |= (hash[offset + 1] & 0xff) << 16;
        truncatedHash |= (hash[offset + 2] & 0xff) << 8;
        truncatedHash |= (hash[offset + 3] & 0xff);

        // Keep the last codeDigits digits as OTP.
        truncatedHash = truncatedHash % ((Double) Math.pow(10, codeDigits)).intValue();

        StringBuilder code = new StringBuilder(Integer.toString((int) truncatedHash));
        // Example: 4567 with codeDigits 6 becomes "004567".
        while (code.length() < codeDigits) {
            code.insert(0, "0");
        }

        return code.toString();
    }

    private Long timecode() {
        // Example: with timestep 30, 95000 ms is 95 s, and 95 / 30 gives counter 3, so codes
        // change every 30 seconds.
        return (System.currentTimeMillis() / CJPayOTPGenerator.MILLISECOND) / timestep;
    }

    private static byte[] hmac_sha1(byte[] keyBytes, byte[] value) {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
            return mac.doFinal(value);
        } catch (NoSuchAlgorithmException e) {
            // On either exception the trace is printed and null is returned.
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] longToByte8(long value) {
        byte[] result = new byte[8];
        for (int i = 0; i < result.length; i++) {
            int bitLocation = result.length - 1 - i; // 7 - 0
            // Multiplication binds tighter than the shift, so i = 0 takes bits 56–63 and the most
            // significant byte comes first.
            result[i] = (byte) (value >>> (bitLocation) * 8 & 0xff);
        }
        return result;
    }


}
