/*
 * Extension helpers that turn a page path or URL string into the address forms the hybrid
 * container opens: a Lynx template URI, an https web URL on the configured web host, and a luna
 * deep link. Lynx and web addresses are built from HostConfig hosts through toHttpsUrl. The BOE
 * environment flag picks the template directory and decides whether deep links carry the sec-link
 * parameters. Each function first defers to PatchProxy.
 */
package com.talrabex.biz.hybrid

import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.security.seclink.SecLinkScene
import com.talrabex.common.arch.util.HostConfig

@JvmField
var quickRedirect: ChangeQuickRedirect? = null

/**
 * Computed once, when the file's top-level properties are initialized, so a later change to
 * HostConfig.lynxHost is not picked up here or in staticDir.
 */
private val archiDir: String = "${toHttpsUrl(HostConfig.lynxHost)}/obj/archi"

private val staticDir: String = "${toHttpsUrl(HostConfig.lynxHost)}/obj/static"

/**
 * lynx转uri，装化为hybrid://lynxview/uri
 */
fun String.toLynxUri(): String {
    PatchProxy.proxy(arrayOf(this), null, quickRedirect, true, 4044).let {
        if (it.isSupported) { return it.result as String }
    }
    val isBoe = EnvironmentConfig.isBoe
    val dir = if (isBoe) archiDir else staticDir
    val lynxUrl = "${dir}/luna-lynx/$this/template.js"
    return Uri.parse("hybrid://lynxview/")
        .buildUpon()
        .appendQueryParameter("surl", lynxUrl)
        .appendQueryParameter("hide_nav_bar", "1")
        .appendQueryParameter("container_bg_color", "00000000")
        .appendQueryParameter("channel", this) // 采用当前路径名当做通道名
        .appendQueryParameter("bundle", "template.js")
        .build()
        .toString()
}


/**
 * Web url转换
 */
fun String.toWebUrl(): String {
    PatchProxy.proxy(arrayOf(this), null, quickRedirect, true, 4045).let {
        if (it.isSupported) { return it.result as String}
    }
    return "${toHttpsUrl(HostConfig.webHost)}$this"
}



fun String.toDeepLinkUri(pageName: String = "", sceneName: String = "", secLinkScene : String? = SecLinkScene.DEEPLINK.scene): Uri {
    PatchProxy.proxy(arrayOf(this, pageName, sceneName, secLinkScene), null, quickRedirect, true, 4046).let {
        if (it.isSupported) { return it.result as Uri}
    }
    val deepLink = Uri.parse("luna://talrabex.com/hybrid")
        .buildUpon()
        .appendQueryParameter("url", this)
        .appendQueryParameter("page_name", pageName)
        .appendQueryParameter("scene_name", sceneName)
    if (!EnvironmentConfig.isBoe){
        deepLink.appendQueryParameter("need_sec_link", "1")   //在非 Boe 环境追加 need_sec_link=1&sec_link_scene 参数
        deepLink.appendQueryParameter("sec_link_scene", secLinkScene)
    }
    return deepLink.build()
}



/**
 * 转WebUrl，装化为https开头地址
 */
private fun toHttpsUrl(host: String): String {
    PatchProxy.proxy(arrayOf(host), null, quickRedirect, true, 4043).let {
        if (it.isSupported) { return it.result as String }
    }
    return "https://$host"
}
