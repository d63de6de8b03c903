/*
 * Hosts the language-selection page. It registers a tracking delegate and a LanguagePresenter,
 * supplies the layout, and sets the event context.
 */
package com.talrabex.biz.tb.language

import com.talrabex.biz.tb.R
import com.talrabex.biz.tb.event.TbFragment
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page

class MusicLanguageSelectFragment : BaseDelegateFragment(
    Page("taste_builder_language"),
    SceneRegistry.instance.tasteBuilder
) {
    private var eventTracker: TbFragment? = null

    override fun setupDelegates() {
        super.setupDelegates()
        // The tracker is added first and passed to the presenter, so row impressions go through
        // this same instance.
        val tracker = TbFragment()
        addDelegate(tracker)
        eventTracker = tracker
        addDelegate(LanguagePresenter(this, eventTracker))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.tb_fragment_music_language_select
    }

    override fun initEventContext() {
        super.initEventContext()
        // This page reports the genre page as where it was opened from
        eventContext?.from = EventContext.createEmpty().apply {
            // The from context is built new from an empty one carrying only the page, not derived
            // from any incoming context.
            page = Page("taste_builder_genre")
        }
    }

    companion object
}
