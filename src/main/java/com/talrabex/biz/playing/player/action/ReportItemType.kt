package com.talrabex.biz.playing.player.action

/**
 * 上报 Action 实体类型
 */
enum class ReportItemType(val value: String) {
    /**
     * value is the string sent as the item type.
     */
    TRACK("track")
}
