/*
 * Shows one row for each quality that QualityViewModel reports for the given tracks. Tapping a row
 * passes its quality to selectQuality and closes the dialog. The tracks reach the fragment through
 * a field that show sets, and onViewCreated hands them to the view model after registering the
 * observer.
 */
package com.talrabex.biz.download.quality

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.download.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.overlap.OverlapViewType

/**
 * Lets the user pick the quality to download the tracks in; the choice enqueues them.
 */
class QualityChooseDialog : BaseDialogFragment() {

    /**
     * Set only by show and kept in the instance rather than in fragment arguments, so a dialog the
     * system recreates with the no-argument constructor sees null here.
     */
    private var tracks: List<Track>? = null

    override fun getLayoutId() = R.layout.download_dialog_quality_choose

    override fun getOverlapViewType() = OverlapViewType("download_quality_choose_dialog")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.download_ll_qualities)
        val viewModel = ViewModelProviders.of(this)[QualityViewModel::class.java]
        // Each emission rebuilds the list, and removeAllViews clears the earlier rows so that a
        // second emission does not append duplicates.
        viewModel.qualities.observeNotNull(this) { items ->
            list.removeAllViews()
            items.forEach { item ->
                val row = layoutInflater.inflate(R.layout.download_item_quality, list, false) as TextView
                row.text = item.intro
                row.setOnClickListener {
                    viewModel.selectQuality(item.quality)
                    dismiss()
                }
                list.addView(row)
            }
        }
        viewModel.setTracks(tracks)
    }

    companion object {
        fun show(tracks: List<Track>, fragmentManager: FragmentManager) {
            QualityChooseDialog().apply { this.tracks = tracks }
                .show(fragmentManager, "download_quality_choose")
        }
    }
}
