package com.talrabex.biz.comment.comment

import android.view.View
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode

class TrackCommentFragment {

  private class TrackPlayClickListener(
      private val fragment: TrackCommentFragment,
      private val track: Track
  ) : View.OnClickListener {

    /**
     * Nothing happens if the track is not playable or no playing service is available.
     */
    override fun onClick(v: View?) {
      if (!fragment.checkTrackPlayable(track)) return

      val service = PlayingServiceLocator.getService() ?: return
      val playController = service.getPlayQueue()
      // Auto play is enabled and the navigation listener removed only when playTrack succeeds, all
      // run through scheduleOnPlayer.
      playController.scheduleOnPlayer {
        if (!fragment.playTrack(track, playController)) return@scheduleOnPlayer
        playController.setAutoPlayMode(AutoPlayMode.Enabled)

        fragment.getNavigator()?.let {
          service.removeNavigationListener(it)
        }
      }
    }
  }
}
