/*
 * Implements SleepTimeListener by passing each callback, after the PatchProxy check, to the
 * interface's empty default, so it does nothing. SleepTimeController starts with it as its
 * listener, so notifications sent before setListener is called are dropped without any null
 * handling.
 */
package com.talrabex.common.player.media_player.ext.sleeptimer

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

// Listener that keeps the default no-op callbacks
class SleepTimeListenerAdapter : SleepTimeListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onRemainingTimeSet(time: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 18344).isSupported) {
            return
        }
        super.onRemainingTimeSet(time)
    }

    override fun onRemainingTimeTick(time: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 18343).isSupported) {
            return
        }
        super.onRemainingTimeTick(time)
    }
}
