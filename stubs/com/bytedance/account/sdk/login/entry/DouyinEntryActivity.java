// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the entry a platform app answers to; no platform
// app is installed here, so it only closes.
package com.bytedance.account.sdk.login.entry;

import android.app.Activity;
import android.os.Bundle;

public class DouyinEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
