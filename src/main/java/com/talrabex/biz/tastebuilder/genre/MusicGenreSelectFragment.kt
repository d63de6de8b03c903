/*
 * Hosts the genre selection page on the music style layout and registers three delegates: an event
 * tracker, the presenter and the auto-scroller. The tracker is created and stored first.
 */
package com.talrabex.biz.tastebuilder.genre

import com.talrabex.biz.tb.TasteBuilderResources
import com.talrabex.biz.tb.event.TbFragment
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.tea.Page

class MusicGenreSelectFragment: BaseDelegateFragment(Page("taste_builder_genre"), SceneRegistry.tasteBuilder) {
    private var genreEventTracker: TbFragment? = null


    override fun getContentLayoutId(): Int = TasteBuilderResources.layout.tb_fragment_music_style_select


    override fun setupDelegates() {
        super.setupDelegates()
        TbFragment().also {
            addDelegate(it)
            genreEventTracker = it
        }
        // The tracker was stored just above, so the presenter receives it rather than null.
        addDelegate(MusicGenrePresenter(this, genreEventTracker))
        addDelegate(MusicGenreAutoScroller(this))
    }

    companion object
}
