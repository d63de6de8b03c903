/*
 * Wraps a string action value, with one shared instance for each of nine known actions, returned
 * by the getters and by fromValue. fromValue maps a known string to its shared instance and wraps
 * any other string in a new object. A null input becomes an empty value. The class defines no
 * equals, so two instances are equal only when they are the same object.
 */
package com.talrabex.common.tea

class FromAction(val value: String) {
    companion object {
        private const val CONST_TRACK_PREVIEW = "track_preview"
        private val TRACK_PREVIEW = FromAction(CONST_TRACK_PREVIEW)
        private const val CONST_TRACK_PREVIEW_FINISH = "track_preview_finish"
        private val TRACK_PREVIEW_FINISH = FromAction(CONST_TRACK_PREVIEW_FINISH)
        private const val CONST_DOWNLOAD = "download"
        private val DOWNLOAD = FromAction(CONST_DOWNLOAD)
        private const val CONST_MUSIC_QUALITY = "music_quality"
        private val MUSIC_QUALITY = FromAction(CONST_MUSIC_QUALITY)
        private const val CONST_PLAYER_MORE = "player_more"
        private val PLAYER_MORE = FromAction(CONST_PLAYER_MORE)
        private const val CONST_SELECT_MORE = "select_more"
        private val SELECT_MORE = FromAction(CONST_SELECT_MORE)
        private const val CONST_CLICK_MY_PROFILE = "click_my_profile"
        private val CLICK_MY_PROFILE = FromAction(CONST_CLICK_MY_PROFILE)
        private const val CONST_CLICK_OFFICIAL_MESSAGE = "click_official_message"
        private val CLICK_OFFICIAL_MESSAGE = FromAction(CONST_CLICK_OFFICIAL_MESSAGE)
        private const val CONST_CLICK_SETTINGS_ENTER = "click_settings_enter"
        private val CLICK_SETTINGS_ENTER = FromAction(CONST_CLICK_SETTINGS_ENTER)

        fun getTrackPreview() = TRACK_PREVIEW
        fun getTrackPreviewFinish() = TRACK_PREVIEW_FINISH
        fun getDownload() = DOWNLOAD
        fun getMusicQuality() = MUSIC_QUALITY
        fun getPlayerMore() = PLAYER_MORE
        fun getSelectMore() = SELECT_MORE
        fun getClickMyProfile() = CLICK_MY_PROFILE
        fun getClickOfficialMessage() = CLICK_OFFICIAL_MESSAGE
        fun getClickSettingsEnter() = CLICK_SETTINGS_ENTER

        /**
         * For example, fromValue("download") returns the same object as getDownload(), while
         * fromValue("other") builds a new instance on every call. Identity checks therefore match
         * only for the nine known strings.
         */
        fun fromValue(value: String?) = when (value) {
            CONST_TRACK_PREVIEW -> TRACK_PREVIEW
            CONST_TRACK_PREVIEW_FINISH -> TRACK_PREVIEW_FINISH
            CONST_DOWNLOAD -> DOWNLOAD
            CONST_MUSIC_QUALITY -> MUSIC_QUALITY
            CONST_PLAYER_MORE -> PLAYER_MORE
            CONST_SELECT_MORE -> SELECT_MORE
            CONST_CLICK_MY_PROFILE -> CLICK_MY_PROFILE
            CONST_CLICK_OFFICIAL_MESSAGE -> CLICK_OFFICIAL_MESSAGE
            CONST_CLICK_SETTINGS_ENTER -> CLICK_SETTINGS_ENTER
            else -> FromAction(value ?: "")
        }
    }
}
