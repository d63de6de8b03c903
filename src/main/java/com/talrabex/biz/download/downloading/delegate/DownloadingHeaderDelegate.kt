/*
 * When the view is created, this binds the three header TextViews to their actions. It sends
 * clicks to the view model's resume, pause and delete of the selected downloads, and enables or
 * disables all three views together from viewModel.selectable.
 */
package com.talrabex.biz.download.downloading.delegate

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.DownloadingViewModel
import com.talrabex.biz.download.downloading.action.DownloadingAction
import com.talrabex.biz.download.downloading.action.DownloadingActions
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull

/**
 * The header above the downloading list: the start all, pause all and clear action items, enabled
 * while the list has rows to act on. It shares the host fragment's DownloadingViewModel with the other delegates.
 */
class DownloadingHeaderDelegate(private val hostFragment: BaseFragment) : FragmentComponent {
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Scoping to hostFragment returns the same DownloadingViewModel instance to every delegate
        // that asks with this fragment.
        val viewModel = ViewModelProviders.of(hostFragment).get(DownloadingViewModel::class.java)
        val actions = listOf(
            R.id.download_tv_start_all to DownloadingActions.startAction,
            R.id.download_tv_pause_all to DownloadingActions.pauseAction,
            R.id.download_tv_delete_all to DownloadingActions.deleteAction
        ).map { (id, item) ->
            view.findViewById<TextView>(id).apply {
                // The label is the glyph string, a space, then the action text, all taken from the
                // action item's two string resources.
                text = context.getString(item.iconRes) + " " + context.getString(item.textRes)
                setOnClickListener {
                    // item.action is cast to DownloadingAction. A value of any other type throws
                    // ClassCastException on click.
                    when (item.action as DownloadingAction) {
                        DownloadingAction.StartAction -> viewModel.resumeSelected()
                        DownloadingAction.PauseAction -> viewModel.pauseSelected()
                        DownloadingAction.DeleteAction -> viewModel.deleteSelected()
                    }
                }
            }
        }
        // The observation is tied to hostFragment's lifecycle. Each selectable value sets
        // isEnabled on all three views at once, so they are never enabled separately.
        observeNotNull(viewModel.selectable, hostFragment) { selectable ->
            actions.forEach { it.isEnabled = selectable }
        }
    }
}
