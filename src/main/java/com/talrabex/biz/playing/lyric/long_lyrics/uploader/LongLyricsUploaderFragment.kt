/*
 * Displays who uploaded the current lyrics. From onStart it observes the view model's uploader
 * info and writes each non-null value's name into the text view. The view model can be null, and
 * the text view is updated only when it is set.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.uploader

import android.view.View
import android.widget.TextView
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

class LongLyricsUploaderFragment protected constructor() : FragmentDelegate<UploaderViewModel>(null, null) {

    private var uploaderTextView: TextView? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initViews(parentView)
    }

    override fun onStart() {
        super.onStart()
        // The observer is tied to lifecycleOwner, so null emissions are skipped.
        viewModel?.uploaderInfo?.observeNotNull(lifecycleOwner) {
            uploaderTextView?.text = it.uploaderName
        }
    }

    override fun initViews(parentView: View) {
    }
}
