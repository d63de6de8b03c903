/*
 * Supplies track reporting reasons to the shared ReportMenuViewModel by returning
 * ReportOption.trackReportOptions().
 */
package com.talrabex.biz.report.ui.impl.track

import com.talrabex.biz.report.ui.ReportMenuViewModel
import com.talrabex.biz.report.ui.define.ReportOption

internal class TrackReportViewModel : ReportMenuViewModel() {

    override fun getReportReasons(): List<ReportOption> {
        return ReportOption.trackReportOptions()
    }
}
