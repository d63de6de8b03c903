package com.talrabex.biz.playing.player.action

/**
 * 上报 Action 类型
 */
enum class ReportActionType(val value: String) {
    /**
     * value is the string sent as the action type.
     */
    PLAY("play")
}
