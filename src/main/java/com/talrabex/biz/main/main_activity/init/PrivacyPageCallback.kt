/*
 * Ties the privacy service's flow to the host activity's lifetime. onCreate starts the flow and
 * onDestroy stops it, each looking the service up again and doing nothing when the provider
 * returns none. Every other lifecycle callback only forwards to the PageDelegate default.
 */
package com.talrabex.biz.main.main_activity.init

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.page.lifecycle.PageDelegate

/**
 * 在宿主 Activity 创建和销毁时通知隐私服务
 */
class PrivacyPageCallback(private val hostActivity: AppCompatActivity) : PageDelegate {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Like this one, onWindowFocusChanged, onBackPressed, onSaveInstanceState, onPause, onResume,
     * onStart and onStop add no behaviour and just call the PageDelegate default.
     */
    override fun onNewIntent(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf(intent), this, changeQuickRedirect, false, 5048).isSupported) {
            return
        }
        super.onNewIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(hasFocus), this, changeQuickRedirect, false, 5050).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Returns the default's answer unchanged, so this delegate adds no back handling of its own.
     */
    override fun onBackPressed(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5043)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any>(outState), this, changeQuickRedirect, false, 5049).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5047).isSupported) {
            return
        }
        super.onPause()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5045).isSupported) {
            return
        }
        super.onResume()
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5044).isSupported) {
            return
        }
        super.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5041).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * super.onCreate is not called; this method only starts the privacy flow.
     */
    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 5042).isSupported) {
            return
        }
        // The service is not stored, so stopPrivacyFlow in onDestroy reaches the same instance
        // only if the provider hands out the same one both times.
        PrivacyServiceProvider.getPrivacyService()?.let {
            // AppCompatActivity extends FragmentActivity, so this cast always succeeds; it only
            // narrows the static type for the call.
            it.startPrivacyFlow(hostActivity as FragmentActivity)
        }
    }

    /**
     * Unlike the forwarding callbacks, this does not call super.onDestroy; its only work is
     * stopping the privacy flow.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5046).isSupported) {
            return
        }
        // Stops the flow that onCreate started for the same activity. Both steps are skipped when
        // no privacy service exists.
        PrivacyServiceProvider.getPrivacyService()?.let {
            it.stopPrivacyFlow(hostActivity as FragmentActivity)
        }
    }
}
