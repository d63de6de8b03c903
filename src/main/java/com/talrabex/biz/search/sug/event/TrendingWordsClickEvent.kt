package com.talrabex.biz.search.sug.event

/**
 * This event represents clicking an item in sug list
 * */
internal class TrendingWordsClickEvent : BaseSugEvent("trending_words_click")
