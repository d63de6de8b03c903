/*
 * Shows the queue's loop mode as an icon-font glyph and lets a tap change it. onViewBound finds
 * the icon and makes a tap call the view model's resetPlayer. onViewReady attaches the view model
 * to the dialog's event context, and onDataReady observes loopModeState with the dialog fragment
 * as owner. Each state sets the glyph, and only states flagged isSetByUser also raise a toast
 * naming the mode, so changes from elsewhere update the icon silently.
 */
package com.talrabex.biz.playing.queue.loop_mode

import android.graphics.Color
import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.toast.CommonToast
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.getString4

class LoopModeController (hostFragment: BaseDialogFragment)
    : DialogPage<LoopModeViewModel>(LoopModeViewModel::class.java, hostFragment){

    /**
     * Null until bindViews runs; the safe calls make updates before binding do nothing.
     */
    private var loopModeIcon: IconFontView?=null
    /**
     * The last toast shown, kept so the next one can dismiss it first and rapid taps never stack
     * toasts.
     */
    private var toast: CommonToast? = null

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        loopModeIcon = view.findViewById(PlayingResources.id.playing_switch_loop_mode)
        loopModeIcon?.setOnClickListener { viewModel?.resetPlayer() }
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.attach(dialogFragment.getEventContext())
    }

    override fun onDataReady() {
        super.onDataReady()
        viewModel?.loopModeState?.observeNotNull(this.dialogFragment) { updateIcon(it) }
    }

    private fun updateIcon(state: LoopModeState) {
        // Being an expression, this when must cover every QueueLoopMode, so a new mode forces
        // edits here and in showToast; for example SHUFFLE selects the shuffle glyph.
        val iconCode = when (state.loopMode) {
            QueueLoopMode.SINGLE -> {
                PlayingResources.string.iconfont_songtab_playmode_as_singlecycle
            }
            QueueLoopMode.SHUFFLE -> {
                PlayingResources.string.iconfont_songtab_playmode_as_shuffle
            }
            QueueLoopMode.LIST -> {
                PlayingResources.string.iconfont_songtab_playmode_as_listloop
            }
        }
        loopModeIcon?.setText(iconCode)
        // A state such as (LIST, isSetByUser = false) only changes the glyph.
        if (state.isSetByUser) {
            showToast(state.loopMode)
        }
    }


    private fun showToast(loopMode: QueueLoopMode) {
        toast?.dismiss()
        val textId = when (loopMode) {
            QueueLoopMode.SINGLE -> {
                PlayingResources.string.playing_switch_to_single_loop
            }
            QueueLoopMode.SHUFFLE -> {
                PlayingResources.string.playing_switch_to_shuffle
            }
            QueueLoopMode.LIST -> {
                PlayingResources.string.playing_switch_to_list
            }
        }
        // Built on the application context, not the dialog's, and stored before show so the next
        // call can dismiss it.
        toast = CommonToast.Builder(AppContext.application).apply {
            setDuration(1)
            setText(getString4(textId))
            setBackgroundColor(Color.parseColor("#242326"))
        }.build()
        toast?.show()
    }


}
