// Stand-in for the Lynx readable map (com.lynx.react.bridge, not served).
package com.lynx.react.bridge

interface ReadableMap {
    fun hasKey(key: String): Boolean
    fun getInt(key: String, default: Int): Int
    fun getLong(key: String, default: Long): Long
    fun getString(key: String, default: String): String
    fun toHashMap(): HashMap<String, Any?>?
}
