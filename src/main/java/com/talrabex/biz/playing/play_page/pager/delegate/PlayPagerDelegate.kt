/*
 * Connects a pager view controller to PlayingViewModel for a host fragment. Once the view exists,
 * it builds a PlayPagerDelegateImpl whose PagerHost callbacks pass pager events and skip checks on
 * to the view model. observeData then sends queue, player and state LiveData back into that
 * controller. Start, pause and stop are forwarded to the view model as well.
 */
package com.talrabex.biz.playing.play_page.pager.delegate

import android.view.View
import androidx.fragment.app.FragmentManager
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.host.PagerHost
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.PlayPagerDelegateImpl
import com.talrabex.biz.playing.play_page.pager.delegate.view_controller.PlayPagerDelegate as PlayPagerViewController
import com.talrabex.biz.playing.play_page.pager.delegate.view_model.PlayingViewModel
import com.talrabex.biz.playing.play_page.view.PlayableView
import com.talrabex.biz.playing.play_page.view.PlayableViewHost
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

class PlayPagerDelegate(
  private val mFragmentManager: FragmentManager,
  private val mPlayableViewHost: PlayableViewHost,
  hostFragment: BaseFragment,
) : FragmentDelegate<PlayingViewModel>(PlayingViewModel::class.java, hostFragment), PlayableView {

  /**
   * Null until onViewCreated, so observer emissions that arrive earlier are dropped by the safe
   * calls.
   */
  private var viewController: PlayPagerViewController? = null

  override fun onViewCreated(parentView: View) {
    super.onViewCreated(parentView)
    bindViewController(parentView)
  }

  private fun bindViewController(contentView: View) {
    val viewController = PlayPagerDelegateImpl(
      contentView,
      object : PagerHost {
        override fun onPlayableChanged() {
          getViewModel()?.onPlayableChanged()
        }

        override fun onPlayableStateChanged(isOnRender: Boolean) {
          getViewModel()?.onPlayableStateChanged(isOnRender)
        }

        override fun canSkipToPrevious(): Boolean {
          // With no view model, skipping is reported as not allowed.
          return getViewModel()?.canSkipToPrevious() ?: false
        }

        override fun canSkipToNext(): Boolean {
          return getViewModel()?.canSkipToNext() ?: false
        }

        override fun onSettled() {
          getViewModel()?.onSettled()
        }

      },
      mFragmentManager,
      mPlayableViewHost,
    )
    this.viewController = viewController
  }

  override fun onStart() {
    super.onStart()
    // The view model's controllers are reset on every start, not only the first one.
    getViewModel()?.resetControllers()
  }

  override fun observeData() {
    super.observeData()
    getViewModel()?.queueLiveData?.observeNotNull(getHostFragment()) {
      // The update is posted to the host view's queue, so updatePlayables runs later on the UI
      // thread; if the host fragment has no view, nothing is posted.
      getHostFragment().view?.post {
        viewController?.updatePlayables(it)
      }
    }
    getViewModel()?.playerLiveData?.observeNotNull(getHostFragment()) {
      // The emitted player value is ignored, and any non-null update settles the pager.
      viewController?.onSettle()
    }
    getViewModel()?.stateLiveData?.observeNotNull(getHostFragment()) {
      // Any non-null state emission makes the controller prepare for a change.
      viewController?.prepareChange()
    }
  }

  override fun onPause() {
    getViewModel()?.onPause()
  }

  override fun onStop() {
    getViewModel()?.onStop()
  }
}
