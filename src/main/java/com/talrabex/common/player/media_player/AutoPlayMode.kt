package com.talrabex.common.player.media_player

/**
 * 播放模式.
 */
sealed class AutoPlayMode(val isAutoPlay: Boolean) {

    /**
     * 系统首次链接播放，自动播放.
     */
    object FirstSystemLinkPlay : AutoPlayMode(true)

    /**
     * AM，恢复用户浏览状态，不自动播放.
     */
    object RestoreBrowseState : AutoPlayMode(false)

    /**
     * AM，恢复用户播放状态，不自动恢复.
     */
    object RestorePlayState : AutoPlayMode(false)

    /**
     * 用户播放系统链接.
     */
    object UserPlaySystemLink: AutoPlayMode(false)

    /**
     * 加入待办后播放.
     */
    object PlayAfterAddTodo: AutoPlayMode(false)

    /**
     * 用户下一首，播放列表.
     */
    object UserNextInPlaylist : AutoPlayMode(false)

    /**
     * 用户点击播放按钮播放.
     */
    object ClickPlayButton : AutoPlayMode(true)

    /**
     * 播放上一首.
     */
    object PlayPrevious : AutoPlayMode(false)

    /**
     * 点击下一首.
     */
    object ClickNext : AutoPlayMode(false)

    /**
     * 播放列表，开始播放.
     */
    object PlaylistStart : AutoPlayMode(true)

    /**
     * 播放历史，点击下一首.
     */
    object HistoryClickNext : AutoPlayMode(false)

    /**
     * 播放历史，点击上一首.
     */
    object HistoryClickPrevious : AutoPlayMode(false)

    /**
     * 播放 songIds.
     */
    object PlaySongIds : AutoPlayMode(true)

    /**
     * 播放列表点击下一首.
     */
    object PlaylistClickNext: AutoPlayMode(false)

    /**
     * roomTabFragment 自动播放进房间，不播放音乐.
     */
    object RoomTabEnterRoom: AutoPlayMode(false)

    /**
     * 开始直播.
     */
    object StartLive: AutoPlayMode(false)

    /**
     * 在房间内切换到音乐TAB.
     */
    object SwitchToRoomMusicTab: AutoPlayMode(false)

    /**
     * 从房间内的音乐TAB恢复播放到最外层时，不自动播放.
     */
    object ExitRoomMusicTab: AutoPlayMode(false)

    /**
     * 音乐房间播放源的切换
     */
    object RoomSourceSwitch: AutoPlayMode(false)

    /**
     * 正常playlist内容播放源的切换，自动播放
     */
    object PlaylistSourceSwitch: AutoPlayMode(true)

    /**
     * 工具页播放列表、播放历史 列表执行播放时候，不自动播放
     */
    object ToolPageListPlay: AutoPlayMode(false)

    /**
     * 用户点击了歌单详情-歌单列表中的某首歌，需要自动播放
     */
    object PlaylistDetailTrackClick: AutoPlayMode(true)

    /**
     * launch 的时候，不播放
     */
    object Launch: AutoPlayMode(false)

    /**
     * 重新获得音频焦点后恢复播放
     */
    object AudioFocusGain: AutoPlayMode(true)

    /**
     * 上一首播完后自动播放下一首
     */
    object AutoPlayVariantSeven: AutoPlayMode(true)

    /**
     * 播放列表加载完成后自动播放
     */
    object AutoPlayVariantSix: AutoPlayMode(true)
}
