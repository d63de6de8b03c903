/*
 * A single shared like entry: its title and favorite icon go to MenuItem, and favoritedIconRes
 * gives callers the icon for an already-liked state.
 */
package com.talrabex.biz.explore.menu

import com.talrabex.biz.explore.res.ExploreResourceIds

object LikeMenuItem : MenuItem(ExploreResourceIds.StringRes.explore_track_menu_like, ExploreResourceIds.StringRes.iconfont_panel_favorite) {

    val likeTitleRes = ExploreResourceIds.StringRes.explore_track_menu_like

    val favoriteIconRes = ExploreResourceIds.StringRes.iconfont_panel_favorite

    val likeLabelRes = ExploreResourceIds.StringRes.explore_track_menu_like

    val favoritedIconRes = ExploreResourceIds.StringRes.iconfont_panel_favorited
}
