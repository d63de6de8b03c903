// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the length of the code typed on the code page.
package com.bytedance.account.sdk.login.entity;

public class CodeInputConfig {
    private int codeLength = 4;

    public int getCodeLength() {
        return codeLength;
    }
}
