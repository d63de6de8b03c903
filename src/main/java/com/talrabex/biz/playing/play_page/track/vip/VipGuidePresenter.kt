/*
 * Connects VipGuideViewModel to the host fragment's dialog host. On start it passes the view model
 * the playable-position provider, which also registers the player listener. It then observes
 * guideState and shows the VIP guide dialog for each event. A dialog is shown only while the host
 * is resumed and a dialog host exists, and each shown dialog raises the popup count for logged-out
 * users.
 */
package com.talrabex.biz.playing.play_page.track.vip

import com.talrabex.biz.playing.play_page.track.vip.dialog.DialogViewHost
import com.talrabex.biz.playing.play_page.track.vip.dialog.VipGuideDialogFragment
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

class VipGuidePresenter(
    hostFragment: BaseFragment,
    private val dialogManager: DialogViewHost?,
    private val mGetPlayablePosition: () -> PlayablePosition
): FragmentDelegate<VipGuideViewModel>(VipGuideViewModel::class.java, hostFragment) {

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the view model always holds the current provider before any
        // duration update is checked.
        getViewModel()?.setPlayablePositionProvider(mGetPlayablePosition)
    }

    override fun observeGuide() {
        super.observeGuide()
        getViewModel()?.guideState?.observeNotNull(getHostFragment()) {
            showGuide(data = it)
        }
    }

    private fun showGuide(data: PlayableChange) {
        // Events that arrive while the host is not resumed are dropped here and add nothing to the
        // count.
        if (!getHostFragment().isResumed) {
            return
        }
        dialogManager?.apply {
            VipGuideDialogFragment.showDialog(dialogManager, data)
            incrementPopupCount()
        }
    }

    // Only popups shown to users that are not logged in count towards the daily limit.
    private fun incrementPopupCount(){
        if (AccountManager.isLoggedIn()) {
            return
        }
        // Read-modify-write on the stored value: a count of 2 becomes 3, which canShowToday then
        // compares with VipMaxPopupCountConfig.
        LastAutoPopupCountConfig.updateValue(LastAutoPopupCountConfig.resolveValue() + 1)
    }
}
