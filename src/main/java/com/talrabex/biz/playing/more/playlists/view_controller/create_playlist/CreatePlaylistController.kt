/*
 * Finds the create-playlist container inside the parent view, forwards its clicks to a
 * CreatePlaylistListener and toggles its visibility. bind reaches setupClick through bindListener,
 * and setupClick stores the container in a nullable field. setVisible works only after that lookup
 * and does nothing while the field is null.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.create_playlist

import android.view.View
import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.create_playlist.CreatePlaylistListener
import com.talrabex.common.util.ext.view.setViewVisible

internal class CreatePlaylistController : CreatePlaylistView {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null before bind. It also stays null if the parent view lacks the container id, since
     * findViewById returns null in that case.
     */
    private var createPlaylistContainer: LinearLayout? = null

    fun bind(parentView: View, listener: CreatePlaylistListener) {
        if (PatchProxy.proxy(arrayOf(parentView, listener), this, patchRedirect, false, 8534)
                .isSupported
        ) {
            return
        }
        this.bindListener(parentView, listener)
    }

    private fun bindListener(view: View, listener: CreatePlaylistListener) {
        if (PatchProxy.proxy(arrayOf(view, listener), this, patchRedirect, false, 8532)
                .isSupported
        ) {
            return
        }
        // bindListener only delegates to setupClick.
        this.setupClick(view, listener)
    }

    private fun setupClick(view: View, listener: CreatePlaylistListener) {
        if (PatchProxy.proxy(arrayOf(view, listener), this, patchRedirect, false, 8533)
                .isSupported
        ) {
            return
        }
        this.createPlaylistContainer =
            view.findViewById(PlayingResources.id.playing_create_playlist_container)
        this.createPlaylistContainer?.setOnClickListener(CreatePlaylistClickListener(listener))
    }

    override fun setVisible(visible: Boolean) {
        // The hotfix hook receives booleans boxed as a byte.
        if (PatchProxy.proxy(
                arrayOf<Any>((if (visible) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                8531
            ).isSupported
        ) {
            return
        }
        // The visible flag is passed straight through; a null container leaves visibility
        // unchanged.
        this.createPlaylistContainer?.setViewVisible(visible)
    }

    /**
     * A nested class rather than an inner one, so it holds only the callback and no reference to
     * the controller. The clicked view is ignored.
     */
    class CreatePlaylistClickListener(private val createPlaylistListener: CreatePlaylistListener) :
        View.OnClickListener {

        companion object {

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(view: View?) {
            if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 8530)
                    .isSupported
            ) {
                return
            }
            createPlaylistListener.onCreatePlaylistClick()
        }
    }
}
