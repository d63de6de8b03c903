/*
 * Declares the download feature's entry points: setup with a Context, two navigation targets,
 * downloading tracks from a fragment, and a service type id.
 */
package com.talrabex.biz.download

import android.content.Context
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment

interface IDownloadService {

    fun initialize(context: Context)

    fun navigateToDownloading(navigator: Navigator)

    fun navigateToDownloadManager(navigator: Navigator)

    fun download(fragment: BaseFragment, tracks: List<Track>)

    fun getServiceType(): Int
}
