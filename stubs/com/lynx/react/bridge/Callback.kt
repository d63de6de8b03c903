// Stand-in for the Lynx JS callback (com.lynx.react.bridge, not served).
package com.lynx.react.bridge

interface Callback {
    fun invoke(vararg args: Any?)
}
