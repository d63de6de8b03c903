/*
 * Builds the bold-titled confirmation dialog shown when download quota falls short. The builder's
 * init sets the title, setQuota fills in the message from a quota count, and setCallback wires the
 * confirm and later buttons to a DialogCallback. Callers chain these setters and then show the
 * dialog.
 */
package com.talrabex.biz.download.interceptor.entitlement

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.talrabex.biz.download.R
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.getStringWithArgs

internal class ConfirmDialog private constructor(activity: Activity) : CommonDialog(activity) {

    internal interface DialogCallback {
        fun onConfirm()
        fun onCancel()
    }

    internal class Builder(context: Activity) : CommonDialog.Builder(context) {
        private val activity = context

        init {
            // The title is set in init, so every builder carries it before any setter runs.
            val spannableString = SpannableStringBuilder()
            val boldSpan = StyleSpan(Typeface.BOLD)
            var start = spannableString.length
            spannableString.append(R.string.download_title_confirm_download.getString())
            // The builder starts empty, so start is 0 and the span covers the whole appended
            // title.
            spannableString.setSpan(boldSpan, start, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setTitle(spannableString)
        }

        fun setQuota(num: Int) = apply {
            // The same count fills both format arguments of the message string.
            setMessage(getStringWithArgs(R.string.download_msg_for_quota_not_enough, num, num))
        }

        fun setCallback(callback: DialogCallback) = apply {
            // Each button dismisses the dialog before invoking the callback, so the callback runs
            // with the dialog already closing.
            setPositiveButton(R.string.action_confirm) { dialogInterface, _ ->
                dialogInterface.dismiss()
                callback.onConfirm()
            }
            setNegativeButton(R.string.action_later) { dialogInterface, _ ->
                dialogInterface.dismiss()
                callback.onCancel()
            }
        }

        override fun create(): CommonDialog {
            return ConfirmDialog(activity)
        }
    }
}
