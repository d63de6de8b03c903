/*
 * Immutable value holding four play-time counters, combined with plus and compared field by field.
 */
package com.talrabex.biz.playing.player.tea.audio.duration

class AudioPlayDuration(
    val duration: Int,
    val groupDuration: Int,
    val foregroundDuration: Int,
    val backgroundDuration: Int,
) {

    /**
     * Adds each field to its counterpart, and a null argument counts as all zeros, so the first
     * accumulation for an id needs no special case. Example: (3500, 7000, 3500, 0) plus null gives
     * an equal copy, and plus (1000, 1000, 0, 1000) gives (4500, 8000, 3500, 1000).
     */
    operator fun plus(that: AudioPlayDuration?): AudioPlayDuration {
        return AudioPlayDuration(
            duration = duration + (that?.duration ?: 0),
            groupDuration = groupDuration + (that?.groupDuration ?: 0),
            foregroundDuration = foregroundDuration + (that?.foregroundDuration ?: 0),
            backgroundDuration = backgroundDuration + (that?.backgroundDuration ?: 0)
        )
    }

    /**
     * Two instances are equal only when all four counters match, which keeps equals consistent
     * with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioPlayDuration) return false

        if (duration != other.duration) return false
        if (groupDuration != other.groupDuration) return false
        if (foregroundDuration != other.foregroundDuration) return false
        if (backgroundDuration != other.backgroundDuration) return false

        return true
    }

    /**
     * Folds the four fields in declaration order with a multiplier of 31.
     */
    override fun hashCode(): Int {
        var result = duration
        result = 31 * result + groupDuration
        result = 31 * result + foregroundDuration
        result = 31 * result + backgroundDuration
        return result
    }

    override fun toString(): String {
        return "AudioPlayDuration(" +
            "duration=$duration, " +
            "groupDuration=$groupDuration, " +
            "foregroundDuration=$foregroundDuration, " +
            "backgroundDuration=$backgroundDuration)"
    }
}
