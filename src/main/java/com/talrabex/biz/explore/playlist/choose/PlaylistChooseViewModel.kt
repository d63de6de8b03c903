/*
 * Drives the choose-playlist screen. loadPlaylists pages through the user's playlists from the me
 * service, keeps the non-collected ones in playlists and republishes the whole list as adapter
 * items, with the create row first. addTracksToPlaylist sends tracks through collectTracks for the
 * favorite playlist, or through the repository's appendTracks for any other playlist. It reports
 * back through loadState, addSuccess and toastMessage, and every add attempt logs one
 * AddToPlaylistEvent per track. Call init first, since it sets the event context and the excluded
 * id before the first load.
 */
package com.talrabex.biz.explore.playlist.choose

import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.sync.collectTracks
import com.talrabex.common.arch.tea.event.playlist.AddToPlaylistEvent
import com.talrabex.common.arch.tea.event.playlist.ClickCreatePlaylistEvent
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.playlist.SimplePlaylistItem
import com.talrabex.common.arch.widget.playlist.getCoverUrl
import com.talrabex.common.arch.widget.playlist.getPlaylistType
import com.talrabex.common.arch.widget.playlist.getSubtitle
import com.talrabex.common.arch.widget.playlist.getTitle
import com.talrabex.common.arch.widget.playlist.isCollectPlaylist
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.getString4

class PlaylistChooseViewModel: BaseViewModel() {

    /**
     * Rebuilt from the full accumulated playlists on each successful page, so observers get the
     * complete list rather than only the new page.
     */
    val playlistItems = MainThreadLiveData<List<AdapterItem>>()
    val loadState = MainThreadLiveData<LoadState>()

    val toastMessage = MainThreadLiveData<String>()

    /**
     * Set to true after an add succeeds, including the 1000013 case; nothing here sets it to false
     * or null.
     */
    val addSuccess = MainThreadLiveData<Boolean?>()

    private var eventContext: EventContext? = null
    /**
     * A playlist with this id is dropped from the built list; it is set only by init.
     */
    private var excludedPlaylistId: String? = null

    /**
     * Paging cursor passed to loadPlaylists. It is null for the first page and afterwards holds
     * the cursor from the last response.
     */
    private var playlistId: String? = null
    var hasMore: Boolean = true
        private set
    /**
     * Lets only one page request run at a time. It is cleared when a page arrives or when the
     * request fails.
     */
    private var requesting: Boolean = false

    private val playlistRepo = UserPluginStore.getPlugin(PlaylistRepository::class.java)

    private val playlists = arrayListOf<Playlist>()

    fun init(eventContext: EventContext?, excludedPlaylistId: String?) {
        this.eventContext = eventContext
        this.excludedPlaylistId = excludedPlaylistId
        loadPlaylists()
    }

    /**
     * The favorite playlist goes through collectTracks and returns early; every other playlist
     * uses the repository. If the repository plugin is absent, nothing runs after loading is
     * posted.
     */
    fun addTracksToPlaylist(playlist: Playlist, trackList: List<Track>) {
        loadState.value = LoadState.loading
        if (playlist.isFavoritePlaylist()) {
            trackList.collectTracks({
                toastMessage.value =
                    R.string.explore_playlist_add_track_success.getString4()
                loadState.value = LoadState.unknownError
                addSuccess.value = true
                sendAddEvents(trackList, playlist.id, 1000000)
            }, {
                loadState.value = LoadState.unknownError
                // The failure callback's own errorCode is logged unchanged.
                sendAddEvents(trackList, playlist.id, it.errorCode)
            })
            return
        }
        // The subscription is handed to the view model through addTo.
        playlistRepo?.appendTracks(playlist.id, trackList)?.subscribe({
            loadState.value = LoadState.unknownError
            addSuccess.value = true
            toastMessage.value =
                R.string.explore_playlist_add_to_playlist_success.getString4()
            sendAddEvents(trackList, playlist.id, 1000000)
        }, {
            loadState.value = LoadState.unknownError
            val errorCode = it.toLunaError().errorCode
            sendAddEvents(trackList, playlist.id, errorCode)
            // This code counts as a success: addSuccess is set, a separate toast is shown, and
            // sendAddEvents also logs it with status success.
            val msg = if (errorCode == 1000013) { // 1000013 - 部分歌曲已经在歌单中
                addSuccess.value = true
                R.string.explore_playlist_add_track_already_in_playlist.getString4()
            } else if (ErrorFactory.isCacheErrorCode(errorCode)) {
                R.string.arch_state_net_error.getString4()
            } else {
                R.string.explore_playlist_add_track_fail.getString4()
            }
            toastMessage.value = msg
        })?.addTo(this)
    }

    /**
     * Only logs the click event; no playlist is created here. Nothing is logged when init received
     * a null context.
     */
    fun createPlaylist() {
        val ce = ClickCreatePlaylistEvent()
        eventContext?.let { ec -> ec.getLogger()?.log(ce) }
    }

    /**
     * Logs one event per track, each through that track's own context, so tracks without a context
     * are skipped. Example: three tracks with reason 1000013 give three events with status
     * success.
     */
    private fun sendAddEvents(tracks:List<Track>, groupId: String?, reason: Int) {
        tracks.forEach { track ->
            val event = AddToPlaylistEvent().apply {
                // 1000000 is the success code
                status = if (reason == 1000000 || reason == 1000013) "success" else "failed"
                toGroupId = groupId
                toGroupType = GroupType.Playlist
                errorCode = reason
            }
            track.context?.let { ec -> ec.getLogger()?.log(event) }
        }
    }

    /**
     * Does not check hasMore, so callers read hasMore before asking for the next page. A call made
     * while a request is pending is ignored, not queued.
     */
    fun loadPlaylists() {
        if (requesting) {
            return
        }
        requesting = true

        MeServiceHolder.getMeService()
            ?.loadPlaylists(playlistId)
            ?.doOnNext {
                // The cursor and hasMore are updated before filtering, so the next call continues
                // after this page even if every item on it was filtered out.
                playlistId = it.cursor
                hasMore = it.hasMore
                requesting = false

                // Collected playlists are dropped and the rest are appended; duplicates across
                // pages are not merged.
                playlists.addAll(
                    it.items.filter {
                        return@filter !it.isCollectPlaylist()
                    }
                )
            }
            ?.subscribe(
                {
                    loadState.value = LoadState.unknownError
                    playlistItems.value = buildListItems(playlists)
                },
                {
                    // Clearing the guard here lets a later call retry the same cursor, because
                    // playlistId was not advanced.
                    requesting = false
                    loadState.value = it.toLoadState()
                }
            )
            ?.addTo(this)
    }

    /**
     * Example: playlists A, B and C with excludedPlaylistId B give the create row, A, C.
     */
    private fun buildListItems(list: List<Playlist>): List<AdapterItem> {
        val newData = arrayListOf<AdapterItem>()
        val createData = CreatePlaylistViewData(R.string.explore_create_playlist.getString4())
        val listData = list.filter { item ->
            excludedPlaylistId != item.id
        }.map { playlist ->
            PlaylistItemData(
                SimplePlaylistItem(
                    playlist.getCoverUrl(),
                    playlist.getTitle(),
                    playlist.getSubtitle(false),
                    playlist.getPlaylistType()
                ),
                playlist
            )
        }
        // The create row always comes first, even when no playlists remain.
        newData.add(createData)
        newData.addAll(listData)
        return newData
    }
}
