/*
 * Opens the share panel. The panel meta is logged as JSON, then the navigator goes to the
 * open_share_panel destination with the meta parcelled under the "share-meta" key. The navigation
 * options target the navigation_container_over_bottom_bar container.
 */
package com.talrabex.biz.share.executor

import android.os.Bundle
import androidx.navigation.p
import com.talrabex.biz.share.IShareService
import com.talrabex.biz.share.R
import com.talrabex.biz.share.ShareLogger
import com.talrabex.biz.share.SharePanelMeta
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.util.toJson

class ShareServiceImpl : IShareService {
    override fun showSharePanel(navigator: Navigator, meta: SharePanelMeta) {
        ShareLogger.logOpenPanel(meta.toJson())
        navigator.navigate(
                R.id.open_share_panel,
                Bundle().apply {
                    putParcelable("share-meta", meta)
                },
                p.a_2().e(R.id.navigation_container_over_bottom_bar).a()
        )
    }

    override fun getSharePlatformCount(): Int = R.navigation.share

    /**
     * Returns a single-element list holding the panel destination id.
     */
    override fun getSharePlatforms(): List<Int> {
        return listOf(
                R.id.open_share_panel
        )
    }
}
