// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the page presenter's lifecycle.
package com.bytedance.account.sdk.login.ui.base;

import android.content.Intent;
import android.os.Bundle;

public interface BaseContract2 {
    interface Presenter {
        void onCreate(Bundle args);

        void onResume();

        void onStop();

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
