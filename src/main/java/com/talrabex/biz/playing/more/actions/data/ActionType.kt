package com.talrabex.biz.playing.more.actions.data

/**
 * The rows of the More menu; the ordinal is the row's view type.
 */
enum class ActionType {
    DOWNLOAD,
    SLEEP_TIME,
    VIEW_ARTIST,
    VIEW_ALBUM,
    HIDE,
    REPORT
}
