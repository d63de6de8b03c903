/*
 * Gives a Fragment a LoadStateView laid over its root view, created on first request. The view is
 * cached in the root view's tags under a generated key, so later calls reuse it.
 * setFragmentLoadState forwards to that view, and the fragment-first functions forward to the
 * extensions.
 */
package com.talrabex.common.arch.load.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.util.ext.view.ViewIdGenerator

/**
 * A single key, shared by the root-view tags of all fragments.
 */
private val stateViewTagKey = ViewIdGenerator.generateViewId()
@JvmField
var quickRedirect: ChangeQuickRedirect? = null

fun Fragment.setFragmentLoadState(state: LoadState) {
  if (PatchProxy.proxy(arrayOf(this, state),null,quickRedirect,true,15610).isSupported) { return }
  getFragmentStateView()?.setLoadState(state)
}

fun Fragment.getFragmentStateView(): LoadStateView? {
  val proxy = PatchProxy.proxy(arrayOf(this),null,quickRedirect,true,15611)
  if (proxy.isSupported) { return (proxy.result as LoadStateView?)}
  var stateView = view?.getTag(stateViewTagKey) as? LoadStateView
  if (null != stateView) {
    return stateView
  }

  // Without a context, nothing is built and null is returned. Without a root view, the new
  // LoadStateView is returned but neither cached nor attached, so the next call creates another.
  val context = this.context
  if (null != context) {
    stateView = LoadStateView(context)
    view?.setTag(stateViewTagKey, stateView)
    view?.let { stateView.attachToParent(it) }
  }

  return stateView
}

/**
 * The same as fragment.setFragmentLoadState(state), for callers that pass the fragment first.
 */
@JvmName("setLoadStateOf")
fun setFragmentLoadState(fragment: Fragment, state: LoadState) = fragment.setFragmentLoadState(state)

@JvmName("getStateViewOf")
fun getFragmentStateView(fragment: Fragment): LoadStateView? = fragment.getFragmentStateView()

private fun LoadStateView.attachToParent(parent: View) {
  if (PatchProxy.proxy(arrayOf(this, parent),null,quickRedirect,true,15612).isSupported) { return }
  layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  // Only FrameLayout and ConstraintLayout roots receive the view. Any other parent is reported to
  // ApmReporter, and the view stays unattached.
  if (parent is FrameLayout) {
    parent.addView(this)
  } else if (parent is ConstraintLayout) {
    parent.addView(this)
  } else {
    ApmReporter.reportToApm(IllegalStateException("not support parent view: $parent"))
  }
}
