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

    /** 移动网络提示通过后播放 */
    object AutoPlayVariantThree: AutoPlayMode(false)

    /** 通知栏操作 */
    object AutoPlayVariantFour: AutoPlayMode(false)

    /** 播放结束后自动切歌 */
    object AutoPlayVariantTen: AutoPlayMode(true)

    /** 播放页播放按钮 */
    object AutoPlayVariantEleven: AutoPlayMode(false)

    /** 播放队列中点击 */
    object AutoPlayVariantThirteen: AutoPlayMode(false)

    /** 底栏播放按钮 */
    object AutoPlayVariantTwo: AutoPlayMode(false)

    /** 拖动进度或歌词定位后播放 */
    object AutoPlayVariantTwentyOne: AutoPlayMode(false)

    /** 系统媒体会话（耳机、蓝牙） */
    object MediaSession: AutoPlayMode(false)

    /** 锁屏播放器 */
    object LockScreen: AutoPlayMode(false)

    /** 定位后继续播放 */
    object AfterSeek: AutoPlayMode(false)

    /** 重新播放当前歌曲 */
    object Replay: AutoPlayMode(false)

    /** 用户点击播放 */
    object Play: AutoPlayMode(false)

    /** 媒体会话上一首 */
    object SkipToPrevious: AutoPlayMode(false)

    /** 试听结束，自动播放下一首 */
    object PreviewEnd: AutoPlayMode(true)

    /** The click handlers' reasons, named for the click: the playing track again, a new track of
     * the playing queue, a new queue's play button, its playing track, a new track in it. */
    object PlayingTrackInCurrentQueue: AutoPlayMode(false)

    object NewTrackInCurrentQueue: AutoPlayMode(true)

    object PlayInNewQueue: AutoPlayMode(true)

    object PlayingTrackInNewQueue: AutoPlayMode(true)

    object NewTrackInNewQueue: AutoPlayMode(true)
}
