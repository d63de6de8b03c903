package com.talrabex.biz.me.tab.musician.list.title

import com.talrabex.biz.me.tab.musician.list.MusicianItem

// 1 为标题类型的 item
class TitleViewData(
    val title: String
) : MusicianItem(1)
