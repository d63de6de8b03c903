/*
 * Shows a dialog inside an EmptyActionSheetDialog that offers a choice for a set of downloadable
 * tracks: buy VIP for the VIP tracks, or download only the free ones. The Builder writes the
 * tracks and listener straight into private fields. When the view is created, those tracks are
 * handed to a fragment-scoped OnlyVipDownloadViewModel. The ViewModel's LiveData then fills in the
 * counts, the buy-button text and the load state. Button clicks send the ViewModel's split lists,
 * not the Builder's input, to the Listener.
 */
package com.talrabex.biz.download.interceptor.vip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.download.R
import com.talrabex.biz.download.interceptor.delegate.DownloadDialogDelegate
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.download.Downloadable
import com.talrabex.common.ui.actionsheet.EmptyActionSheetDialog
import com.talrabex.common.ui.overlap.OverlapViewType
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getStringWithArgs
import com.talrabex.common.util.ext.view.onDebouncedClick

internal class OnlyVipDownloadDialog : BaseDialogFragment() {
    /**
     * Set only by Builder.build and copied into the ViewModel in initEventContext.
     */
    private var tracks: List<Downloadable>? = null
    /**
     * Receives click callbacks; if Builder.setListener was never called, clicks do nothing.
     */
    private var listener: Listener? = null
    //主视图
    private var vipDialogLayout: View? = null
    //已开通vip可用
    private var hasVipTextView: TextView? = null
    //开通vip下载
    private var buyVipView: TextView? = null
    //下载TextView
    private var freeDownloadView: TextView? = null

    /**
     * Null until onViewCreated runs initEventContext, so every use goes through a safe call.
     */
    private var viewModel: OnlyVipDownloadViewModel? = null

    override fun getLayoutId() = R.layout.download_dialog_only_vip_download

    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType("only_vip_download_dialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = requireContext()
        return EmptyActionSheetDialog(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because the click handlers in initViews and the observers in
        // observeViewModel both read viewModel.
        initEventContext()
        initViews(view)
        observeViewModel()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Registers a DownloadDialogDelegate wrapping this dialog before the dialog is created.
        addListener(DownloadDialogDelegate(this))
    }

    private fun initEventContext() {
        viewModel = ViewModelProviders.of(this)[OnlyVipDownloadViewModel::class.java].apply {
            // Hands the fragment's current tracks to the ViewModel each time the view is created.
            this.tracks = this@OnlyVipDownloadDialog.tracks
        }
    }

    private fun initViews(view: View) {
        vipDialogLayout = view.findViewById(R.id.download_ll_vip_dialog)
        hasVipTextView = view.findViewById(R.id.download_tv_has_vip_only)
        buyVipView = view.findViewById(R.id.download_tv_buy_vip)
        buyVipView?.onDebouncedClick {
            // Debounced; nothing is sent while the ViewModel's vipTracks is null.
            viewModel?.vipTracks?.let { tracks ->
                listener?.onVipTracksClicked(this, tracks)
            }
        }
        freeDownloadView = view.findViewById(R.id.download_tv_only_download_free)
        freeDownloadView?.onDebouncedClick {
            viewModel?.freeTracks?.let { tracks ->
                listener?.onFreeTracksClicked(this, tracks)
            }
        }
    }

    private fun observeViewModel() {
        viewModel?.run {
            loadState.observeNotNull(this@OnlyVipDownloadDialog) { loadState ->
                setFragmentLoadState(loadState)
                // The main layout is shown or hidden to match each non-null load state.
                vipDialogLayout?.run { showByState(loadState) }
            }
            trackData.observeNotNull(this@OnlyVipDownloadDialog) {
                // A null list leaves that TextView with its layout text.
                it.vipTracks?.let { vipTracks -> setHasVipCount(vipTracks.size) }
                it.freeTracks?.let { freeTracks -> setFreeDownloadCount(freeTracks.size) }
            }
            buyVipText.observeNotNull(this@OnlyVipDownloadDialog) {
                setBuyVipText(it)
            }
        }
    }

    //设置已开通vip可用
    private fun setHasVipCount(count: Int) {
        // A zero count keeps the layout's default text.
        if (count == 0) {
            return
        }
        val textInount = count.toString()
        val spannableString =
            SpannableString(getStringWithArgs(R.string.download_has_vip_track, textInount))
        // Colours characters from index 1 up to, but not including, the digits' length plus 1.
        // This assumes the formatted string puts the number right after one leading character; for
        // example, count 12 gives the text "12" and colours indices 1 and 2.
        spannableString.setSpan(
            ForegroundColorSpan(getColor2(R.color.common_brand)),
            1,
            textInount.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        hasVipTextView?.text = spannableString
    }

    private fun setBuyVipText(buyVipText: String) {
        val text = getStringWithArgs(R.string.download_button_buy_vip, buyVipText)
        buyVipView?.text = text
    }

    //只下载免费歌
    private fun setFreeDownloadCount(count: Int) {
        if (count == 0) {
            return
        }
        // The count is passed as an Int here, whereas setHasVipCount passes a String.
        val text = getStringWithArgs(R.string.download_button_only_download_free, count)

        freeDownloadView?.text = text
    }

    /**
     * Keeps its inputs until build(), which assigns them to the new fragment's fields rather than
     * to fragment arguments.
     */
    class Builder {
        private var tracks: List<Downloadable>? = null
        private var listener: Listener? = null
        fun setTracks(data: List<Downloadable>) = apply {
            this.tracks = data
        }

        fun setListener(listener: Listener) = apply {
            this.listener = listener
        }

        fun build(): OnlyVipDownloadDialog {
            return OnlyVipDownloadDialog().apply {
                this.tracks = this@Builder.tracks
                this.listener = this@Builder.listener
            }
        }
    }

    /**
     * Each callback receives this dialog and the non-null list taken from the ViewModel.
     */
    interface Listener {
        fun onVipTracksClicked(
            dialog: OnlyVipDownloadDialog,
            tracks: List<Downloadable>
        )

        fun onFreeTracksClicked(
            dialog: OnlyVipDownloadDialog,
            tracks: List<Downloadable>
        )
    }

    companion object
}
