/*
 * Creates playlists and appends tracks through a repository plugin, and reports each result
 * through main-thread LiveData fields for load state, toast text and outcome. Each result is also
 * logged as an analytics event tagged with its result code. A caller should set eventContext
 * before createPlaylist, because the new playlist is tagged with it and failure events are logged
 * through it. Every subscription is tied to the view model with addTo(this). A cached boolean flag
 * decides whether the tips prompt is shown.
 */
package com.talrabex.biz.explore.playlist

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.playlist.log.CreatePlaylistEvent
import com.talrabex.biz.explore.playlist.repo.ExploreStorage
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.tea.event.playlist.AddToPlaylistEvent
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.execute
import com.talrabex.common.util.ext.getString4
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PlaylistViewModel : BaseViewModel() {

    /**
     * Holds the page context that tags a newly created playlist. On a failed create, the event is
     * logged through this context, so if it is null the failure event is not logged.
     */
    var eventContext: EventContext? = null

    /**
     * Each request sets this to loading when it starts and to unknownError when it finishes, on
     * success and on failure alike.
     */
    val loadState = MainThreadLiveData<LoadState>()
    val toastMessage = MainThreadLiveData<String>()
    val createdPlaylist = MainThreadLiveData<Playlist>()
    val trackAdded = MainThreadLiveData<Boolean>()
    val showTips = MainThreadLiveData<Boolean>()

    /**
     * The plugin is looked up on first use and the result is cached by lazy, so a null result
     * stays null for the life of this view model.
     */
    private val playlistRepo by lazy {
        UserPluginStore.getPlugin(PlaylistRepository::class.java)
    }

    fun createPlaylist(name: String, isPrivate: Boolean) {
        // When the repository is missing, no LiveData field changes and only an APM error is
        // reported.
        playlistRepo?.let {
            loadState.value = LoadState.loading
            it.createPlaylist(name, isPrivate).subscribe({ playlistCreate ->
                val playlist =
                    playlistCreate.playlist.withPageContext(eventContext)

                toastMessage.value =
                    getString4(ExploreResources.ExploreDrawables.explore_create_playlist_success)
                loadState.value = LoadState.unknownError
                createdPlaylist.value = playlist

                // Uses the untagged playlist's id as a key suffix, e.g. id "42" gives key
                // "playlist_review_dialog_need_show42".
                saveReviewDialogState(playlistCreate.playlist.id)
                // 1000000 is the success code
                reportCreatePlaylistEvent(playlist, 1000000)
            }, {
                // The event is reported before the toast text is chosen, with the raw code from
                // the converted error.
                val lunaError = it.toLunaError()
                val errorCode = lunaError.errorCode
                reportCreatePlaylistEvent(null, errorCode)
                // The code picks the message. For example, 1000015 gives the limit text, and
                // 1000043 gives the server message or the generic failure text when that message
                // is null. Other codes give the network-error text for cache error codes and the
                // generic failure text otherwise.
                toastMessage.value = when (errorCode) {
                    1000014 -> {
                        getString4(ExploreResources.ExploreDrawables.explore_playlist_include_sensitive_word)
                    }
                    1000015 -> {
                        getString4(ExploreResources.ExploreDrawables.explore_playlist_create_up_to_limit)
                    }
                    1000043 -> {
                        lunaError.msg ?: getString4(ExploreResources.ExploreDrawables.explore_create_playlist_fail)
                    }
                    else -> {
                        if (ErrorFactory.isCacheErrorCode(errorCode)) {
                            getString4(ExploreResources.ExploreDrawables.arch_state_net_error)
                        } else {
                            getString4(ExploreResources.ExploreDrawables.explore_create_playlist_fail)
                        }
                    }
                }
                loadState.value = LoadState.unknownError
            }).addTo(this)
        } ?: let {
            ApmReporter.reportError("PlaylistRepository get null")
        }
    }

    fun checkDouyinTips() {
        // The default is true, so the tip shows until hideDouyinTips stores false. A false result
        // posts nothing, so showTips is only ever set to true here.
        Observable.fromCallable {
            ExploreStorage.getCache().getBoolean("show_douyin_playlist_tips", true)
        }.subscribe {
            if (it) {
                showTips.value = true
            }
        }.addTo(this)
    }

    fun hideDouyinTips() {
        Observable.fromCallable {
            // Storing false stops later checkDouyinTips calls from posting the tip.
            ExploreStorage.getCache().putBoolean("show_douyin_playlist_tips", false)
        }.execute().addTo(this)
    }

    fun addTracksToPlaylist(playlistId: String, trackList: List<Track>) {
        playlistRepo?.let {
            loadState.value = LoadState.loading
            // The append request is subscribed on the IO scheduler.
            it.appendTracks(playlistId, trackList).subscribeOn(Schedulers.io())
                .subscribe({
                    toastMessage.value =
                        getString4(ExploreResources.ExploreDrawables.explore_playlist_add_track_success)
                    trackAdded.value = true
                    loadState.value = LoadState.unknownError

                    reportAddToPlaylistEvent(trackList, playlistId, 1000000)
                }, {
                    val errorCode = it.toLunaError().errorCode
                    reportAddToPlaylistEvent(trackList, playlistId, errorCode)
                    toastMessage.value =
                        if (ErrorFactory.isCacheErrorCode(errorCode)) {
                            getString4(ExploreResources.ExploreDrawables.arch_state_net_error)
                        } else {
                            getString4(ExploreResources.ExploreDrawables.explore_playlist_add_track_fail)
                        }
                    // Observers can tell a failure from a success by this false value. Here the
                    // toast is only ever the network-error text or the generic failure text.
                    trackAdded.value = false
                    loadState.value = LoadState.unknownError
                }).addTo(this)
        } ?: let {
            ApmReporter.reportError("PlaylistRepository get null")
        }
    }

    private fun saveReviewDialogState(id: String) {
        Observable.fromCallable {
            ExploreStorage.getCache().putBoolean(
                "playlist_review_dialog_need_show" + id,
                true
            )
        }.subscribeOn(Schedulers.io())
            .execute().addTo(this)
    }

    private fun reportCreatePlaylistEvent(playlist: Playlist?, resultCode: Int) {
        val event = CreatePlaylistEvent().apply {
            // Only 1000014 maps to "prohibit". For example, 1000015 is logged as "failed".
            status = when (resultCode) {
                1000000 -> "success"
                1000014 -> "prohibit"
                else -> "failed"
            }
            // On failure the playlist is null, so the type is the empty string.
            playlistType = when (playlist?.isPrivate) {
                true -> "private"
                false -> "public"
                null -> ""
            }
        }
        // Success events log through the tagged playlist's logger, and failure events log through
        // eventContext's logger.
        if (playlist == null) {
            eventContext?.getLogger()?.log(event)
        } else {
            playlist.getLogger()?.log(event)
        }
    }

    private fun reportAddToPlaylistEvent(
        tracks: Collection<Track>,
        playlistId: String,
        resultCode: Int
    ) {
        // Logs one event per track through that track's own logger. An empty track list logs
        // nothing.
        tracks.forEach { it ->
            AddToPlaylistEvent().apply {
                status = when (resultCode) {
                    1000000 -> "success"
                    else -> "failed"
                }
                toGroupId = playlistId
                toGroupType = GroupType.Playlist
                // Holds the raw result code, so a success records 1000000.
                errorCode = resultCode
            }.also { event ->
                it.getLogger()?.log(event)
            }
        }
    }
}
