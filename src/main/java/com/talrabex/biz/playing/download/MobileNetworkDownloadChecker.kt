/*
 * Asks the user before a track is downloaded over mobile data. When the mobile-download setting is
 * off and the connection is mobile, subscribing shows a confirmation dialog on the last resumed
 * activity. The returned Completable completes only when the user confirms. It errors with
 * NotAllowMobileDownloadError on cancel or when no activity is available.
 */
package com.talrabex.biz.playing.download

import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.config.DownloadWithMobileConfig
import com.talrabex.biz.playing.mobiledata.MobileDataListener
import com.talrabex.biz.playing.player.MobileAlertDialog
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.download.error.NotAllowMobileDownloadError
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 移动网络下载检查
 */
class MobileNetworkDownloadChecker(
    private val mHinter: MobileDataListener
) : TrackDownloader.Interceptor {

    override fun onInterceptDownload(downloadable: DownloadableTrack): Completable {
        // Notifies the listener on every call, before the network check and whatever its result.
        mHinter.onMobileDataChanged(true)
        val action = if (!DownloadWithMobileConfig.isEnabled() && NetworkManager.isMobileConnected()) {
            // observeOn moves only the downstream completion or error onto the main thread; the
            // dialog is shown on whichever thread subscribes.
            Completable.create { showMobileReminder(it) }
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            Completable.complete()
        }

        return action
    }

    private fun showMobileReminder(emitter: CompletableEmitter) {
        val activity = ActivityStackTracker.lastResumedActivity?.get()
        if (activity == null) {
            emitter.onError(NotAllowMobileDownloadError())
        } else {
            MobileAlertDialog.Builder(activity)
                .setListener(MobileDownloadCallback(emitter))
                .setMessage(R.string.common_network_reminder_for_download_track)
                .show()
        }
    }

    class MobileDownloadCallback(
        private val emitter: CompletableEmitter
    ) : MobileAlertDialog.MobileAlertListener {

        override fun onCancel() {
            emitter.onError(NotAllowMobileDownloadError())
        }

        override fun onConfirm(remember: Boolean) {
            // The force flag is set on every confirm, and the persistent enabled flag only when
            // the user ticked remember.
            DownloadWithMobileConfig.setForceEnabled(true)
            if (remember) {
                DownloadWithMobileConfig.setEnabled(true)
            }

            emitter.onComplete()
        }
    }
}
