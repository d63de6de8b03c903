/*
 * Lists the reasons a user can pick when reporting content. Each reason has a stable key, a string
 * resource for the label shown on screen, a fixed English label for logs, and whether it is shown
 * by default.
 */
package com.talrabex.biz.comment.report

import androidx.annotation.StringRes
import com.talrabex.common.ui.R

/**
 * Entries are listed in declaration order, which is the order values() returns them in.
 */
enum class ReportType(
    val key: String,
    @StringRes
    val textRes: Int,
    val reportReasonForLog: String,
    val defaultShow: Boolean = true
) {
    /**
     * Only entry that passes false for defaultShow; every other entry keeps the default true.
     */
    INCORRECT_NAME_ARTIST_ALBUM_INFO("incorrect_name_artist_album_info", R.string.luna_report_reason0, "Incorrect name/artist/album info", false),
    ADULT_NUDITY_AND_SEXUAL_ACTIVITIES("adult_nudity_and_sexual_activities", R.string.luna_report_reason1, "Adult nudity and sexual activities"),
    VIOLENT_AND_GRAPHIC_CONTENT("violent_and_graphic_content", R.string.luna_report_reason2, "Violent and graphic content"),
    DANGEROUS_INDIVIDUALS_AND_ORGANIZATIONS("dangerous_individuals_and_organizations", R.string.luna_report_reason3, "Dangerous individuals and organizations"),
    HARASSMENT_AND_BULLYING("harassment_and_bullying", R.string.luna_report_reason4, "Harassment and bullying"),
    HATEFUL_BEHAVIOR("hateful_behavior", R.string.luna_report_reason5, "Hateful behavior"),
    ILLEGAL_ACTIVITIES_AND_REGULATED_GOODS("illegal_activities_and_regulated_goods", R.string.luna_report_reason6, "Illegal activities and regulated goods"),
    MINOR_SAFETY("minor_safety", R.string.luna_report_reason7, "Minor safety"),
    SUICIDE_SELF_HARM_AND_DANGEROUS_ACTS("suicide_self_harm_and_dangerous_acts", R.string.luna_report_reason8, "Suicide, self-harm and dangerous acts"),
    SPAM("spam", R.string.luna_report_reason9, "Spam"),
    INTELLECTUAL_PROPERTY_INFRINGEMENT("intellectual_property_infringement", R.string.luna_report_reason10, "Intellectual property infringement");

    /**
     * Empty companion, which still lets extension functions be declared on ReportType.Companion.
     */
    companion object
}
