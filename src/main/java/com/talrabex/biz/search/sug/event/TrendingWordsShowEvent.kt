package com.talrabex.biz.search.sug.event

/**
 * Sent when sug words are shown to user
 */
internal class TrendingWordsShowEvent : BaseSugEvent("trending_words_show")
