package com.talrabex.biz.report

import androidx.fragment.app.FragmentManager
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.biz.report.ui.impl.comment.ReportCommentDialogFragment
import com.talrabex.biz.report.ui.impl.playlist.ReportPlaylistDialogFragment
import com.talrabex.biz.report.ui.impl.track.ReportTrackDialogFragment
import com.talrabex.biz.report.ui.impl.user.ReportUserDialogFragment

/**
 * The callers name what they report by the page they report from: "user", "playlist", a track
 * page ("track_reco"), and otherwise the comment page.
 */
class ReportServiceImpl : IReportService {
    override fun showReportDialog(fragmentManager: FragmentManager, reportInfo: ReportInfo) {
        when (reportInfo.enterFrom) {
            "user" -> ReportUserDialogFragment.show(fragmentManager, reportInfo)
            "playlist" -> ReportPlaylistDialogFragment.show(fragmentManager, reportInfo)
            "track_reco" -> ReportTrackDialogFragment.show(fragmentManager, reportInfo)
            else -> ReportCommentDialogFragment.show(fragmentManager, reportInfo)
        }
    }
}
