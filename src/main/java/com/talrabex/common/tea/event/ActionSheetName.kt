/*
 * Lists the action sheets an event can name. The @SerializedName strings are what Gson writes for
 * each constant, so renaming a constant leaves the reported value unchanged, while editing an
 * annotation changes it.
 */
package com.talrabex.common.tea.event

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Several wire names differ from the constant names: IMPORT_ADD_TO_PLAYLIST is written as
 * "import_add_to_playlists", RADIO_RECOMMEND as "radio_reco" and DOWNLOAD_MORE as
 * "track_download_more".
 */
enum class ActionSheetName {
    /**
     * 头像相关
     */
    @SerializedName("portrait_upload")
    PORTRAIT_UPLOAD,

    /**
     * 分享
     */
    @SerializedName("track_share")
    TRACK_SHARE,

    /**
     * 更多弹层
     */
    @SerializedName("player_more")
    PLAYER_MORE,

    /**
     * 添加歌单
     */
    @SerializedName("bottom_add_playlist")
    BOTTOM_ADD_PLAYLIST,

    /**
     *Player更多
     */
    @SerializedName("player_more_new")
    PLAYER_MORE_NEW,

    /**
     *播放队列
     */
    @SerializedName("queue")
    QUEUE,

    @SerializedName("artists")
    ARTISTS,

    /**
     * 本地转喜欢
     */
    @SerializedName("local_to_favorite")
    LOCAL_TO_FAVORITE,

    /**
     * 讲真
     */
    @SerializedName("anchor")
    ANCHOR,

    /**
     * 添加歌单
     */
    @SerializedName("import_add_to_playlists")
    IMPORT_ADD_TO_PLAYLIST,

    @SerializedName("episode_report")
    EPISODE_REPORT,

    /**
     * 设置播放参数
     */
    @SerializedName("set_play_params")
    SET_PLAY_PARAMS,

    /**
     * 歌曲反馈
     */
    @SerializedName("track_report")
    TRACK_REPORT,

    /**
     * 心动推荐
     */
    @SerializedName("radio_reco")
    RADIO_RECOMMEND,

    /**
     * 歌词视频编辑
     */
    @SerializedName("lyrics_video_edit")
    LYRICS_VIDEO_EDIT,

    /**
     * 音质选择
     */
    @SerializedName("music_quality")
    MUSIC_QUALITY,

    /**
     * 下载音质
     */
    @SerializedName("download_quality")
    DOWNLOAD_QUALITY,

    /**
     * 下载更多弹层
     */
    @SerializedName("track_download_more")
    DOWNLOAD_MORE;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
