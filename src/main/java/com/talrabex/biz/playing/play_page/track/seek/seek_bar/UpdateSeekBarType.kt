package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * SeekBar更新操作类型。
 */
enum class UpdateSeekBarType {
    /** 初始化。 */
    INIT,

    /** 权益发生变更。 */
    ENTITLEMENT_CHANGED,

    /** 播放进度发生变更。 */
    PLAYBACK_TIME_CHANGED,

    /** 加载状态发生变更。 */
    LOAD_STATE_CHANGED,

    /** 文本标记数据发生变更。 */
    LABEL_INFO_CHANGED,
}
