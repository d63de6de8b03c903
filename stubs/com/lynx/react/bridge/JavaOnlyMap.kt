// Stand-in for the Lynx map that JS receives (com.lynx.react.bridge, not served).
package com.lynx.react.bridge

class JavaOnlyMap : HashMap<String, Any?>(), ReadableMap {
    override fun hasKey(key: String) = containsKey(key)
    override fun getInt(key: String, default: Int) = (get(key) as? Number)?.toInt() ?: default
    override fun getLong(key: String, default: Long) = (get(key) as? Number)?.toLong() ?: default
    override fun getString(key: String, default: String) = get(key) as? String ?: default
    override fun toHashMap(): HashMap<String, Any?> = HashMap(this)

    companion object {
        fun from(map: Map<String, Any?>) = JavaOnlyMap().apply { putAll(map) }
    }
}
