/*
 * Joins a fragment provider and a popup-count source into one host type, whose getFragment and
 * getCount the VIP dialog code calls.
 */
package com.talrabex.biz.playing.play_page.track.vip.dialog

import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.play_page.track.vip.PopupCountSource

interface DialogViewHost : QueueFragmentProvider, PopupCountSource {
}
