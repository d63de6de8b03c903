/*
 * Builds the entries of the playing screen's more-actions menu from the current track and player
 * state, and publishes them as this controller's entity. Once a scheduler is set, a player
 * listener is registered and a first list is built through scheduleOnPlayer. After that, every
 * sleep-timer tick and every switch of playable rebuilds the whole list. Each create function
 * returns one item or null, and nulls are dropped, so buildActions fixes the menu order. dispose
 * unregisters the same listener instance that setScheduler registered.
 */
package com.talrabex.biz.playing.more.actions.menu

import com.talrabex.biz.playing.common.helper.getCurrentTrack
import com.talrabex.biz.playing.more.actions.data.ActionType
import com.talrabex.biz.playing.more.actions.data.MoreActionItem
import com.talrabex.biz.playing.more.actions.data.SleepTimeActionItem
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.widget.track.isDownloaded
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler
import com.talrabex.common.util.ext.getString4

class MoreActionsPresenter : EntityController<List<MoreActionItem>>() {
    private val player: PlayerController = PlayerController
    /**
     * Lazy, but one instance for the controller's whole life, so dispose removes the very object
     * that setScheduler passed to setPlaybackListener.
     */
    private val listener by lazy { PlayerListener() }

    /**
     * Color resource id that every item uses as its text color.
     */
    private val tintColor = PlayingResources.color.common_base2

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        // Registered only after super.setScheduler, so listener pushes cannot come before the base
        // class has its scheduler.
        player.setPlaybackListener(listener)

        player.scheduleOnPlayer {
            pushActions()
        }
    }

    private fun pushActions() {
        setEntity(buildActions())
    }

    private fun buildActions(): List<MoreActionItem> {
        // With no current track the menu is empty, and no entry is shown, not even sleep time.
        val track = player.getCurrentTrack() ?: return emptyList()
        return listOfNotNull(
            createDownloadAction(track),
            createSleepTimeAction(),
            createArtistAction(track),
            createAlbumAction(track),
            createReportAction(track)
        )
    }

    private fun createDownloadAction(track: Track): MoreActionItem? {
        // Over-sea channels get no download entry.
        if (AppInfo.appChannel.isOverSea()) return null
        val needVipResource = track.onlyVipDownload
        // Downloaded is checked first, so a downloaded VIP-only track gets the downloaded icon,
        // not the VIP one.
        val icon = when {
            track.isDownloaded() -> PlayingResources.string.iconfont_panel_downloaded
            needVipResource -> PlayingResources.string.iconfont_vip_download
            else -> PlayingResources.string.iconfont_metab_action_download
        }
        val title = PlayingResources.string.playing_more_dialog_download.getString4()

        return MoreActionItem(
            type = ActionType.DOWNLOAD,
            iconRes = icon,
            textRes = title,
            textColorRes = tintColor
        )
    }

    private fun createSleepTimeAction(): MoreActionItem {
        val remainTime = player.getRemainingSleepTime()
        // With no active timer the countdown text is empty; otherwise the seconds are split into
        // minutes and seconds, e.g. 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as "02 : 05".
        val conclusion = when {
            remainTime == null -> ""
            else -> String.format("%02d : %02d", remainTime / 60, remainTime % 60)
        }
        return SleepTimeActionItem(
            type = ActionType.SLEEP_TIME,
            iconRes = PlayingResources.string.iconfont_songtab_more_alarm,
            textRes = PlayingResources.string.playing_more_dialog_time_off.getString4(),
            textColorRes = tintColor,
            conclusion = conclusion
        )
    }

    private fun createArtistAction(track: Track): MoreActionItem? {
        return when {
            // A track with no artists gets no view-artist entry.
            track.artists.isEmpty() -> null
            else -> MoreActionItem(
                type = ActionType.VIEW_ARTIST,
                iconRes = PlayingResources.string.iconfont_songtab_more_artist,
                textRes = PlayingResources.string.playing_more_dialog_view_artist.getString4(),
                textColorRes = tintColor
            )
        }
    }

    private fun createAlbumAction(track: Track): MoreActionItem? {
        return when {
            // An album with an empty id gets no view-album entry.
            track.album.id.isEmpty() -> null
            else -> MoreActionItem(
                type = ActionType.VIEW_ALBUM,
                iconRes = PlayingResources.string.iconfont_songtab_more_album,
                textRes = PlayingResources.string.playing_more_dialog_view_album.getString4(),
                textColorRes = tintColor
            )
        }
    }

    private fun createReportAction(track: Track): MoreActionItem? {
        val artistId = track.artists.map { it.id }
        return when {
            // The report entry is hidden when the signed-in user's id is among the ids of the
            // track's artists.
            artistId.contains(AccountManager.getUserId()) -> null
            else -> MoreActionItem(
                type = ActionType.REPORT,
                iconRes = PlayingResources.string.iconfont_action_report,
                textRes = PlayingResources.string.playing_more_dialog_report.getString4(),
                textColorRes = tintColor
            )
        }
    }

    override fun dispose() {
        // Removed first, so later ticks or track switches no longer call pushActions on this
        // controller.
        player.removePlaybackListener(listener)
        super.dispose()
    }

    private inner class PlayerListener : PlayQueueObserver {
        /**
         * Fires on each sleep-timer tick to refresh the countdown text, but the whole list is
         * rebuilt each time.
         */
        override fun onRemainingTimeTick(time: Long?) {
            pushActions()
        }

        override fun onPlayableSwitched(playable: IPlayable) {
            pushActions()
        }
    }
}
