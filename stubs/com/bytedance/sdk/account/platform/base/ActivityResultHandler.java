// Stand-in for the account SDK core (a sign-in service, not rebuilt): a platform authorisation that waits for an activity result.
package com.bytedance.sdk.account.platform.base;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
