/*
 * Builds a confirmation dialog that presets a network reminder message and adds a checkbox below
 * it. The builder sets up cancel and continue buttons, and both go through one shared click
 * listener that calls back into the created dialog. The dialog keeps the checkbox state and passes
 * it to the listener's onConfirm when the positive button is pressed. Any other button calls
 * onCancel instead.
 */
package com.talrabex.biz.playing.player

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.talrabex.biz.playing.R
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.getString4

class MobileAlertDialog private constructor(activity: Activity) : CommonDialog(activity),
        CompoundButton.OnCheckedChangeListener {
    private var listener: MobileAlertListener? = null
    /**
     * Mirrors the checkbox through onCheckedChanged and starts false, so confirming without
     * touching the checkbox reports forever = false.
     */
    private var checked: Boolean = false

    class Builder(private val activity: Activity) : CommonDialog.Builder(activity) {

        private var listener: MobileAlertListener? = null
        private val buttonClickListener = ButtonClickListener()

        init {
            setMessage(message = R.string.common_network_reminder_for_playing_track)
            setNegativeButton(text = R.string.action_cancel.getString4(), listener = buttonClickListener)
            setPositiveButton(text = R.string.action_continue.getString4(), listener = buttonClickListener)
        }

        /**
         * Copies the builder's listener into the new dialog, so setListener must be called before
         * create for the callbacks to reach it.
         */
        override fun create(): CommonDialog {
            return MobileAlertDialog(activity).apply {
                listener = this@Builder.listener
            }
        }

        fun setListener(listener: MobileAlertListener): Builder {
            this.listener = listener
            return this
        }

        private class ButtonClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // A click on any other dialog type skips the callbacks and is only dismissed by
                // the last line.
                if (dialog is MobileAlertDialog) {
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> dialog.notifyConfirm()
                        else -> dialog.dismissImmediately()
                    }
                    dialog.dismiss()
                }
                dialog?.dismiss()
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checked = isChecked
    }

    override fun addImageView(context: Context, layout: FrameLayout) {
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        val view = LayoutInflater.from(context).inflate(R.layout.playing_mobile_alert_view, layout, false)
        val checkBox = view.findViewById<CheckBox>(R.id.playing_cb_forever)
        // Margins of 12 and 25 dp space the inflated view above and below inside the layout.
        params.topMargin = dpToPx(12f)
        params.bottomMargin = dpToPx(25f)
        checkBox.setOnCheckedChangeListener(this)
        layout.addView(view, params)
    }

    private fun dismissImmediately() {
        listener?.onCancel()
    }

    private fun notifyConfirm() {
        listener?.onConfirm(checked)
    }

    interface MobileAlertListener {
        fun onConfirm(forever: Boolean)
        fun onCancel()
    }
}
