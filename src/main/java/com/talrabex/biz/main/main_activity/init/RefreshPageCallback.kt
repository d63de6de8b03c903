/*
 * Installs process-wide defaults for SmartRefreshLayout when the host page is created. onCreate
 * calls setupRefreshDefaults, which registers a single LoadingViewFactory as both the default
 * header creator and the default footer creator. The setters are static on SmartRefreshLayout, so
 * the choice is not tied to this page. All other lifecycle callbacks simply forward to the
 * PageDelegate defaults.
 */
package com.talrabex.biz.main.main_activity.init

import android.content.Intent
import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.page.lifecycle.PageDelegate
import com.talrabex.common.ui.refresh.LoadingViewFactory
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RefreshPageCallback : PageDelegate {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf(intent), this, changeQuickRedirect, false, 5059).isSupported) {
            return
        }
        super.onNewIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(hasFocus), this, changeQuickRedirect, false, 5061).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onBackPressed(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5053)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onBackPressed()
    }

    /**
     * Nothing here resets the refresh defaults, so they stay in place after the page that
     * installed them is destroyed.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5056).isSupported) {
            return
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any>(outState), this, changeQuickRedirect, false, 5060).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5058).isSupported) {
            return
        }
        super.onPause()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5055).isSupported) {
            return
        }
        super.onResume()
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5054).isSupported) {
            return
        }
        super.onStart()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5051).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * Does not call super.onCreate; creation only installs the refresh defaults.
     */
    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 5052).isSupported) {
            return
        }
        setupRefreshDefaults()
    }

    /**
     * Runs on every onCreate, so each new page replaces the defaults with a fresh factory instead
     * of adding to them.
     */
    private fun setupRefreshDefaults() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5057).isSupported) {
            return
        }
        // The same factory instance backs both header and footer, so any state it keeps is shared
        // between the two.
        val loadingViewFactory = LoadingViewFactory()
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(loadingViewFactory)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(loadingViewFactory)
    }
}
