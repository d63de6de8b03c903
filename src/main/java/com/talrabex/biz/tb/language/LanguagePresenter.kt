/*
 * Drives the language-selection page: it finds the views, fills the list from
 * TasteBuilderViewModel and sends taps back to that view model. The view model is taken from the
 * parent fragment's scope, so it is shared with the other taste-builder pages. With no parent
 * fragment it stays null, and every viewModel?. call then does nothing. Each langs emission
 * rebuilds all list items, while langTip only replaces the caption text.
 */
package com.talrabex.biz.tb.language

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.tb.R
import com.talrabex.biz.tb.TasteBuilderDelegate
import com.talrabex.biz.tb.TasteBuilderPageDelegate
import com.talrabex.biz.tb.TasteBuilderViewModel
import com.talrabex.biz.tb.event.TBShowEventContext
import com.talrabex.biz.tb.event.TbFragment
import com.talrabex.biz.tb.widgtet.SpaceItemDecoration
import com.talrabex.common.arch.net.entity.BoostLang
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.util.DensityUtils
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dip2px

class LanguagePresenter(hostFragment: BaseFragment, private val eventTracker: TbFragment?)  :
    TasteBuilderDelegate(hostFragment) {

    /**
     * Forwards row callbacks to the view model and the tracker, both read at call time, so a view
     * model assigned later in initViewModel is still reached.
     */
    private val interaction = object : LanguageAdapter.Interaction {
        override fun onLanguageSelected(lang: BoostLang?, selected: Boolean) {
            viewModel?.selectLanguage(lang, selected)
        }

        override fun trackImpression(eventContext: TBShowEventContext, impressionView: ImpressionView) {
            eventTracker?.trackImpression(eventContext, impressionView)
        }
    }

    /**
     * Lazy, so onViewCreated and the langs observer share one instance, whichever touches it
     * first.
     */
    private val adapter: LanguageAdapter by lazy {
        LanguageAdapter(interaction)
    }

    private var titleView: TextView? = null

    private var selectedLanguageView: TextView? = null

    private var recyclerView: RecyclerView? = null

    private var skipView: TextView? = null

    private var arrowView: TextView? = null

    override fun initViewModel() {
        mHostFragment.parentFragment?.let { parent ->
            val viewModel = ViewModelProviders.of(parent).get(TasteBuilderViewModel::class.java)
            this.viewModel = viewModel
        }
    }

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        titleView = parentView.findViewById(R.id.selected)
        selectedLanguageView = parentView.findViewById(R.id.selected_language)
        skipView = parentView.findViewById(R.id.tb_tv_skip)
        arrowView = parentView.findViewById(R.id.arrow_left)
        recyclerView = parentView.findViewById(R.id.rv_language)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(12f)))
            adapter = this@LanguagePresenter.adapter
        }
        // On wide screens the title's bottom margin also clears the navigation bar: at 3x density
        // 8dp is 24px, and with a 48px bar the margin becomes 72px. Otherwise it is only 8dp.
        // Without margin params the margin step is skipped.
        val lp = titleView?.layoutParams as? ViewGroup.MarginLayoutParams
        val hasNavBar = TasteBuilderPageDelegate.isWideScreen()
        if (lp != null) {
            lp.bottomMargin = if (hasNavBar) ScreenUtil.navigationBarHeight + 8.dip2px()
            else 8.dip2px()
        }
        titleView?.layoutParams = lp
        bindClickListeners()
    }

    /**
     * Each handler does nothing while there is no view model.
     */
    private fun bindClickListeners() {
        titleView?.setOnClickListener() {
            viewModel?.confirmLanguages()
        }

        skipView?.setOnClickListener() {
            viewModel?.skipLanguages()
        }

        arrowView?.setOnClickListener() {
            viewModel?.markLangDone()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, but only when the host has an event context.
        mHostFragment.eventContext?.let { viewModel?.setLanguageContext(it) }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.let { viewModel ->
            viewModel.langs.observeNotNull(mHostFragment) {
                // The raw list is reported before each BoostLang is wrapped in a new LanguageItem.
                // New items have no entry in LanguageViewHolder's selection map, so they bind
                // unselected.
                reportDataContexts(it)
                val items = it.map { lang -> LanguageItem(lang) }
                adapter.setItems(items)
            }

            viewModel.langTip.observeNotNull(mHostFragment) { title ->
                selectedLanguageView?.text = title
            }
        }
    }
}
