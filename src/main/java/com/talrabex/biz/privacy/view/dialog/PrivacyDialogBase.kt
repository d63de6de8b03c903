/*
 * Shows a privacy consent dialog from a shared layout and reports what the user picks. onCreate
 * sets the layout, then calls the bindViews hook, where subclasses fill in texts, and then wires
 * the two buttons to onClick(true) and onClick(false) and any dismissal to onDismiss. The nested
 * spans draw linked phrases bold and without underline, and on a tap either run a callback or open
 * a path through the hybrid services. Most methods first call PatchProxy.proxy with their class's
 * changeQuickRedirect and return early when the result reports isSupported.
 */
package com.talrabex.biz.privacy.view.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toWebUrl
import com.talrabex.biz.privacy.R
import com.talrabex.common.ui.alert.AlertDialogBase

open class PrivacyDialogBase(
    activity: Activity,
    private val onClick: (agree: Boolean) -> Unit,
    private val onDismiss: (() -> Unit)?
) : AlertDialogBase(activity, R.style.dialog_toast) {

    /**
     * Read by each PatchProxy check in this class; a supported result from such a check makes the
     * method return before its own body runs.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13239).isSupported) return
        super.onCreate(savedInstanceState)
        // The layout must be set before bindViews and bindListeners, since both look up views by
        // id; looked up earlier, findViewById returns null and the ?. calls would leave the dialog
        // blank and unwired.
        setContentView(R.layout.layout_common_privacy_dialog)
        bindViews()
        bindListeners()
    }

    private fun bindListeners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13238).isSupported) return
        // Buttons are found null-safely, so a layout lacking btn_positive or btn_negative just
        // leaves that choice unwired; nothing here dismisses the dialog on a click, so closing is
        // up to the onClick handler.
        findViewById<AppCompatTextView>(R.id.btn_positive)?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13235).isSupported) return@setOnClickListener
            onClick(true)
        }
        findViewById<AppCompatTextView>(R.id.btn_negative)?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13236).isSupported) return@setOnClickListener
            onClick(false)
        }
        // Runs on every dismissal, whatever closed the dialog; a null onDismiss makes it a no-op.
        setOnDismissListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13237).isSupported) return@setOnDismissListener
            onDismiss?.invoke()
        }
    }

    // Hook for subclasses to fill in the dialog's texts.
    open fun bindViews() {

    }

    /**
     * Drawing drops the underline that ClickableSpan adds by default and uses fake bold instead.
     * Not calling super also skips the default link colour, so the linked text keeps the view's
     * own text colour.
     */
    abstract class PrivacySpan : ClickableSpan() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun updateDrawState(ds: TextPaint) {
            if (PatchProxy.proxy(arrayOf(ds), this, changeQuickRedirect, false, 13232).isSupported) return
            ds.isUnderlineText = false
            ds.isFakeBoldText = true
        }
    }

    /**
     * A tap only runs the given callback, so what happens next is decided by whoever built the
     * span.
     */
    class NavigateSpan(private val onNavigate: () -> Unit) : PrivacySpan() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(widget: View) {
            if (PatchProxy.proxy(arrayOf(widget), this, changeQuickRedirect, false, 13231).isSupported) return
            onNavigate()
        }
    }

    /**
     * Takes a relative path such as "/terms" rather than a full URL.
     */
    class OpenUrlSpan(private val activity: Activity, private val urlPath: String) :
        PrivacySpan() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(widget: View) {
            if (PatchProxy.proxy(arrayOf(widget), this, changeQuickRedirect, false, 13234).isSupported) return
            // The path is turned into a web URL on each tap, not at construction; if
            // getHybridServices returns null, the tap does nothing.
            openUrl(activity, urlPath.toWebUrl())
        }

        private fun openUrl(activity: Activity, url: String) {
            if (PatchProxy.proxy(arrayOf(activity, url), this, changeQuickRedirect, false, 13233).isSupported) return
            HybridServiceLocator.getHybridServices()?.openHybridActivity(activity, url)
        }
    }
}
