package com.talrabex.common.arch.config

/**
 * The share platforms the panel offers, in order: each with its tracking name, its title, how its
 * share is carried out ("sdk", "system" or "copy") and the content types it can't share.
 */
object ShareConfig {
    class Platform(
        val platformName: String,
        val platformTitle: String,
        val platformStrategy: String,
        val notSupportedShareType: List<String> = emptyList()
    )

    val platforms: List<Platform> = listOf(
        Platform("wechat", "WeChat", "sdk"),
        Platform("wechat_zone", "Moments", "sdk"),
        Platform("qq", "QQ", "sdk"),
        Platform("qq_zone", "Qzone", "sdk"),
        Platform("weibo", "Weibo", "sdk"),
        Platform("aweme", "Douyin friends", "sdk"),
        Platform("aweme_publish", "Post to Douyin", "sdk", listOf("album", "playlist", "artist")),
        Platform("link", "Copy link", "copy")
    )
}
