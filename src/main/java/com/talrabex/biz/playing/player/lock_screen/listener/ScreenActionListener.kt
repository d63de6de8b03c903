/*
 * Callback that receives screen action strings, alongside the ServiceLifecycle methods it
 * inherits.
 */
package com.talrabex.biz.playing.player.lock_screen.listener

import com.talrabex.common.service.base.api.ServiceLifecycle

interface ScreenActionListener : ServiceLifecycle {
    fun onScreenAction(screenAction: String)
}
