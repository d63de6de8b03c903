/*
 * Host query, asked during a drag, on whether the pager may reach each neighbouring page.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.damping_effect.callback

interface SkipChecker {
    fun canSkipToPrevious(): Boolean
    fun canSkipToNext(): Boolean
}
