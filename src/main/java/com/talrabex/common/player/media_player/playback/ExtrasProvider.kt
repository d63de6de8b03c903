package com.talrabex.common.player.media_player.playback

/**
 * playable 的附加数据
 */
interface ExtrasProvider {
    /**
     * 获取当前 playable 的附加数据
     */
    fun getExtras(): Map<String, Any>?
}
