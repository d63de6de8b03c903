package com.talrabex.biz.share

import com.talrabex.common.arch.navigation.Navigator2

interface IShareService {
    fun getSharePlatforms(): List<Int>
    fun getSharePlatformCount(): Int

    /**
     * Opens the share panel for the content described by sharePanelMeta.
     */
    fun showSharePanel(navigator: Navigator2, sharePanelMeta: SharePanelMeta)
}
