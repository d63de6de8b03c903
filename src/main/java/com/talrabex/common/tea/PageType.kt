/*
 * Lists page types with a label, and the SerializedName on each entry makes Gson read and write
 * that same label string.
 */
package com.talrabex.common.tea

import com.google.gson.annotations.SerializedName

/**
 * 页面类型
 */
@Suppress("PropertyName", "EnumEntryName")
enum class PageType(val label: String) {
    @SerializedName("")
    None(""),

    // 播放相关
    @SerializedName("playing")
    Playing("playing"),

    @SerializedName("top")
    Top("top"),

    // 列表相关
    @SerializedName("list")
    List("list"),

    @SerializedName("detail")
    Detail("detail"),

    @SerializedName("screenshot")
    ScreenShot("screenshot"),

    @SerializedName("sug")
    Sug("sug"),

    @SerializedName("history")
    History("history"),

    @SerializedName("anchor")
    Anchor("anchor"),

    @SerializedName("toast")
    Toast("toast"),

    @SerializedName("hashtag")
    HashTag("hashtag"),

    @SerializedName("hashtag_list")
    HashTagList("hashtag_list");


    companion object {
        /**
         * Scans the entries in declaration order and returns the first one with an equal label.
         * Any unmatched label, for example "search", gives None.
         */
        fun fromLabel(label: String): PageType {
            values().forEach {
                if (it.label == label) {
                    return it
                }
            }

            return None
        }
    }
}
