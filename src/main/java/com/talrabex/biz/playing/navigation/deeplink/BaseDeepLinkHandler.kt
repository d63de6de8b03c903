package com.talrabex.biz.playing.navigation.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.navigation.n
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.arch.tea.getEventContext
import com.talrabex.common.tea.EventContext
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDeepLinkHandler(val mNavController: n) {
    val disposables = CompositeDisposable()

    fun isOnPlayTab(): Boolean {
        val currentDestination = mNavController.getCurrentBackStackRecord()
        // Both the stack and the destination id must equal navigation_tab_play; with no current destination this is
        // false.
        val isOnPlayTab = currentDestination != null
                && currentDestination.stackId == R.id.navigation_tab_play
                && currentDestination.destinationId == R.id.navigation_tab_play
        return isOnPlayTab
    }

    fun Bundle.getDeeplinkEventContext(): EventContext {
        // Bundles without an event context fall back to a new empty one with its sceneName set to
        // trackReco.
        return getEventContext() ?: EventContext.createEmpty().apply {
            sceneName = SceneRegistry.trackReco
        }
    }

    // query 参数会覆盖 extras 中的同名值
    fun Intent.getDeepLinkBundle(): Bundle {
        // With no data URI the result is just the extras, or an empty bundle when there are none.
        val bundle = extras ?: Bundle()
        data?.let { uri ->
            for (name in uri.queryParameterNames) {
                val value = uri.getQueryParameter(name)
                bundle.putString(name, value)
            }
        }
        return bundle
    }

    val player: PlayerController by lazy { PlayerController }
}
