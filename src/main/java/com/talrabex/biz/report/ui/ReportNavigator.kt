package com.talrabex.biz.report.ui

import android.net.Uri
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.biz.report.ui.define.ReportOption
import com.talrabex.common.arch.navigation.ActivityStackTracker

class ReportNavigator {

    /**
     * 举报URL启动器
     * 负责构建举报URL并启动WebView
     */
    companion object {
        fun openReport(reasonType: ReportOption, reportInfo: ReportInfo) {
            val reportUrl = buildReportUri(reasonType, reportInfo ).toString()
            // The full report address is encoded so that its own ?, & and = stay inside the single
            // url value. Without this they would split into separate parameters of the hybrid
            // link.
            val urlEncode = Uri.encode(reportUrl)
            val hybridUrl =  "hybrid://webview/?hide_bar=1&hide_status_bar=1&hide_nav_bar=1&hide_back=1&hide_back_close=1&hide_back_button=1&bounce_disable=1&disable_bounce=1&disable_bounces=1&status_bar_color=white&url=$urlEncode"
            // If there is no resumed activity or no hybrid service, the call does nothing.
            ActivityStackTracker.lastResumedActivity?.get()?.let {
                HybridServiceLocator.getHybridServices()?.openHybridActivity(it, hybridUrl, true)
            }
        }
        private fun buildReportUri(reasonType: ReportOption, reportInfo: ReportInfo): Uri {
            val builder = Uri.parse("https://report.example/falcon/report_detail/index.html")
                .buildUpon()

            appendParam(builder, "report_type", reasonType.reportType.reportTypeName)
            appendParam(builder, "object_id", reportInfo.objectId)
            appendParam(builder, "owner_id", reportInfo.ownerId)
            appendParam(builder, "sec_owner_id", reportInfo.secOwnerId)
            appendParam(builder, "hide_nav_bar", "1")
            appendParam(builder, "enter_from", reportInfo.enterFrom)
            appendParam(builder, "reason_type", reasonType.reasonType.toString())
            appendParam(builder, "reason_text", reasonType.reasonText)

            return builder.build()
        }
        private fun appendParam(builder: Uri.Builder, key: String, value: String?): Uri.Builder {
            // Null or empty values are left out. For example, with secOwnerId null the URL has no
            // sec_owner_id key at all, rather than an empty one.
            return if (!value.isNullOrEmpty()) {
                builder.appendQueryParameter(key, value)
            } else {
                builder
            }
        }

    }
}
