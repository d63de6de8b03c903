/*
 * Shows or hides the region-not-supported view in a host fragment by following RegionViewModel's
 * regionLiveData, where false means the region is unsupported. The view is looked up in
 * onViewCreated, which must run before onViewReady. If it has not run, the null-safe call silently
 * drops the visibility updates.
 */
package com.talrabex.biz.main.init.region

import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.main.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.util.ext.view.setVisible

class RegionNotSupportedView(mHost: BaseFragment) :
  FragmentDelegate<RegionViewModel>(RegionViewModel::class.java, mHost) {

  private var notSupportedView: View? = null

  override fun onViewCreated(parentView: View) {
    super.onViewCreated(parentView)
    ApmReporter.reportView(parentView.findViewById<View>(R.id.region_not_supported_view_stub))
    notSupportedView = parentView.findViewById(R.id.region_not_supported_view_stub)
  }

  override fun onViewReady() {
    super.onViewReady()
    // Observation follows the host fragment's lifecycle, and nothing is observed when viewModel is
    // null.
    viewModel?.regionLiveData?.observe(hostFragment, Observer { region ->
      val visibility = !region
      notSupportedView?.setVisible(visibility)
      // The listener is set only when the view is shown.
      if (visibility) {
        hostFragment.run {
          // 消耗点击事件，防止影响到下面的view
          view?.findViewById<View>(R.id.region_not_supported_container)?.setOnClickListener { }
        }
      }
    })
  }
}
