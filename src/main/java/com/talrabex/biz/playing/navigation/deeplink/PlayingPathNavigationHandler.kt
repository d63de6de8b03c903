/*
 * Routes intents whose URI path is exactly /playing to a new PlayableDeepLinkHandler and reports
 * them handled. A missing URI, an empty path or any other path returns false.
 */
package com.talrabex.biz.playing.navigation.deeplink

import android.content.Intent
import androidx.navigation.d
import androidx.navigation.n

class PlayingPathNavigationHandler(private val mNavController: n) : d {

    override fun handleIntent(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        val path = uri.path
        if (path.isNullOrEmpty()) {
            return false
        }

        return when (uri.path) {
            "/playing" -> {
                PlayableDeepLinkHandler(mNavController).handleDeepLink(intent)
                true
            }
            else -> {
                false
            }
        }
    }
}
