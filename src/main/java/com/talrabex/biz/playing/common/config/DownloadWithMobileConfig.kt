/*
 * Download-over-mobile switch whose resolveValue ignores storage, so reads yield true even after
 * setEnabled(false).
 */
package com.talrabex.biz.playing.common.config

/**
 * 是否允许使用移动网络下载
 */
object DownloadWithMobileConfig : PlayingBooleanConfig("download_with_mobile") {

    /**
     * 始终返回 true
     */
    override fun resolveValue(): Boolean = getDefaultValue()

    override fun getDefaultValue(): Boolean = true
}
