/*
 * Defines named Scene constants; trackReco and deepLink are JvmField so Java reads them as static
 * fields, with matching getters and instance for accessor-style calls.
 */
package com.talrabex.common.arch.tea

import com.talrabex.common.tea.Scene

object SceneRegistry {
    val instance: SceneRegistry
        get() = this

    //track_reco前歌曲播放引发的推荐
    @JvmField
    val trackReco = Scene("track_reco")

    //跳转页
    @JvmField
    val deepLink = Scene("deep_link")

    //用户相关
    val user = Scene("user")

    //冷启构造
    val start = Scene("start")

    //构造页
    val tasteBuilder = Scene("taste_builder")

    fun getTrackReco(): Scene = trackReco

    fun getDeepLink(): Scene = deepLink
}
