/*
 * Shows the title text from TitleTextViewModel's textState in the title TextView. The TextView is
 * looked up when the view is created, and each onStart registers the observer that copies every
 * model's title into it.
 */
package com.talrabex.biz.playing.play_page.title.sub.text

import android.view.View
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

/**
 * 标题文案显示
 */
class TitleTextDelegate(hostFragment: BaseFragment) : FragmentDelegate<TitleTextViewModel>
    (TitleTextViewModel::class.java, hostFragment){

    private var titleTextView: TextView? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        bindTitleTextView(view)
    }

    private fun bindTitleTextView(view: View) {
        titleTextView = view.findViewById(R.id.playing_title_text_view)
    }

    override fun onStart() {
        super.onStart()
        // Dropping the owner's earlier observers first keeps repeated onStart calls from stacking
        // duplicate observers.
        getViewModel()?.textState?.removeObservers(getLifecycleOwner())
        getViewModel()?.textState?.observeNotNull(getLifecycleOwner()){
            // If the TextView was not found, the title is dropped.
            titleTextView?.setText(it.title)
        }
    }
}
