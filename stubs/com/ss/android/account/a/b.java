// Stand-in for the account SDK core (a sign-in service, not rebuilt): the host's verifier of a
// server decision (a captcha) and its outcome. The sign-in stand-in asks for none.
package com.ss.android.account.a;

import android.content.Context;

public interface b {
    interface a_2 {
        void onSuccess();

        void onFail();
    }

    void a(int code, String decisionConf, a_2 callback);

    boolean a(Context context);
}
