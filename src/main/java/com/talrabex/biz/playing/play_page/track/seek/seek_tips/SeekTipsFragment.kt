/*
 * Ties the seek tips to a page's view lifecycle. Once the view exists, it builds a SeekTipsManager
 * on that view and registers the manager with the shared seek bar listener registry. Before the
 * view is torn down, it unregisters the same manager. Seek events reach the tips only between
 * those two calls.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_tips

import android.os.Bundle
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.lyric.short_lyrics.LyricLineProvider
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarListener
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarListenerRegistry
import com.talrabex.common.arch.page.fragment.FragmentComponent

class SeekTipsFragment(
    private val mLyricsProvider: LyricLineProvider,
    private val mCompositeSeekBarListener: SeekBarListenerRegistry
) : SeekBarListener, FragmentComponent {

    private var seekTipsManager: SeekTipsManager? = null

    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    view,
                    savedInstanceState
                ), this, quickRedirect, false, 10476
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
    }

    private fun bindView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 10479).isSupported) {
            return
        }
        initSeekTipsManager(view)
    }

    private fun initSeekTipsManager(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 10490).isSupported) {
            return
        }
        // The manager is registered in the same step in which it is stored, so the field holds
        // exactly the instance that onDestroyView later removes.
        seekTipsManager = SeekTipsManager(view, mLyricsProvider).also {
            mCompositeSeekBarListener.addListener(it)
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                quickRedirect,
                false,
                10487
            ).isSupported
        ) {
            return
        }
        // Unregistering happens before super tears down the view. If onViewCreated never ran, the
        // field is null and nothing is removed.
        seekTipsManager?.let {
            mCompositeSeekBarListener.removeListener(it)
        }
        super.onDestroyView()
    }
}
