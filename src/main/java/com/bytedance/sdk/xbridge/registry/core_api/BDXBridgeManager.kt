/*
 * Process-wide registry that maps a view, keyed by its hashCode, to the BDXBridge bound to it, and
 * notifies init listeners whenever a binding is inserted.
 */
package com.bytedance.sdk.xbridge.registry.core_api

import android.view.View
import com.bytedance.sdk.xbridge.registry.core_api.util.log
import java.util.concurrent.CopyOnWriteArrayList

object BDXBridgeManager {
  private val map = hashMapOf<Int, BDXBridge>()
  private val listeners = CopyOnWriteArrayList<BridgeInitListener>()

  fun attachInitListener(listener: BridgeInitListener) = listeners.add(listener)

  fun insert(webView: View, bdxBridge: BDXBridge) {
    map[webView.hashCode()] = bdxBridge
    map.values.log()
    // Listeners run on the calling thread after the map is updated, so getBDXBridge already finds
    // this bridge inside onInit.
    listeners.forEach {
      it.onInit(webView, bdxBridge)
    }
  }

  fun getBDXBridge(view: View): BDXBridge? {
    return map[view.hashCode()]
  }

  fun remove(webView: View) {
    map.remove(webView.hashCode())
  }

  fun remove(bdxBridge: BDXBridge) {
    val pair = map.entries.map { it.toPair() }.find { it.second == bdxBridge }
    if(pair!=null){
      map.remove(pair.first)
    }
    map.values.log()
  }

}
