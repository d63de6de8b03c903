/*
 * Ties a dialog's lifetime to the play queue: once the view is ready the view model starts
 * listening, and any non-null update it posts dismisses the host dialog.
 */
package com.talrabex.biz.download.interceptor.delegate

import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.util.observeNotNull

class DownloadDialogDelegate(private val hostFragment: BaseDialogFragment) : DialogPage<PlayQueueViewModel>(
    PlayQueueViewModel::class.java,
    hostFragment
) {

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.addQueueListener()
    }

    override fun onDataReady() {
        super.onDataReady()
        viewModel?.updateLiveData?.observeNotNull(hostFragment) {
            hostFragment.dismiss()
        }
    }
}
