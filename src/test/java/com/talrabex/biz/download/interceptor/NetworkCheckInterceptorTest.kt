/*
 * Checks that with no active network, a DefaultDownloadManager whose only interceptor is
 * NetworkCheckInterceptor stops an enqueue, shows the no-network toast and leaves the track at
 * NONE. The stubbed progress source would complete any track it receives at once. A NONE state
 * therefore shows the track never got past the interceptor.
 */
package com.talrabex.biz.download.interceptor

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import appserver.idleUntil
import com.talrabex.biz.download.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.download.impl.EmptyDownloadManager
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.util.AppContext
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// A sandbox of its own, offline (SubscriptionOfflineTest shares it).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.download.interceptor"])
class NetworkCheckInterceptorTest {
    @Test
    fun offlineTheChainStopsWithItsMessageAndNothingIsQueued() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // Granted at install, as the manifest asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // A null active network info makes the device read as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Initialised only after the permission and the offline state are in place.
        NetworkManager.init(app)
        val files = object : DownloadProgressSource {
            // Emits a single pair: full progress (1f) and the file path built from the id, for
            // example "/music/offline1.m4a".
            override fun observeProgress(downloadable: Downloadable) = Observable.just(1f to "/music/${downloadable.downloadableId}.m4a")
        }
        // Replaces the process-wide download implementation, so this sandbox's later
        // DownloadManager calls use this chain.
        DownloadManager.replaceImpl(DefaultDownloadManager(1, files, EmptyDownloadManager(), listOf(NetworkCheckInterceptor())))
        // No event context is given here.
        val track = DownloadableTrack(Track().apply { id = "offline1" }, Quality.MEDIUM, null)
        DownloadManager.enqueue(listOf(track))

        // Waits for any toast, then checks below that its text is the no-network line.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.no_network_line), ShadowToast.getTextOfLatestToast())
        assertEquals(DownloadState.NONE, track.state)
    }
}
