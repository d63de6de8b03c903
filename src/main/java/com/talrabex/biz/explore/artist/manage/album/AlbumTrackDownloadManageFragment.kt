/*
 * Opens an album's track download management screen and sets it up for one album. The companion's
 * navigate method packs the album id into a Bundle under "album_id", and the fragment reads that
 * same key back both to tag its event context with the album group and to hand the id to its view
 * model. Each method first asks PatchProxy about the call and returns early, skipping its body,
 * when the result reports isSupported.
 */
package com.talrabex.biz.explore.artist.manage.album

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.track_manage.BaseTrackDownloadManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.tea.GroupType

class AlbumTrackDownloadManageFragment : BaseTrackDownloadManageFragment(PageRegistry.albumTrackDownload) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        fun navigateToAlbumTrackDownload(
            navigator: Navigator,
            albumId: String
        ) {
            val patchRet0 = PatchProxy.proxy(
                arrayOf(navigator, albumId),
                this,
                changeQuickRedirect,
                false,
                2170
            );
            // When the proxy handles the call, no Bundle is built and no navigation happens.
            if (patchRet0.isSupported) {
                return;
            }
            val bundle = Bundle()
            // This key must match the "album_id" reads in initEventContext and createViewModel, or
            // both would see null.
            bundle.putString("album_id", albumId)
            navigator.navigate(ExploreResources.Id.explore_action_to_album_track_download, bundle)
        }
    }

    override fun initEventContext() {
        val patchRet0 = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2175);
        if (patchRet0.isSupported) {
            return;
        }
        // Super runs first, so the album group fields set below take precedence over whatever it
        // assigned.
        super.initEventContext()
        // Without an album id the event context keeps exactly what super set.
        val albumId = arguments?.getString("album_id") ?: return
        eventContext?.apply {
            groupId = albumId
            groupType = GroupType.Album
        }
    }

    override fun createViewModel(): TrackManageViewModel {
        val patchRet0 = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2172);
        if (patchRet0.isSupported) {
            return patchRet0.result as com.talrabex.common.arch.track_manage.TrackManageViewModel;
        }
        // ViewModelProviders scopes the view model to this fragment, so a recreated fragment gets
        // the same instance and setAlbumId is simply reapplied; a missing argument stores null,
        // which later makes fetchTracks emit an error.
        return ViewModelProviders.of(this).get(AlbumTrackListViewModel::class.java).apply {
            setAlbumId(arguments?.getString("album_id"))
        }
    }
}
