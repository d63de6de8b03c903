/*
 * Serves the BdTuring twice-verify hooks with shared state. It shows a loading dialog over the
 * given activity, and a() later dismisses that dialog. It also builds the verify endpoint from the
 * current API host.
 */
package com.talrabex.biz.me.account.init

import android.app.Activity
import com.bytedance.bdturing.twiceverify.b
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.ui.alert.LoadingDialog

object TwiceVerifyHandler : b {

    /**
     * Set by the activity overload and cleared by a(), so only one dialog reference is held at a
     * time.
     */
    private var dialog: LoadingDialog? = null

    override fun a(
        map: HashMap<String?, String?>?,
        callback: b.a_2?
    ) {
    }

    override fun a(activity: Activity?, verifyUrl: String?) {
        // Without an activity no dialog is created. verifyUrl is not used here.
        dialog = if (activity != null) LoadingDialog(activity) else null
        dialog?.show()
    }

    override fun a() {
        // Does nothing when no dialog is held. The reference is cleared after dismissal.
        dialog?.dismiss()
        dialog = null
    }

    /**
     * The host is read again on each call, so a host change shows up in the next URL.
     */
    override fun b(): String = RetrofitClient.getApiHostProvider().getHost() + "/verifycenter/authentication"

    override fun b(
        map: java.util.HashMap<String?, String?>?,
        callback: b.a_2?
    ) {

    }
}
