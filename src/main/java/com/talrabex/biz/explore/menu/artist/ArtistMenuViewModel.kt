/*
 * Holds the menu's artist and publishes two things: the header data and the list of menu rows
 * built from the artist's follow state. setArtist registers followSyncListener with the artist
 * sync service and publishes both values. Later follow-state changes that concern this artist
 * rebuild the rows, so a follow or unfollow row reflects the new state. toggleFollow only requests
 * the change; the menu refresh arrives through the listener. onCleared unregisters the listener.
 */
package com.talrabex.biz.explore.menu.artist

import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.holder.MenuHolderData
import com.talrabex.biz.explore.menu.holder.toHolderData
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.isCollect
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.sync.collect
import com.talrabex.common.arch.sync.getArtistSyncService
import com.talrabex.common.arch.sync.handleStateChange
import com.talrabex.common.arch.sync.unCollect
import com.talrabex.common.arch.widget.artist.getAvatarUrl
import com.talrabex.common.arch.widget.artist.getTitle
import com.talrabex.common.sync.StateListener

class ArtistMenuViewModel : BaseViewModel() {

    /**
     * Null until setArtist. While it is null, toggleFollow, buildMenuItems and the listener do
     * nothing.
     */
    private var artist: Artist? = null

    val menuState = MainThreadLiveData<ArtistMenuItemData>()

    val menuItems = MainThreadLiveData<List<MenuHolderData>>()

    private val followSyncListener = object : StateListener<FollowStatus> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatus>>) {
            artist?.let {
                // Wraps the single artist in a list and rebuilds rows only when handleStateChange
                // reports that the incoming states apply to it.
                if (listOf(it).handleStateChange(states)) {
                    buildMenuItems()
                }
            }
        }
    }

    fun getArtist(): Artist? {
        return artist
    }

    fun setArtist(artist: Artist) {
        this.artist = artist
        // Removing first keeps a repeated setArtist call from registering the same listener twice.
        getArtistSyncService()?.removeListener(followSyncListener)
        getArtistSyncService()?.addListener(followSyncListener)
        updateArtist(artist)
    }

    private fun updateArtist(artist: Artist) {
        updateState(artist)
        buildMenuItems()
    }

    override fun onCleared() {
        super.onCleared()
        getArtistSyncService()?.removeListener(followSyncListener)
    }

    private fun updateState(artist: Artist) {
        menuState.setValueOnMainThread(artist.buildState())
    }

    private fun Artist.buildState(): ArtistMenuItemData {
        return ArtistMenuItemData(getAvatarUrl(), getTitle())
    }

    fun toggleFollow() {
        artist?.let {
            if (it.isCollect()) {
                it.unCollect()
            } else {
                it.collect()
            }
        }
    }

    /**
     * Replaces the whole list each time. The rows come from MenuItem.buildArtistMenu for the
     * current isCollect value, each mapped to holder data for the adapter.
     */
    private fun buildMenuItems() {
        artist?.let {
            menuItems.setValueOnMainThread(MenuItem.buildArtistMenu(it.isCollect()).map { item ->
                item.toHolderData()
            })
        }
    }
}
