/*
 * Joins eight capability interfaces into one type and declares no members of its own. The track
 * page can then take a single nullable dependency and pass the same object to each child, even a
 * child that needs only one of those roles.
 */
package com.talrabex.biz.playing.play_page.track

import com.talrabex.biz.playing.lyric.short_lyrics.LyricsVisibilityChecker
import com.talrabex.biz.playing.play_page.track.contract.TrackStateChecker
import com.talrabex.biz.playing.play_page.track.play_icon.PlayStateProvider
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueAvailability
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.play_page.track.seek.seek_adapter.SeekViewHost
import com.talrabex.biz.playing.play_page.track.stats.comment.CommentNavigationProvider
import com.talrabex.biz.playing.play_page.track.vip.PopupCountSource

interface TrackComponents : LyricsVisibilityChecker, TrackStateChecker,
    PlayStateProvider, QueueFragmentProvider, QueueAvailability, SeekViewHost,
    CommentNavigationProvider, PopupCountSource
