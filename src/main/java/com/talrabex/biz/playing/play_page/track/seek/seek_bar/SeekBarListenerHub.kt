/*
 * Fan-out point for seek bar events. Components register listeners through the registry side.
 * Whatever drives the seek bar calls this object's SeekBarListener methods, and each call is
 * forwarded to every registered listener in registration order.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * SeekBar监听器分发器。
 */
class SeekBarListenerHub : SeekBarListenerRegistry, SeekBarListener {
    private val listeners = mutableListOf<SeekBarListener>()

    override fun addListener(seekBarListener: SeekBarListener) {
        // Duplicates, judged by equals, are ignored, so a listener gets each event only once.
        if (seekBarListener !in listeners) {
            listeners += seekBarListener
        }
    }

    override fun removeListener(seekBarListener: SeekBarListener) {
        // Removing a listener that is not registered does nothing.
        listeners -= seekBarListener
    }

    override fun onSeekPreview(progress: Float, max: Float, previewTime: Long) {
        listeners.forEach { it.onSeekPreview(progress, max, previewTime) }
    }

    override fun onSeekCommit(progress: Float, seekTo: Long) {
        listeners.forEach { it.onSeekCommit(progress, seekTo) }
    }

    override fun onSeekUpdate(progress: Float, max: Float, currentTime: Long) {
        listeners.forEach { it.onSeekUpdate(progress, max, currentTime) }
    }

    override fun onProgressChanged(progress: Float) {
        listeners.forEach { it.onProgressChanged(progress) }
    }

    override fun onSeekRelease(progress: Float, max: Float, releaseTime: Long) {
        listeners.forEach { it.onSeekRelease(progress, max, releaseTime) }
    }

    override fun onSeekStart() {
        listeners.forEach { it.onSeekStart() }
    }
}
