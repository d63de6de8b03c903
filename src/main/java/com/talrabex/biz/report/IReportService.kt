package com.talrabex.biz.report

import androidx.fragment.app.FragmentManager
import com.talrabex.biz.report.info.ReportInfo

interface IReportService {
    /**
     * Shows the report reasons for the object that reportInfo names.
     */
    fun showReportDialog(fragmentManager: FragmentManager, reportInfo: ReportInfo)

    fun report(fragmentManager: FragmentManager, reportInfo: ReportInfo) = showReportDialog(fragmentManager, reportInfo)
}
