/*
 * Callbacks for each stage of a seek bar interaction, carrying progress, maximum and a time;
 * SeekBarListenerHub implements it to forward every call.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * 滑动条交互监听接口。
 * 所有回调默认为空实现，监听器按需覆写所需方法。
 */
interface SeekBarListener {
    fun onSeekPreview(progress: Float, max: Float, previewTime: Long) {}

    fun onSeekCommit(progress: Float, seekTo: Long) {}

    fun onSeekUpdate(progress: Float, max: Float, currentTime: Long) {}

    fun onProgressChanged(progress: Float) {}

    fun onSeekRelease(progress: Float, max: Float, releaseTime: Long) {}

    fun onSeekStart() {}
}
