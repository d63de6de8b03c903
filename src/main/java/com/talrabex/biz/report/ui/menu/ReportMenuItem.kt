package com.talrabex.biz.report.ui.menu

import com.talrabex.biz.report.ui.define.ReportOption

/**
 * One row of the report menu: its label and the reason it stands for.
 */
data class ReportMenuItem(val text: String, val option: ReportOption)
