/*
 * Holds an optional WebConfigProvider delegate and an enabled flag that only this class can set.
 */
package com.bytedance.lynx.hybrid.webkit.config

import com.bytedance.lynx.hybrid.base.KitConfig

class WebConfigState : KitConfig {
    var enabled = false
        private set
    var delegate: WebConfigProvider? = null

    companion object {
    }
}
