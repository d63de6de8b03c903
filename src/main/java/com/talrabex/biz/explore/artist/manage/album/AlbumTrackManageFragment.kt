/*
 * Opens an album's track management screen and sets it up for one album.
 * navigateToAlbumTrackManage puts the id in a Bundle under "album_id", and the fragment reads it
 * back to tag its event context with the album group and to give AlbumTrackListViewModel its
 * album. The screen offers add-to-playlist and delete as its track actions and does nothing extra
 * when the selection changes. Every method first consults PatchProxy and returns its result early
 * when it reports isSupported.
 */
package com.talrabex.biz.explore.artist.manage.album

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.track_manage.BaseTrackManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.track_manage.action.TrackAction
import com.talrabex.common.arch.track_manage.action.TrackActions
import com.talrabex.common.tea.GroupType

class AlbumTrackManageFragment : BaseTrackManageFragment(PageRegistry.albumTrackManage) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Uses the same argument key and view model as the download management screen, but a
         * different navigation action id.
         */
        fun navigateToAlbumTrackManage(
            navigator: Navigator,
            albumId: String
        ) {
            val patchRet0 = PatchProxy.proxy(
                arrayOf(navigator, albumId),
                this,
                changeQuickRedirect,
                false,
                2176
            );
            if (patchRet0.isSupported) {
                return;
            }
            val bundle = Bundle()
            // Must match the "album_id" reads below; any other key leaves the event context
            // untagged and the view model with a null id.
            bundle.putString("album_id", albumId)
            navigator.navigate(ExploreResources.Id.explore_action_to_album_track_manage, bundle)
        }
    }

    override fun initEventContext() {
        val patchRet0 = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2183);
        if (patchRet0.isSupported) {
            return;
        }
        // Super runs first, so the group fields assigned afterwards win over its values.
        super.initEventContext()
        // With no album id the event context stays as super left it.
        val albumId = arguments?.getString("album_id") ?: return
        eventContext?.apply {
            groupId = albumId
            groupType = GroupType.Album
        }
    }

    override fun createViewModel(): TrackManageViewModel {
        val patchRet0 = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2179);
        if (patchRet0.isSupported) {
            return patchRet0.result as com.talrabex.common.arch.track_manage.TrackManageViewModel;
        }
        // Scoped to this fragment, so recreation reuses the instance and reapplies the id; a null
        // id makes fetchTracks emit an error.
        return ViewModelProviders.of(this).get(AlbumTrackListViewModel::class.java).apply {
            setAlbumId(arguments?.getString("album_id"))
        }
    }

    override fun getTrackActions(): List<TrackAction> {
        val patchRet0 = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2181);
        if (patchRet0.isSupported) {
            return patchRet0.result as List<TrackAction>;
        }
        // Exactly two actions, in this order: add to playlist, then delete.
        return listOf(
            TrackActions.addToPlaylist(),
            TrackActions.delete()
        )
    }

    /**
     * Apart from the proxy check the body is empty, so a selection change triggers no extra work
     * on this screen.
     */
    override fun onSelectionChanged(selectedList: List<Track>) {
        val patchRet0 = PatchProxy.proxy(arrayOf(selectedList), this, changeQuickRedirect, false, 2177);
        if (patchRet0.isSupported) {
            return;
        }
    }
}
