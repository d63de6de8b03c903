/*
 * Sets up the navigation bar for the downloading page. It gets the DownloadingViewModel scoped to
 * the host fragment, the same instance that DownloadingListDelegate obtains, but never calls
 * loadData on it. It sets a fixed title and a back arrow that navigates up, then replaces the
 * title each time the view model's titleText emits. observeData runs last so that navigationBar is
 * already looked up when the observer first fires.
 */
package com.talrabex.biz.download.downloading.delegate

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.DownloadingViewModel
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.util.ext.getString4

class DownloadingNavDelegate(private val hostFragment: BaseFragment): FragmentComponent {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private var navigationBar: NavigationBar? = null
    private var viewModel: DownloadingViewModel? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, bundle), this, changeQuickRedirect, false, 1071).isSupported) return
        super.onViewCreated(view, bundle)
        initViewModel()
        initNavigationBar(view)
        observeData()
    }

    private fun initNavigationBar(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1077).isSupported) return
        // If the id is missing, navigationBar stays null, and every later setTitle call, including
        // the observer's, is skipped.
        navigationBar = view.findViewById(R.id.download_nb_downloading)
        navigationBar?.apply {
            // This fixed title shows only until titleText delivers its first value.
            setTitle(getString4(R.string.download_fragment_downloading_title))
            // The icon is given as a string resource id, not a drawable id.
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationOnClickListener(object : View.OnClickListener  {
                override fun onClick(v: View?) {
                    // Here the proxy target is the anonymous click listener, not the delegate.
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 1063).isSupported) return
                    hostFragment.navigateUp()
                }
            })
        }
    }

    private fun initViewModel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1072).isSupported) return
        // Uses the same provider key as DownloadingListDelegate, hostFragment plus the class, so
        // both delegates share state.
        viewModel = ViewModelProviders.of(hostFragment).get(DownloadingViewModel::class.java)
    }

    private fun observeData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1066).isSupported) return
        viewModel?.run {
            // titleText is observed with hostFragment as lifecycle owner, and each value
            // overwrites the bar title.
            observeNotNull(titleText, hostFragment) {
                if (PatchProxy.proxy(arrayOf(it), this@DownloadingNavDelegate, changeQuickRedirect, false, 1064).isSupported) return@observeNotNull
                navigationBar?.setTitle(it)
            }
        }
    }
}
