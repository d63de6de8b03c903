/*
 * Supplies user reporting reasons to the shared ReportMenuViewModel by returning
 * ReportOption.userReportOptions().
 */
package com.talrabex.biz.report.ui.impl.user

import com.talrabex.biz.report.ui.ReportMenuViewModel
import com.talrabex.biz.report.ui.define.ReportOption

internal class UserReportViewModel : ReportMenuViewModel() {

    override fun getReportReasons(): List<ReportOption> {
        return ReportOption.userReportOptions()
    }
}
