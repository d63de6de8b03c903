package com.talrabex.biz.playing.play_page.track.cover

/**
 * 封面展示所需数据
 *
 * @param coverUrl 封面url
 * @param coverType 歌曲封面类型
 */
class CoverViewData(val coverUrl: String, val coverType: CoverType)
