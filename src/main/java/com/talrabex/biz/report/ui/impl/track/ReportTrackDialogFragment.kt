/*
 * Presents the track report dialog through BaseReportDialogFragment. Callers use the companion
 * show method, which puts the ReportInfo into the fragment arguments. initEventContext creates or
 * reuses a fragment-scoped TrackReportViewModel, refreshes it and returns it, and
 * getOverlapViewType gives the dialog its own overlap type.
 */
package com.talrabex.biz.report.ui.impl.track

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.biz.report.ui.BaseReportDialogFragment
import com.talrabex.biz.report.ui.ReportMenuViewModel
import com.talrabex.common.ui.overlap.OverlapViewType

internal class ReportTrackDialogFragment : BaseReportDialogFragment() {

    override fun initEventContext(): ReportMenuViewModel {
        val viewModel = ViewModelProviders.of(this).get(TrackReportViewModel::class.java)
        // refresh is called before the model is returned, on every call, including when the
        // provider hands back a retained instance.
        viewModel.refresh()
        return viewModel
    }

    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType("report_track_dialog")
    }

    companion object {
        fun show(fragmentManager: FragmentManager, reportInfo: ReportInfo) {
            val fragment = ReportTrackDialogFragment()
            fragment.arguments = Bundle().apply {
                // The ReportInfo must be Parcelable to go into the Bundle and survive recreation.
                putParcelable("report_info", reportInfo)
            }
            fragment.show(fragmentManager, null)
        }
    }

}
