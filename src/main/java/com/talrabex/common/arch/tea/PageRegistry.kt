/*
 * Defines named Page constants for analytics, each built from a fixed page name string. pages
 * collects only eight of them; trackRecoComment, playlist, fansList and followingList are not in
 * it.
 */
package com.talrabex.common.arch.tea

import com.talrabex.common.tea.Page

object PageRegistry {
    //专辑下载
    val albumTrackDownload = Page("album_track_download")
    //专辑管理
    val albumTrackManage = Page("album_track_manage")
    //作者下载
    val artistTrackDownload = Page("artist_track_download")
    //作者管理
    val artistTrackManage = Page("artist_track_manage")
    //下载管理
    val downloadManager = Page("download_manager")
    //历史管理
    val historyManage = Page("history_manage")
    //歌单下载
    val playlistDownload = Page("playlist_download")
    //列表管理
    val listManagement = Page("list_management")
    //评论弹层页
    val trackRecoComment = Page("track_reco_comment")
    //歌单管理
    val playlist = Page("playlist")
    //粉丝列表页
    val fansList = Page("fans_list")
    //关注列表页
    val followingList = Page("following_list")

    /**
     * Code iterating pages sees only these entries, so a new page must be added here explicitly to
     * be included.
     */
    val pages = listOf(
        albumTrackDownload,
        albumTrackManage,
        artistTrackDownload,
        artistTrackManage,
        downloadManager,
        historyManage,
        playlistDownload,
        listManagement
    )
}
