package com.talrabex.biz.report.ui.define

import androidx.annotation.StringRes
import com.talrabex.biz.comment.report.ReportType
import com.talrabex.biz.report.R

/**
 * One reason offered in a report menu, for one kind of reported object. The reasons are those of
 * ReportType that show by default; a track also offers KError and KIssue, which only show a hint.
 */
data class ReportOption(
    val reportType: ReportObjectType,
    val reasonType: Int,
    val reasonText: String,
    @StringRes val textRes: Int
) {
    enum class ReportObjectType(val reportTypeName: String) {
        TRACK("track"), PLAYLIST("playlist"), COMMENT("comment"), USER("user")
    }

    companion object {
        val KError = ReportOption(
            ReportObjectType.TRACK,
            ReportType.INCORRECT_NAME_ARTIST_ALBUM_INFO.ordinal,
            ReportType.INCORRECT_NAME_ARTIST_ALBUM_INFO.reportReasonForLog,
            ReportType.INCORRECT_NAME_ARTIST_ALBUM_INFO.textRes
        )
        val KIssue = ReportOption(ReportObjectType.TRACK, -1, "Playback issue", R.string.report_reason_playback_issue)

        private fun reasons(type: ReportObjectType): List<ReportOption> =
            ReportType.values().filter { it.defaultShow }
                .map { ReportOption(type, it.ordinal, it.reportReasonForLog, it.textRes) }

        fun trackReportOptions(): List<ReportOption> = listOf(KError, KIssue) + reasons(ReportObjectType.TRACK)

        fun playlistReportOptions(): List<ReportOption> = reasons(ReportObjectType.PLAYLIST)

        fun commentReportOptions(): List<ReportOption> = reasons(ReportObjectType.COMMENT)

        fun userReportOptions(): List<ReportOption> = reasons(ReportObjectType.USER)
    }
}
