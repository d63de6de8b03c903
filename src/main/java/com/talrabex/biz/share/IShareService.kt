/*
 * Contract for listing share platforms, counting them, and opening the share panel.
 */
package com.talrabex.biz.share

import com.talrabex.common.arch.navigation.Navigator

interface IShareService {
    fun getSharePlatforms(): List<Int>
    fun getSharePlatformCount(): Int

    fun showSharePanel(navigator: Navigator, sharePanelMeta: SharePanelMeta)
}
