/*
 * A single shared download menu entry: its title and default icon go to MenuItem, and it also
 * exposes the alternate downloaded and VIP download icons for callers to choose.
 */
package com.talrabex.biz.explore.menu

import com.talrabex.biz.explore.res.ExploreResourceIds

object DownloadMenuItem : MenuItem(
    ExploreResourceIds.StringRes.explore_track_menu_download, ExploreResourceIds.StringRes.iconfont_metab_action_download
) {

    /**
     * Holds the same string id as the titleRes passed to MenuItem.
     */
    val downloadTitleRes = ExploreResourceIds.StringRes.explore_track_menu_download

    val downloadIconRes = ExploreResourceIds.StringRes.iconfont_metab_action_download

    val downloadLabelRes = ExploreResourceIds.StringRes.explore_track_menu_download

    val downloadedIconRes = ExploreResourceIds.StringRes.iconfont_panel_downloaded

    val vipDownloadIconRes = ExploreResourceIds.StringRes.iconfont_vip_download
}
