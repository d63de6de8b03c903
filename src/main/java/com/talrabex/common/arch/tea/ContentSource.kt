/*
 * Holds fixed content-source label strings; private setters keep them read-only outside, and
 * instance returns this same object.
 */
package com.talrabex.common.arch.tea

object ContentSource {
    val instance: ContentSource
        get() = this


    //  原始，也就是正常请求
    var origin = "origin"
        private set

    //  换一批 点击”换一批“的方式
    var recommend = "recommend"
        private set

    //  刷新无感 歌单内推荐歌曲上滑拉取
    var inserted = "inserted"
        private set
}
