package com.talrabex.common.arch.db.entity.lyrics

object LyricsTimeUtils {
    /**
     * Gives back index when time falls within the sentence's [startTime, endTime), else null.
     */
    fun findLyricIndex(sentence: Sentence, index: Int, time: Long): Int? =
        if (time >= sentence.startTime && time < sentence.endTime) index else null
}
