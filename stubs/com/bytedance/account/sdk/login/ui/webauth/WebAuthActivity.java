// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the web authorisation page of a platform
// (GitHub). No platform can authorise here: it answers that the user cancelled.
package com.bytedance.account.sdk.login.ui.webauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.account.sdk.login.entity.WebAuthConfigEntity;

public class WebAuthActivity extends Activity {
    public static void startForResult(Activity activity, int requestCode, WebAuthConfigEntity config) {
        activity.startActivityForResult(new Intent(activity, WebAuthActivity.class)
                .putExtra("platform", config.platform), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("error", "x_user_cancel")
                .putExtra("platform", getIntent().getStringExtra("platform")));
        finish();
    }
}
