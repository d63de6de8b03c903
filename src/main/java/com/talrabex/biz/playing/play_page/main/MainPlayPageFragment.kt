/*
 * Shows the play page for the "track_reco" page and scene. Its setup stops any current playback
 * first, then adds region, title, recommendation and page-init delegates in that order. The
 * PlayableViewHost ties the player views back to this fragment: navigation is built for each
 * playable, availability is read from the title feature kept in playQueue, and host sizes come
 * from dimension resources. The companion open() reaches the page through a navigator by
 * destination id.
 */
package com.talrabex.biz.playing.play_page.main

import com.talrabex.biz.main.RegionServiceLocator
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.BasePlayPageFragment
import com.talrabex.biz.playing.play_page.navigation.getNavigatorContext
import com.talrabex.biz.playing.play_page.recommed.RecommendFragment
import com.talrabex.biz.playing.play_page.title.main.MainPlayPageTitleFeature
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueAvailability
import com.talrabex.biz.playing.play_page.view.PlayableViewHost
import com.talrabex.common.arch.init.PageInitCallback
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.dimensionPixelSize

class MainPlayPageFragment : BasePlayPageFragment(Page("track_reco"), SceneRegistry.getTrackReco()) {

  /**
   * Stays null until setupDelegates assigns the title feature, so isAvailable reports false before
   * that.
   */
  private var playQueue: QueueAvailability? = null

  override fun getContentLayoutId(): Int {
    return R.layout.playing_fragment_main_play_page_overlap
  }

  override fun setupDelegates() {
    super.setupDelegates()

    // Playback is stopped before any delegate is added; if there is no playing service, this step
    // is skipped.
    PlayingServiceLocator.getPlayingService()?.stopPlayback()

    // 加载地区组建
    RegionServiceLocator.getRegionService()?.createRegionView(this)?.let {
      addDelegate(it)
    }

    // title
    val titleDelegate = MainPlayPageTitleFeature(this)
    // The title feature is also the source of queue availability that the view host reads.
    playQueue = titleDelegate
    addDelegate(titleDelegate)

    // recommend
    addDelegate(RecommendFragment())

    addDelegate(PageInitCallback(true))
  }

  override fun createPlayableViewHost(): PlayableViewHost {
    return object : PlayableViewHost {
      override fun getFragment(): BaseFragment = this@MainPlayPageFragment

      override fun getCount(): Int? = null

      override fun createNavigation(playable: IPlayable?): Navigator? {
        // A null playable gives a null context, which is still passed on to getNavigator.
        val context = playable?.getNavigatorContext(this@MainPlayPageFragment)
        return getNavigator(this@MainPlayPageFragment, context)
      }

      override fun isEnabled(): Boolean = false

      /**
       * Comparing with true turns a null playQueue into false.
       */
      override fun isAvailable(): Boolean = playQueue?.isAvailable() == true

      /**
       * Lyrics may be applied only while this fragment is hidden.
       */
      override fun canApplyLyrics(): Boolean = this@MainPlayPageFragment.isHidden

      override fun isPlaying(): Boolean = true

      override fun getHostHeight(): Int = dimensionPixelSize(
        R.dimen.playing_main_play_page_distance_between_seek_bar_horizontal_axis_and_screen_bottom
      )

      override fun getHostPaddingStart(): Int = dimensionPixelSize(
        R.dimen.playing_seek_bar_padding_start_and_end_in_main_play_page
      )
    }
  }

  companion object {
    fun open(navigator: Navigator) {
      navigator.navigate(R.id.playing_main_play_page)
    }
  }
}
