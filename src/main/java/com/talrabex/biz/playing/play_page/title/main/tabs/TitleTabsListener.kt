/*
 * Callbacks fired by taps on the left and right title tabs.
 */
package com.talrabex.biz.playing.play_page.title.main.tabs

interface TitleTabsListener {
    fun onLeftTitleClick()

    fun onRightTitleClick()
}
