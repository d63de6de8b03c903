/*
 * Fills the playable-name and artists-name text views of the long-lyrics page from the host
 * fragment's arguments. In onViewCreated it reads a LongLyricsData parcelable under
 * key_long_lyrics_data and hands it to bindData. bindData splits it into playableName and
 * artistsName for bindName and bindArtists, and each of those looks up its TextView in the created
 * view and sets the text. The other lifecycle overrides only run the PatchProxy redirect check and
 * then the FragmentComponent default.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.lyric.long_lyrics.LongLyricsData
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent

class LyricsInfoDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each override from here to onStop returns without calling super when PatchProxy reports
     * isSupported; otherwise it does only what the interface default does.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8004)
            .isSupported
        ) {
            return
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7994)
            .isSupported
        ) {
            return
        }
        super.onDestroy()
    }

    override fun onDetach() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8003)
            .isSupported
        ) {
            return
        }
        super.onDetach()
    }

    override fun onBackPressed(): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7996)
        // A redirected call must carry a Boolean result or the cast fails; otherwise the default
        // back-press answer is returned.
        return if (proxy.isSupported) (proxy.result as Boolean) else super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val proxy = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 7998)
        // Returns the redirected result, which may be null, or else the default; this component
        // inflates nothing itself.
        return if (proxy.isSupported) proxy.result as View? else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8006).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 7991).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * New arguments are not re-read here, so the names bound in onViewCreated stay as they were.
     */
    override fun onNewArguments(args: Bundle) {
        if (PatchProxy.proxy(arrayOf(args), this, changeQuickRedirect, false, 7992).isSupported) {
            return
        }
        super.onNewArguments(args)
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8007).isSupported) {
            return
        }
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(arrayOf(outState), this, changeQuickRedirect, false, 7997).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8001).isSupported) {
            return
        }
        super.onResume()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 7999).isSupported) {
            return
        }
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7993).isSupported) {
            return
        }
        super.onPause()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7990).isSupported) {
            return
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 7995).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Null when the host has no arguments or nothing is stored under this key; the binders
        // still run and then show no text.
        val data = mHostFragment.arguments?.getParcelable<LongLyricsData>("key_long_lyrics_data")
        bindData(view, data)
    }

    /**
     * A null data leaves both names null, so the text views are emptied rather than skipped.
     */
    private fun bindData(view: View, data: LongLyricsData?) {
        if (PatchProxy.proxy(arrayOf(view, data), this, changeQuickRedirect, false, 8000).isSupported) {
            return
        }
        bindName(view, data?.playableName)
        bindArtists(view, data?.artistsName)
    }

    /**
     * findViewById searches the given view and its children; when the id is absent the result is
     * null and no name is set.
     */
    private fun bindName(view: View, playableName: String?) {
        if (PatchProxy.proxy(arrayOf(view, playableName), this, changeQuickRedirect, false, 8002).isSupported) {
            return
        }
        val playableNameTv = view
            .findViewById<TextView>(PlayingResources.id.playing_tv_playable_name)
        playableNameTv?.text = playableName
    }

    /**
     * Same lookup as bindName but for playing_tv_artists_name; a missing view leaves the artists
     * line untouched, and a null name shows no text.
     */
    private fun bindArtists(view: View, artistsName: String?) {
        if (PatchProxy.proxy(arrayOf(view, artistsName), this, changeQuickRedirect, false, 8005).isSupported) {
            return
        }
        val artistsNameTv = view
            .findViewById<TextView>(PlayingResources.id.playing_tv_artists_name)
        artistsNameTv?.text = artistsName
    }
}
