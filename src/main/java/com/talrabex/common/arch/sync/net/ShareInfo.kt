/*
 * Carries the texts, links, cover image and optional music data for sharing one item.
 */
package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo

/**
 * Every field has a default, so any subset can be passed; only shareDouyinInfo can be null.
 */
data class ShareInfo(
        val shareTitle: String = "",
        val shareDouyinTitle: String = "",
        val shareDesc: String = "",
        val shareLink: String = "",
        val shareCover: UrlInfo = UrlInfo(),
        val shareWeiboDesc: String = "",
        val shareLinkDesc: String = "",
        val shareDouyinInfo: StoryMusicInfo? = null,
        val systemShareLink: String = ""
) : BaseInfo
