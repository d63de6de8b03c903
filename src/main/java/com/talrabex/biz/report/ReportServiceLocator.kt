/*
 * Returns the IReportService that e.a() finds for its class, possibly null.
 */
package com.talrabex.biz.report

import com.ss.android.ugc.aweme.framework.services.e

object ReportServiceLocator {
    fun getService(): IReportService? = e.a().a(IReportService::class.java)
}
