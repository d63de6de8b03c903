/*
 * Holds the header data and menu rows for the album menu dialog. loadAlbum converts an Album and
 * pushes both values through main-thread LiveData, which the fragment observes.
 */
package com.talrabex.biz.explore.menu.album

import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.holder.MenuHolderData
import com.talrabex.biz.explore.menu.holder.toHolderData
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData

class AlbumMenuViewModel : BaseViewModel() {
    val albumLiveData =
        MainThreadLiveData<AlbumViewData>()
    val menuItemsLiveData = MainThreadLiveData<List<MenuHolderData>>()

    fun loadAlbum(album: Album) {
        populateAlbumData(album)
    }

    private fun populateAlbumData(album: Album) {
        albumLiveData.setValueOnMainThread(album.toAlbumViewData())
        // The rows are always the report-album menu, whatever album is passed in.
        menuItemsLiveData.setValueOnMainThread(MenuItem.buildReportAlbumMenu().map(MenuItem::toHolderData))
    }
}
