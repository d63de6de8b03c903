package com.talrabex.biz.playing.play_page.pager.view

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.talrabex.biz.playing.play_page.view.PlayableFragment
import com.talrabex.biz.playing.play_page.view.toPlayablePosition
import com.talrabex.biz.playing.play_page.view.PlayableView
import com.talrabex.biz.playing.play_page.view.PlayableViewHost
import com.talrabex.common.player.queue.api.IPlayable

class PlayablePagerAdapter(
    fragmentManager: FragmentManager,
    private val playableViewHost: PlayableViewHost
) : FragmentStatePagerAdapter(fragmentManager, 1),
    PlayableView {
    private var primaryItem: PlayableView? = null
    private var playableList: ArrayList<IPlayable> = arrayListOf()

    /**
     * The list is copied into the adapter's own instance, so later changes to the caller's list do
     * not reach the pager until this is called again.
     */
    fun setPlayableList(list: List<IPlayable>) {
        playableList.clear()
        playableList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // A position past the end yields a fragment with a null playable instead of throwing.
        val playable = playableList.getOrNull(position)
        return PlayableFragment().apply {
            setPlayable(playable)
            setPlayableViewHost(playableViewHost)
            setPosition(toPlayablePosition(position))
        }
    }

    /**
     * Returns the live internal list, which later calls to setPlayableList clear and refill.
     */
    fun getPlayableList(): List<IPlayable> {
        return playableList
    }

    /**
     * Any object that is not a PlayableFragment, or whose lookup misses, ends at -1 and so at -2.
     * A track that the window holds twice (the current one in the place of a missing previous) is
     * at its later index, the page in view, which so stays when the window is updated.
     */
    override fun getItemPosition(obj: Any): Int {
        val fragment = (obj as? PlayableFragment)
        val index = fragment?.getPlayable()?.let { playableList.lastIndexOf(it) } ?: -1
        // -2: the item is no longer in the list, so its page is dropped
        return if (index < 0) {
            -2
        } else {
            index
        }
    }

    override fun getCount(): Int {
        return playableList.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // Becomes null when the primary object is not a PlayableView.
        primaryItem = obj as? PlayableView
    }
}
