package com.talrabex.biz.me.tab.musician.list.track

import com.talrabex.biz.me.tab.musician.list.MusicianItem

// 3 为查看全部类型的 item
class SeeAllViewData : MusicianItem(3)
