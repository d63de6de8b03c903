package com.talrabex.common.arch.db.entity.lyrics

/**
 * One timed line of a lyric: shown from startTime until endTime (milliseconds, end exclusive).
 */
class Sentence(val startTime: Long, val endTime: Long, val content: String)
