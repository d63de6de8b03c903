// Stand-in for the Lynx renderer's view (com.lynx.tasm, not served; a renderer that can't be had
// here). It renders nothing: a plain frame that keeps the template URL it was asked to load and the
// global events sent to it, so the app's Lynx pages and bridge calls can run.
package com.lynx.tasm

import android.content.Context
import android.widget.FrameLayout
import com.lynx.react.bridge.JavaOnlyArray

open class LynxView(context: Context) : FrameLayout(context) {
    var templateUrl: String? = null
    val sentEvents = mutableListOf<Pair<String, JavaOnlyArray>>()

    fun renderTemplateUrl(url: String, data: String?) {
        templateUrl = url
    }

    fun sendGlobalEvent(name: String, params: JavaOnlyArray) {
        sentEvents.add(name to params)
    }
}
