/*
 * Holds the tracking scenes for the radio, playlist and chart blocks of the discovery tab.
 */
package com.talrabex.biz.explore.tab

import com.talrabex.common.tea.Scene

object ExploreTabScenes {

    val radioScene = Scene("discovery_radio")

    val playlistScene = Scene("discovery_playlist")

    val chartScene = Scene("discovery_chart")
}
