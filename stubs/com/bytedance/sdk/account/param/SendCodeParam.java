// Stand-in for the account SDK core (a sign-in service, not rebuilt): the parameters of a send-code call.
package com.bytedance.sdk.account.param;

public class SendCodeParam {
    private static boolean is6Digits;
    public final String mobile;
    public final int type;
    public final boolean sixDigits;

    private SendCodeParam(Builder builder) {
        this.mobile = builder.mobile;
        this.type = builder.type;
        this.sixDigits = is6Digits;
    }

    public static void setIs6Digits(boolean sixDigits) {
        is6Digits = sixDigits;
    }

    public static class Builder {
        private final String mobile;
        private final int type;

        public Builder(String mobile, int type) {
            this.mobile = mobile;
            this.type = type;
        }

        public SendCodeParam build() {
            return new SendCodeParam(this);
        }
    }
}
