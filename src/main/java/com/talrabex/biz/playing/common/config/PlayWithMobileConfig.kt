/*
 * Play-over-mobile switch whose resolveValue ignores storage, so getStoredValue and isEnabled stay
 * true whatever setEnabled wrote.
 */
package com.talrabex.biz.playing.common.config

/**
 * 是否允许使用移动网络播放
 * 默认为允许移动网络播放（默认值为true）
 * 继承自PlayingBooleanConfig
 */
object PlayWithMobileConfig : PlayingBooleanConfig("play_with_mobile") {

    /**
     * 始终返回 true
     */
    override fun resolveValue(): Boolean = getDefaultValue()

    override fun getDefaultValue(): Boolean = true
}
