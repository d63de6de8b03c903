// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the area-code picker; it offers the mainland
// code only and hands it back at once.
package com.bytedance.account.sdk.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SelectAreaCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("area_code", "+86"));
        finish();
    }
}
