/*
 * A FrameLayout that shows one child for the current LoadState, and its StateViewFactory builds
 * that child. setLoadState removes the old child and asks the factory for a new view. It wires the
 * new view's clickable parts to report the state to the OnStateViewClickListener, and it hides the
 * layout when the factory returns null. Swapping the factory replays the last state, so the new
 * factory rebuilds the view. An optional PositionController, made by createPositionController, is
 * told about attach and visibility changes.
 */
package com.talrabex.common.arch.load.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.findViewsWithTag
import com.talrabex.common.util.ext.view.setDelayedClickListener
import com.ss.android.agilelogger.ALog

class LoadStateView: FrameLayout {

  //region fields
  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * The last state applied. setLoadState compares against it to skip repeats, and
   * setStateViewFactory replays it.
   */
  private var loadState: LoadState? = null
  private var clickListener: OnStateViewClickListener? = null
  private var positionController: PositionController? = null

  /**
   * Assigning this property directly does not rebuild the current view; setStateViewFactory does.
   */
  @set:JvmName("assignStateViewFactory")
  var stateViewFactory: StateViewFactory = DefaultStateViewFactory()

  @set:JvmName("assignOnStateViewClickListener")
  var onStateViewClickListener: OnStateViewClickListener?
    get() = clickListener
    set(value) {
      clickListener = value
    }

  /**
   * The child the factory last returned, or null when it returned none. PositionController reads
   * its measured height.
   */
  var stateView: View? = null
  //endregion fields
  //region lifecycle
  constructor(context: Context) : super(context) {
    setup()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setup()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    setup()
  }

  fun setup() {
  }
  //endregion lifecycle
  //region fun
  fun setStateViewFactory(factory: StateViewFactory) {
    if (PatchProxy.proxy(arrayOf(factory),this,quickRedirect,false,15622).isSupported) { return }
    stateViewFactory = factory
    // loadState is cleared before the replay, so the equality check in setLoadState does not stop
    // the rebuild.
    loadState?.let {
      loadState = null
      setLoadState(it)
    }
  }

  fun setLoadState(state: LoadState) {
    if (PatchProxy.proxy(arrayOf(state),this,quickRedirect,false,15614).isSupported) { return }
    if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
      if (!LazyLogger.isInitialized) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.buildTag("LoadStateView"), "setLoadState: $state")
    }
    // An equal repeated state keeps the existing view and its click listeners.
    if (loadState == state) {
      return
    }
    loadState = state

    for(index in 0 until childCount) {
      getChildAt(index).clearAnimation()
    }
    removeAllViews()

    val createdView = stateViewFactory.createView(state, this)
    var ret: Int
    if (null != createdView) {
      val clickableViews = findClickableViews(createdView)
      for (view in clickableViews) {
        // Each listener captures this call's state, so a click reports the state the view was
        // built for.
        view.setDelayedClickListener {
          if (PatchProxy.proxy(arrayOf(it),this,quickRedirect,false,15613).isSupported) { return@setDelayedClickListener }
          notifyStateClick(state)
        }
      }
      addView(createdView)
      ret = View.VISIBLE
    } else {
      ret = View.GONE
    }
    visibility = ret
    stateView = createdView
  }

  private fun findClickableViews(view: View): List<View> {
    val proxy = PatchProxy.proxy(arrayOf(view),this,quickRedirect,false,15617)
    if (proxy.isSupported) { return (proxy.result as List<View>) }
    // Children tagged with the arch_state_clickable_view string become the click targets. If none
    // are tagged, the whole created view is the target.
    var clickableViews = view.findViewsWithTag(getString4(ArchResIds.string.arch_state_clickable_view))
    if (clickableViews.isEmpty()) {
      clickableViews = listOf(view)
    }
    return clickableViews
  }

  fun setOnStateViewClickListener(listener: OnStateViewClickListener) {
    if (PatchProxy.proxy(arrayOf(listener),this,quickRedirect,false,15623).isSupported) { return }
    this.clickListener = listener
  }

  public override fun onAttachedToWindow() {
    if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15615).isSupported) { return }
    super.onAttachedToWindow()
    // positionController stays null until createPositionController runs, so these hooks do nothing
    // before then.
    positionController?.onAttached()
  }

  public override fun onVisibilityChanged(changedView: View, visibility: Int) {
    if (PatchProxy.proxy(arrayOf(changedView, visibility),this,quickRedirect,false,15620).isSupported) { return }
    super.onVisibilityChanged(changedView, visibility)
    positionController?.onStateVisibilityChanged()
  }

  fun createPositionController() {
    if (PatchProxy.proxy(emptyArray(),this,quickRedirect,false,15624).isSupported) { return }
    positionController = PositionController(this)
  }

  private fun notifyStateClick(state: LoadState) {
    if (PatchProxy.proxy(arrayOf(state),this,quickRedirect,false,15625).isSupported) { return }
    clickListener?.onStateViewClick(state)
  }

  // endregion fun
}
