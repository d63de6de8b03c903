/*
 * Converts a list of Longs to a JSON string and back through JsonUtil, and uses a Gson type token
 * so the parsed elements keep the Long type.
 */
package com.talrabex.common.arch.db.cache

import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.util.JsonUtil

class ListLongConverter {

    private val mTagType = object : TypeToken<java.util.ArrayList<Long>>() {}.type

    fun fromJson(s: String?): java.util.ArrayList<Long> {
        // Never returns null, because a null input and a null parse result both give a new empty
        // list.
        if (s != null) {
            return JsonUtil.fromJson2(s, mTagType) ?: java.util.ArrayList()
        }
        return java.util.ArrayList()
    }

    fun toJson(list: List<Long>?): String? {
        if (list != null) {
            return JsonUtil.toJson2(list, "ListLongConverter")
        }
        return null
    }
}
