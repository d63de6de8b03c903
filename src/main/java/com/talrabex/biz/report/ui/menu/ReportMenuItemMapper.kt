/*
 * Builds a menu row from a report reason, labelled with getString4 of its textRes.
 */
package com.talrabex.biz.report.ui.menu

import com.talrabex.biz.report.ui.define.ReportOption
import com.talrabex.common.util.ext.getString4

object ReportMenuItemMapper {
    fun toMenuItem(option: ReportOption): ReportMenuItem = ReportMenuItem(getString4(option.textRes), option)
}
