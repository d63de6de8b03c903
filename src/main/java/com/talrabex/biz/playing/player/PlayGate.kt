/*
 * Runs onSuccess at once when PlayWithMobileConfig is enabled. Otherwise it shows a
 * MobileAlertDialog and leaves the outcome to the user's choice.
 */
package com.talrabex.biz.playing.player

import android.app.Activity
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.config.PlayWithMobileConfig
import com.talrabex.common.arch.toast.ToastHelper

class PlayGate(private val activity: Activity,
               private val onSuccess: (() -> Unit)?,
               private val onFailed: (() -> Unit)?) {
    fun runWithMobileCheck() {
        if (!PlayWithMobileConfig.isEnabled()) {
            prepare()

            MobileAlertDialog.Builder(activity).setListener(object : MobileAlertDialog.MobileAlertListener {
                // Cancelling leaves the config untouched and only calls onFailed.
                override fun onCancel() {
                    onFailed?.invoke()
                }

                // Confirming always sets the force flag and calls onSuccess. Only a checked box
                // also calls setEnabled(true) and shows a toast.
                override fun onConfirm(forever: Boolean) {
                    PlayWithMobileConfig.setForceEnabled(true)

                    if (forever) {
                        PlayWithMobileConfig.setEnabled(true)
                        ToastHelper.showToast(R.string.playing_toast_mobile_networkd_stream, true)
                    }

                    onSuccess?.invoke()
                }
            }).show()
        } else {
            onSuccess?.invoke()
        }
    }

    private fun prepare() {
    }
}
