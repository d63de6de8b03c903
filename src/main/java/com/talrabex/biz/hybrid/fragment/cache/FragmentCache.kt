/*
 * Holds one shared ArrayMap from Int keys to nullable string-keyed maps.
 */
package com.talrabex.biz.hybrid.fragment.cache

import androidx.collection.ArrayMap

object FragmentCache {

    val cache: MutableMap<Int, Map<String, Any>?> = ArrayMap()
}
