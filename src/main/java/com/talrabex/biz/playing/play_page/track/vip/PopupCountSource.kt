/*
 * Declares a single getter for a popup count that may be null.
 */
package com.talrabex.biz.playing.play_page.track.vip

interface PopupCountSource {

    fun getCount(): Int?
}
