/*
 * Shows the update prompt that the update SDK requests through the i interface. aj_ schedules
 * show() after the service's latency, ak_ reports whether a prompt is pending or open, and dismiss
 * clears that mark. Once created, the views take their title, release notes and button text from
 * UpdateService. A forced update removes the close option and keeps the dialog open after the
 * download starts.
 */
package com.talrabex.biz.update.update

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.bytedance.news.common.service.manager.d
import com.talrabex.biz.update.R
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.ui.alert.AlertDialogBase
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.setClickListener
import com.ss.android.update.UpdateService
import com.ss.android.update.i

class UpdateDialog(context: Context): AlertDialogBase(context), i {
    /**
     * When the service lookup returns null, setupViews binds nothing, and aj_ falls back to a
     * 5-second delay.
     */
    private val updateService = d.a(UpdateService::class.java)
    /**
     * Never changed, so every scene and click report passes true.
     */
    private var sceneFlag = true

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This is true from scheduling until dismiss, and it keeps aj_ from posting a second show.
     */
    private var scheduled = false

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var negativeView: TextView? = null
    private var positiveView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_dialog)
        setupViews()
    }

    private fun setupViews() {
        titleView = findViewById(R.id.title)
        contentView = findViewById(R.id.content)
        negativeView = findViewById(R.id.negative)
        positiveView = findViewById(R.id.positive)
        // forceUpdate is read once here, so both click handling and the hidden controls use the
        // value at view setup.
        updateService?.let { service ->
            val forceUpdate = service.isForceUpdate()
            titleView?.text = service.getUpdateTitle()
            contentView?.let {
                it.text = service.getWhatsNew()
                it.movementMethod = ScrollingMovementMethod.getInstance()
            }
            negativeView?.setClickListener {
                service.clickCloseButton(sceneFlag)
                this.dismiss()
            }
            positiveView?.let { positive ->
                if (service.getUpdateButtonText().isNullOrEmpty().not()) {
                    positive.text = service.getUpdateButtonText()
                }
                positive.setClickListener {
                    // A tap during a running download only repeats the toast and starts nothing.
                    if (service.isUpdating()) {
                        ToastHelper.showToast(R.string.outertest_is_downloading)
                        return@setClickListener
                    }
                    service.startDownload()
                    service.clickUpdateButton(sceneFlag)
                    ToastHelper.showToast(R.string.outertest_is_downloading)
                    //强更不关闭
                    if (!forceUpdate) {
                        this.dismiss()
                    }
                }
            }
            // 强更处理
            if (forceUpdate) {
                negativeView?.hide()
                findViewById<View>(R.id.vertical_line)?.hide()
                setCancelable(false)
            }
        }
    }

    /**
     * 默认延迟5秒show
     */
    override fun aj_() {
        // 重复检测
        if (scheduled) {
            return
        }
        //延迟弹窗
        val delay = updateService?.getLatency() ?: 5
        mainHandler.postDelayed({
            show()
            // The scene is reported when the dialog is scheduled and again when it appears, so one
            // prompt makes two reports.
            updateService?.showUpdateDialogScene(sceneFlag)
        }, delay * 1000L)
        scheduled = true
        updateService?.showUpdateDialogScene(sceneFlag)
    }

    /**
     * Resetting the flag lets a later aj_ schedule the dialog again.
     */
    override fun dismiss() {
        super.dismiss()
        scheduled = false
    }

    /**
     * True while a show is pending or the dialog is open, until dismiss runs.
     */
    override fun ak_(): Boolean {
        return scheduled
    }
}
