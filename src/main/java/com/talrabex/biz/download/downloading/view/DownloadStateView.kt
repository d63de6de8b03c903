/*
 * Shows either a circular download progress bar or a state icon in a square layout, chosen by
 * DownloadStateViewData.viewType. Each constructor inflates the layout into this view and looks up
 * the two children. bindData then hides one child and shows the other. Progress arrives as a
 * fraction and is scaled by a maximum of 100 shared by all instances.
 */
package com.talrabex.biz.download.downloading.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.download.R
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.layout.SquareLayout
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.setVisible
import com.talrabex.common.util.ext.view.show
import com.mikhaellopez.circularprogressbar.CircularProgressBar

class DownloadStateView : SquareLayout {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * findViews sets each bar's maximum to this value, and bindData multiplies fractions by
         * it, so the two always agree; for example, 0.42 becomes 42 out of 100.
         */
        private var progressMax = 100f
    }

    private var progressBar: CircularProgressBar? = null

    private var stateIcon: IconFontView? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 1109).isSupported) return
        // attachToRoot is true, so the inflated children sit directly under this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.download_item_state_view, this, true)
        findViews()
    }

    private fun findViews() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1105).isSupported) return
        // Inside apply, progressMax refers to the bar's own property, so the companion value has
        // to be qualified. A missing child stays null, and every later use goes through ?. so it
        // is skipped.
        progressBar = findViewById<CircularProgressBar>(R.id.download_pb_progress)?.apply {
            progressMax = DownloadStateView.progressMax
        }
        stateIcon = findViewById(R.id.download_ifv_state)
    }

    fun bindData(data: DownloadStateViewData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 1107).isSupported) return
        // For any viewType other than the two constants, this hides the icon and the when block
        // does nothing, so the bar keeps its previous state.
        stateIcon?.setVisible(data.viewType == DownloadStateViewData.VIEW_TYPE_STATE)
        when (data.viewType) {
            DownloadStateViewData.VIEW_TYPE_PROGRESS -> {
                stateIcon?.hide()
                progressBar?.show()
                // For example, a progress of 0.35 sets 35f on a bar whose maximum is 100f; the
                // value is not clamped here.
                progressBar?.progress = (data.progress * progressMax)
                progressBar?.progressMax
            }
            DownloadStateViewData.VIEW_TYPE_STATE -> {
                progressBar?.hide()
                stateIcon?.show()
                // A null icon leaves the text the icon view already shows; otherwise the value is
                // turned into text by getString4.
                data.icon?.let {
                    stateIcon?.text = getString4(it)
                }
            }
        }
    }

}
