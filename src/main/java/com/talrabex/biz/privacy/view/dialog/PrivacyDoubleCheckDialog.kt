/*
 * Builds a privacy confirmation dialog that cannot be cancelled, on the layout shared through
 * PrivacyDialogBase. The base onCreate calls bindViews, which sets the title and button labels and
 * builds a body text with two linked phrases. One phrase runs the onNavigate callback and the
 * other opens "/basic-mode" through OpenUrlSpan. Button taps and dismissal still go to the onClick
 * and onDismiss callbacks wired by the base class.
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
 * desc   : 隐私政策二次确认弹窗
 */
internal class PrivacyDoubleCheckDialog(
    private val activity: Activity,
    onClick: (agree: Boolean) -> Unit,
    private val onNavigate: () -> Unit,
    onDismiss: (() -> Unit)?
) : PrivacyDialogBase(activity = activity, onClick = onClick, onDismiss = onDismiss) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * super.onCreate runs first, so content and listeners already exist. With both flags false,
     * neither the back key nor a tap outside closes the dialog, which leaves dismissal to the code
     * handling onClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13244).isSupported) return
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Called from inside the base onCreate right after setContentView, so these ids resolve
     * against layout_common_privacy_dialog.
     */
    override fun bindViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13245).isSupported) return
        findViewById<AppCompatTextView>(R.id.tv_title)?.text =
            getString(R.string.privacy_policy_double_check_dialog_title)
        bindContent()
        findViewById<AppCompatTextView>(R.id.btn_negative)?.text =
            getString(R.string.privacy_policy_double_check_dialog_disagree)
        findViewById<AppCompatTextView>(R.id.btn_positive)?.text =
            getString(R.string.privacy_policy_double_check_dialog_agree)
    }

    /**
     * Each phrase is loaded once and also passed as a format argument, so the exact same text can
     * be searched for in the formatted result to place its span.
     */
    private fun bindContent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13246).isSupported) return
        val personalInfoProtectGuide = getString(R.string.personal_info_protect_guide)
        val learnBasicMode = getString(R.string.learn_basic_mode)
        val rawStr = getStringWithArgs(
            R.string.privacy_policy_double_check_dialog_brief_content,
            personalInfoProtectGuide,
            learnBasicMode
        )
        val spannableString = SpannableString(rawStr)
        // indexOf returns the first match, or -1 when the phrase is absent, and setSpan throws for
        // a negative start. For rawStr "See Guide or Mode" and the phrase "Guide", the start is 4
        // and the end is 4 + 5 = 9.
        val personalInfoProtectGuideIndex = rawStr.indexOf(personalInfoProtectGuide)
        val personalInfoProtectGuideEndIndex =
            personalInfoProtectGuideIndex + personalInfoProtectGuide.length
        val learnBasicModeIndex = rawStr.indexOf(learnBasicMode)
        val learnBasicModeEndIndex = learnBasicModeIndex + learnBasicMode.length
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        // Inside the lambda, this is the dialog, so the PatchProxy check uses this dialog's
        // changeQuickRedirect.
        spannableString.setSpan(
            NavigateSpan {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13243).isSupported) return@NavigateSpan
                onNavigate()
            },
            personalInfoProtectGuideIndex,
            personalInfoProtectGuideEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The path is passed as is; OpenUrlSpan converts it to a web URL only when the phrase is
        // tapped.
        spannableString.setSpan(
            OpenUrlSpan(activity, "/basic-mode"),
            learnBasicModeIndex,
            learnBasicModeEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod routes taps on the text to the spans' onClick; without it the phrases
        // would be drawn bold but would not respond.
        findViewById<AppCompatTextView>(R.id.tv_content)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableString
        }
    }
}
