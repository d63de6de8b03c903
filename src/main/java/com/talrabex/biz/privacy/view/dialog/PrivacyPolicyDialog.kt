/*
 * Builds the privacy policy dialog that cannot be cancelled, on the layout from PrivacyDialogBase.
 * bindViews, called by the base onCreate, sets the title and button labels and formats the body
 * with the user-agreement and privacy-policy phrases. Each phrase then gets an OpenUrlSpan, for
 * "/terms" and "/privacy". The buttons report through the base class's onClick, and dismissal goes
 * through onDismiss.
 */
package com.talrabex.biz.privacy.view.dialog

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.R
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.getStringWithArgs

/**
 * desc   : 隐私政策弹窗
 */
internal class PrivacyPolicyDialog(
    private val activity: Activity,
    onClick: (agree: Boolean) -> Unit,
    onDismiss: (() -> Unit)?
) : PrivacyDialogBase(activity = activity, onClick = onClick, onDismiss = onDismiss) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both flags false mean the back key and taps outside leave the dialog open, so it only closes
     * when other code dismisses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13240).isSupported) return
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Each view is reached through ?., so an id missing from the layout is skipped silently
     * instead of failing.
     */
    override fun bindViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13241).isSupported) return
        findViewById<AppCompatTextView>(R.id.tv_title)?.text = getString(R.string.privacy_policy_dialog_title)
        bindContent()
        findViewById<AppCompatTextView>(R.id.btn_negative)?.text =
            getString(R.string.privacy_policy_dialog_disagree)
        findViewById<AppCompatTextView>(R.id.btn_positive)?.text =
            getString(R.string.privacy_policy_dialog_agree)
    }

    /**
     * Link ranges are found by searching the formatted text for the same strings that were
     * substituted into it, so each argument must survive formatting unchanged to be found.
     */
    private fun bindContent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13242).isSupported) return
        val userProtocol = getString(R.string.user_protocol)
        val privacyPolicy = getString(R.string.privacy_policy)
        val rawStr = getStringWithArgs(
            R.string.privacy_policy_dialog_brief_content,
            userProtocol,
            privacyPolicy
        )
        val spannableString = SpannableString(rawStr)
        // Only the first occurrence is linked, even if the phrase also appears earlier in the
        // template; a missing phrase gives -1 and setSpan throws. For "Agree to Terms and Privacy"
        // with "Terms", the start is 9 and the end is 14.
        val userProtocolIndex = rawStr.indexOf(userProtocol)
        val userProtocolEndIndex = userProtocolIndex + userProtocol.length
        val privacyPolicyIndex = rawStr.indexOf(privacyPolicy)
        val privacyPolicyEndIndex = privacyPolicyIndex + privacyPolicy.length
        // Paths are relative; on a tap OpenUrlSpan converts them with toWebUrl and opens them only
        // when hybrid services are available.
        spannableString.setSpan(
            OpenUrlSpan(activity, "/terms"),
            userProtocolIndex,
            userProtocolEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            OpenUrlSpan(activity, "/privacy"),
            privacyPolicyIndex,
            privacyPolicyEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Setting movementMethod makes the TextView pass taps on the text to the ClickableSpans.
        findViewById<AppCompatTextView>(R.id.tv_content)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableString
        }
    }
}
