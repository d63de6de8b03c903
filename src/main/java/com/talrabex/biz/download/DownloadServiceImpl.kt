/*
 * Implements IDownloadService by handing each call to a download feature class. Initialization
 * queues a DownloadInitTask with InitTaskManager. Navigation goes through the two manager
 * fragments. A download opens a quality chooser that AccountManager.scheduleAction runs.
 */
package com.talrabex.biz.download

import android.content.Context
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.download.downloading.DownloadingManagerFragment
import com.talrabex.biz.download.init.DownloadInitTask
import com.talrabex.biz.download.manager.DownloadManagerFragment
import com.talrabex.biz.download.quality.QualityChooseDialog
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.init.InitTaskManager
import com.talrabex.common.tea.isEventContextNull

class DownloadServiceImpl: IDownloadService {

    override fun initialize(context: Context) {
        InitTaskManager.addTask(DownloadInitTask(context))
    }

    override fun navigateToDownloading(navigator: Navigator) {
        DownloadingManagerFragment.toDownloadingManage(navigator)
    }



    override fun navigateToDownloadManager(navigator: Navigator) {
        DownloadManagerFragment.navigateToDownloadManager(navigator)
    }

    override fun download(fragment: BaseFragment, tracks: List<Track>) {
        // When isEventContextNull is true for the list, an IllegalArgumentException is built and
        // passed to a_2.a rather than thrown, so the download still goes ahead.
        if(tracks.isEventContextNull()){
            a_2.a(
                IllegalArgumentException("all track should with valid EventContext"))
        }
        // The scene name falls back to an empty string when the fragment has no event context or
        // scene name. The dialog is shown from the lambda, so when it appears is up to
        // scheduleAction.
        AccountManager.scheduleAction(fragment.eventContext?.sceneName?.sceneName ?: "",
                "download") {
            QualityChooseDialog.show(tracks, fragment.childFragmentManager)
        }
    }

    /**
     * The service type is the download navigation graph's resource id.
     */
    override fun getServiceType(): Int = R.navigation.download

}
