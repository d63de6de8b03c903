// Stand-in for the Lynx array that JS receives (com.lynx.react.bridge, not served).
package com.lynx.react.bridge

class JavaOnlyArray : ArrayList<Any?>() {
    fun pushMap(map: ReadableMap) {
        add(map)
    }
}
