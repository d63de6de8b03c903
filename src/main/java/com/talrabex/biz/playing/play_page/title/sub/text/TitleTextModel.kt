package com.talrabex.biz.playing.play_page.title.sub.text

/**
 * 标题文案显示信息
 */
class TitleTextModel(val title: String)
