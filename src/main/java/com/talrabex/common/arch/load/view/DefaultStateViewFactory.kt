/*
 * Turns a LoadState into the view that a LoadStateView shows, by inflating one of three layouts
 * from ArchResIds. createView picks the branch, and the three open build methods do the inflating,
 * so a subclass can replace one view and keep the selection rules. The constructor values only
 * adjust the empty and error layouts. Each method first asks PatchProxy and returns its result
 * instead when it reports support.
 */
package com.talrabex.common.arch.load.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.util.ext.view.inflateView
import com.talrabex.common.util.ext.view.setBottomMargin
import com.talrabex.common.util.ext.view.setVisible

/**
 * With null text resources the layouts keep their own strings. mShowRetryButton defaults to false,
 * so the retry text shows instead of the button.
 */
open class DefaultStateViewFactory(
  private val mEmptyTextRes: Int? = null,
  private val mErrorTextRes: Int? = null,
  val mRetryBtnMarginBottomPx: Int? = null,
  val mShowRetryButton: Boolean = false
): StateViewFactory {
  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
  override fun createView(state: LoadState, parent: ViewGroup): View? {
    val proxy = PatchProxy.proxy(arrayOf(state, parent),this,quickRedirect,false,15608)
    if (proxy.isSupported) { return (proxy.result as View?)}
    // isLoading is checked before any error code, so a loading state never reaches the code
    // checks. Code 1000000 gives null, which LoadStateView turns into GONE; codes 2000000 and
    // 2100205 give the empty view; every other code gives the error view.
    return when {
      state.isLoading -> buildLoadingView(parent)
      state.error.errorCode == 1000000 -> null
      state.error.errorCode == 2000000 || state.error.errorCode == 2100205 -> buildEmptyView(parent)
      else -> buildErrorView(state, parent)
    }
  }

  /**
   * 子类重写该方法构建状态view（loading view）
   */
  open fun buildLoadingView(parent: ViewGroup): View {
    val proxy = PatchProxy.proxy(arrayOf(parent),this,quickRedirect,false,15604)
    if (proxy.isSupported) { return (proxy.result as View)}
    return parent.inflateView(ArchResIds.layout.arch_default_loading, false)

  }

  /**
   * 子类重写该方法构建状态view（empty view）
   */
  open fun buildEmptyView(parent: ViewGroup): View {
    val proxy = PatchProxy.proxy(arrayOf(parent),this,quickRedirect,false,15607)
    if (proxy.isSupported) { return (proxy.result as View)}
    return parent.inflateView(ArchResIds.layout.arch_load_state_empty, false).apply {
      mEmptyTextRes?.let {
        findViewById<TextView>(ArchResIds.id.arch_empty_text).setText(it)
      }
    }
  }

  /**
   * 子类重写该方法构建状态view（error view）
   */
  open fun buildErrorView(state: LoadState = LoadState.error(), parent: ViewGroup): View {
    val proxy = PatchProxy.proxy(arrayOf(state, parent),this,quickRedirect,false,15606)
    if (proxy.isSupported) { return (proxy.result as View)}
    return parent.inflateView(ArchResIds.layout.arch_load_state_error, false).apply {
      mErrorTextRes?.let {
        findViewById<TextView>(ArchResIds.id.arch_error_text).setText(it)
      }
      // The retry text and the retry button exclude each other: one is visible exactly when the
      // other is not.
      findViewById<View>(ArchResIds.id.arch_retry_text).setVisible(!mShowRetryButton)
      // The ?. call skips error layouts that have no retry button, and the margin is set only when
      // a value was given.
      findViewById<TextView>(ArchResIds.id.arch_retry_btn)?.apply {
        mRetryBtnMarginBottomPx?.let {
          setBottomMargin(it)
        }
        setVisible(mShowRetryButton)
      }
    }
  }
}
