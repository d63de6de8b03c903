package com.talrabex.biz.download.downloading.delegate

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.DownloadingViewModel
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull

/**
 * The header above the downloading list: start all, pause all and clear, enabled while the list
 * has rows to act on. It shares the host fragment's DownloadingViewModel with the other delegates.
 */
class DownloadingHeaderDelegate(private val hostFragment: BaseFragment) : FragmentComponent {
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val viewModel = ViewModelProviders.of(hostFragment).get(DownloadingViewModel::class.java)
        val actions = listOf<Pair<View, () -> Unit>>(
            view.findViewById<View>(R.id.download_tv_start_all) to viewModel::resumeSelected,
            view.findViewById<View>(R.id.download_tv_pause_all) to viewModel::pauseSelected,
            view.findViewById<View>(R.id.download_tv_delete_all) to viewModel::deleteSelected
        )
        actions.forEach { (button, action) -> button.setOnClickListener { action() } }
        observeNotNull(viewModel.selectable, hostFragment) { selectable ->
            actions.forEach { it.first.isEnabled = selectable }
        }
    }
}
