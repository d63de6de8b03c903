/*
 * Drives a two-step pager, genre selection and then language selection, only through view model
 * events, because swiping is disabled. observeViewModel subscribes to the view model and then
 * starts loading. genreDone moves forward one page, while langDone and the back key move back one
 * page. loadState is mirrored onto the host fragment. saveSuccess ends the flow: it marks the
 * config as shown, releases the playing service and navigates to the play tab.
 */
package com.talrabex.biz.tb

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.tastebuilder.genre.MusicGenreSelectFragment
import com.talrabex.biz.tb.language.MusicLanguageSelectFragment
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.tea.event.tb.TBConfirmClickStatus
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.util.ScreenUtil

internal class TasteBuilderPageDelegate(
    mHostFragment: BaseFragment
) : FragmentDelegate<TasteBuilderViewModel>(
    TasteBuilderViewModel::class.java,
    mHostFragment,
) {
    companion object {
        fun isWideScreen() = ScreenUtil.isHeightAbove(750)
    }

    private var viewPager: ViewPager2? = null
    private var pagerAdapter: TasteBuilderPagerAdapter? = null
    private val tabsLazy = lazy {
        listOf(
            MusicGenreSelectFragment::class.java,
            MusicLanguageSelectFragment::class.java,
        )
    }

    override fun onInitView(parentView: View) {
        super.onInitView(parentView)
        viewPager = parentView.findViewById(TasteBuilderResources.id.tb_vp2)
        pagerAdapter = TasteBuilderPagerAdapter(getHostFragment(), getTabFragmentClasses())
        viewPager?.let { vp ->
            vp.adapter = pagerAdapter
            // With two pages, a limit of one keeps the neighbouring page alive, so both tab
            // fragments stay created.
            vp.offscreenPageLimit = 1
            // Swiping is blocked, so pages change only through scrollToNextPage and handleBack.
            vp.isUserInputEnabled = false
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        getViewModel()?.also {
            it.saveSuccess.observeNotNull(getHostFragment()) {
                handleCompletion()
            }
            it.langDone.observeNotNull(getHostFragment()) {
                onBackRequested()
            }
            it.loadState.observeNotNull(getHostFragment()) {
                getHostFragment().setFragmentLoadState(it)
            }
            it.genreDone.observeNotNull(getHostFragment()) {
                scrollToNextPage()
            }
            // Loading starts only after all observers above are registered.
            it.loadBoostData()
        }
    }

    private fun scrollToNextPage() {
        viewPager?.run {
            // From page 0 this goes to page 1. From page 1 it asks for page 2, which ViewPager2
            // clamps to the last page, so the pager stays where it is.
            val nextIndex = currentItem + 1
            setCurrentItem(nextIndex, true)
        }
    }

    private fun handleCompletion() {
        getViewModel()?.markConfigShown()
        PlayingServiceLocator.getPlayingService()?.release()
        navigateToPlayTab()
    }

    private fun navigateToPlayTab() {
        getHostFragment().getNavigator()?.navigate(TasteBuilderResources.id.navigation_tab_play)
    }

    private fun onBackRequested() {
        handleBack()
    }

    // Goes back one page; on the first page the app is moved to the background.
    private fun handleBack() {
        viewPager?.run {
            val cIndex = currentItem
            // The return inside the inline run exits handleBack. moveTaskToBack therefore runs
            // only when there is no pager or the pager is on page 0. For example, page 1 goes to
            // page 0 and reports BACK.
            if (cIndex > 0) {
                setCurrentItem(cIndex - 1, true)
                getViewModel()?.reportLangConfirm(TBConfirmClickStatus.BACK)
                return
            }
        }
        getHostFragment().activity?.moveTaskToBack(true)
    }

    /**
     * Returns true for every press, marking it as handled.
     */
    override fun onBackPressed(): Boolean {
        handleBack()
        return true
    }

    private fun getTabFragmentClasses(): List<Class<out BaseFragment>> {
        return tabsLazy.value
    }
}
