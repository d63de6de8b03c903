/*
 * Shows and manages a VIP guide banner inside a container of the host page, driven by the view
 * model. Playable events from the player go to the view model, and its guide state either adds the
 * banner, updates its text or removes it. A true login state opens the hybrid VIP page. A refresh
 * asks the view model for a popup only when this item is at the current position, a banner exists
 * and the host is resumed. If the host is not resumed, the refresh is deferred until
 * onPageVisible. The container is found in onViewCreated, and a banner can only be built after
 * that.
 */
package com.talrabex.biz.playing.play_page.track.guide

import android.view.View
import android.widget.LinearLayout
import com.talrabex.biz.hybrid.HybridServiceLocator.Companion.getHybridServices
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.vip.PopupCountSource
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.privacy.PrivacyServiceProvider.getPrivacyService
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.util.ext.view.setDebouncedClickListener

class VipGuideFragment(
        hostFragment: BaseFragment,
        private val vipTrackParams: PopupCountSource?,
        private val mGetPlayablePosition: () -> PlayablePosition
) : FragmentDelegate<VipGuideViewModel>(VipGuideViewModel::class.java, hostFragment), PlayableListener {
    /**
     * Stays null until onViewCreated; showVipGuide does nothing without it.
     */
    private var guideContainer: LinearLayout? = null
    /**
     * Non-null exactly while a banner created here sits in the container; removeGuide clears it so
     * a later show builds a new one.
     */
    private var guideView: VipGuideView? = null
    /**
     * Set when a refresh is requested while the host is not resumed; onPageVisible consumes it
     * once.
     */
    private var pendingRefresh = false
    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        bindContainer(parentView)
    }

    private fun bindContainer(view: View) {
        guideContainer = view.findViewById(PlayingResources.id.playing_seek_hide_container_view)
    }

    override fun onPageResume() {
        super.onPageResume()
        // Runs on every resume, so the view model is rebound to the host's current event context
        // each time.
        viewModel?.bind(hostFragment.getEventContext())
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        viewModel?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        viewModel?.onPlayableBound(playable)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.getGuideState()?.observeNotNull(hostFragment) {
            onGuideStateChanged(it)
        }
        // Only a true value opens the VIP page; a false value is ignored.
        viewModel?.getLoginState()?.observeNotNull(hostFragment) {
            if (it) {
                openVipPage()
            }
        }
    }

    private fun onGuideStateChanged(guideState: VipGuideState) {
        if (guideState.isShow) {
            showVipGuide(guideState.text)
        } else {
            removeGuide()
        }
    }

    private fun showVipGuide(text: String) {
        // With a banner already attached, only its text changes, so observers, the purchase id and
        // the click handler are not set up a second time.
        if (guideView != null) {
            guideView?.setVipText(text)
            return
        }
        // Before onViewCreated there is no container, so no banner is created and guideView stays
        // null; a later show state tries again.
        val context = guideContainer?.context ?: return
        val vipGuideView = VipGuideView(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        vipGuideView.setVipText(text)
        vipGuideView.layoutParams = params
        vipGuideView.setDebouncedClickListener {
            // clicks are ignored while the privacy service is in basic mode
            val privacyService = getPrivacyService()
            if (privacyService != null && privacyService.checkBasicMode()) {
                return@setDebouncedClickListener
            }
            // The click reports the button press first, then the popup confirmation.
            viewModel?.onVipButtonClicked()
            viewModel?.onPopConfirm()
        }
        // Account observation starts once for each banner created here.
        viewModel?.observeAccountChanges()
        // Index 0 puts the banner before the container's other children.
        guideContainer?.addView(vipGuideView, 0)
        guideView = vipGuideView
        viewModel?.initPurchaseId()
        // Runs after guideView is assigned, because refreshGuide returns early while it is null.
        refreshGuide()
    }

    private fun openVipPage() {
        // Without a navigator the VIP page is not opened.
        val navigator = hostFragment.getNavigator(viewModel?.buildEventContext()) ?: return
        getHybridServices()?.run {
            // The hybrid URI for "vip" is wrapped as a "my_vip" deep link, with show_nav_bar=0
            // added as a query parameter.
            val schemaUri = "vip"
                .toLynxUri()
                .toDeepLinkUri("my_vip")
                .buildUpon()
                .appendQueryParameter("show_nav_bar", "0")
                .build()
            // navOptions is null when no popup count is available.
            openHybridFragment(navigator, schemaUri, navOptions = createOpenParams())
        }
    }


    override fun onPositionChanged(position: PlayablePosition?) {
        refreshGuide()
        updateGuideVisibility()
    }

    private fun updateGuideVisibility() {
        // The banner animates only while this item is at the current position and the host is
        // resumed; any other case hides it.
        if (mGetPlayablePosition() == PlayablePosition.CURRENT && hostFragment.isResumed) {
            guideView?.showGuide()
        } else {
            guideView?.hideGuide()
        }
    }

    override fun onPageVisible() {
        if (pendingRefresh) {
            pendingRefresh = false
            refreshGuide()
        }
        // showGuide itself chooses between animating and hiding, based on the login state.
        guideView?.showGuide()
    }

    override fun onPageHidden() {
        super.onPageHidden()
        guideView?.hideGuide()
    }

    private fun refreshGuide() {
        // At a non-current position this returns without setting pendingRefresh, so no refresh is
        // deferred for it.
        if (mGetPlayablePosition() != PlayablePosition.CURRENT) {
            return
        }
        if (guideView == null) {
            return
        }
        if (!hostFragment.isResumed) {
            pendingRefresh = true
            return
        }
        viewModel?.showPopUp()
    }

    private fun removeGuide() {
        // Does nothing when no banner is attached, so repeated hide states are harmless.
        val view = guideView ?: return
        view.hideGuide()
        guideContainer?.removeView(view)
        guideView = null
    }

    private fun createOpenParams(): androidx.navigation.xcommon.g? {
        // Returns null when either vipTrackParams or its count is null; otherwise the options are
        // built from the count.
        return vipTrackParams?.getCount()?.let {
            androidx.navigation.p.a_2().e(it).a()
        }
    }
}
