/*
 * Shows a non-cancelable confirmation dialog about leaving basic mode, built on PrivacyDialogBase,
 * which receives the click and dismiss callbacks. bindViews fills in the title, the button labels
 * and a content text in which the user-protocol and privacy-policy phrases become tappable links
 * to the /terms and /privacy paths.
 */
package com.talrabex.biz.privacy.basic_mode

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import com.talrabex.biz.privacy.R
import com.talrabex.biz.privacy.view.dialog.PrivacyDialogBase
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.getStringWithArgs

class BasicModeDialog(
    private val activity: Activity,
    onClick: (isPositive: Boolean) -> Unit,
    onDismiss: () -> Unit
) : PrivacyDialogBase(activity, onClick, onDismiss) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither the back key nor a tap outside can close it, so the user has to choose one of
        // the buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun bindViews() {
        findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
            this.text = getString(R.string.exit_basic_mode_dialog_title)
        }
        // Each lookup uses a safe call, so if the layout lacks one of these ids, that view is
        // simply left as it is.
        bindListeners()
        findViewById<AppCompatTextView>(R.id.btn_negative)?.apply {
            this.text = getString(R.string.exit_basic_mode_dialog_cancel)
        }
        findViewById<AppCompatTextView>(R.id.btn_positive)?.apply {
            this.text = getString(R.string.exit_basic_mode_dialog_close)
        }
    }

    private fun bindListeners() {
        val clickStr1 = getString(R.string.user_protocol)
        val clickStr2 = getString(R.string.privacy_policy)
        val fullPrivacyText = getStringWithArgs(R.string.exit_basic_mode_dialog_brief_content, clickStr1, clickStr2)
        val privacySpannable = SpannableString(fullPrivacyText)
        // Each link phrase must occur in the formatted content. For example, a phrase of length 8
        // found at index 10 gets a span from 10 to 18, with the end excluded.
        val clickStart1 = fullPrivacyText.indexOf(clickStr1)
        val clickEnd1 = clickStr1.length + clickStart1
        val clickStart2 = fullPrivacyText.indexOf(clickStr2)
        val clickEnd2 = clickStr2.length + clickStart2
        privacySpannable.setSpan(PrivacyDialogBase.OpenUrlSpan(activity, "/terms"), clickStart1, clickEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacySpannable.setSpan(PrivacyDialogBase.OpenUrlSpan(activity, "/privacy"), clickStart2, clickEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_content)?.apply {
            // LinkMovementMethod is what lets clickable spans in the text respond to taps.
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = privacySpannable
        }
    }

    companion object
}
