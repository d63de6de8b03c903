/*
 * Converts a list of Strings to a JSON string and back through JsonUtil, and uses a Gson type
 * token so the parsed elements keep the String type.
 */
package com.talrabex.common.arch.db.cache

import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.util.JsonUtil

class ListStringConverter {

    private val mTagType = object : TypeToken<java.util.ArrayList<String>>() {}.type

    fun fromJson(s: String?): java.util.ArrayList<String>? {
        // A null input returns null, and only a null parse result becomes an empty list.
        if (s != null) {
            return JsonUtil.fromJson2(s, mTagType) ?: java.util.ArrayList(0)
        }
        return null
    }

    fun toJson(list: List<String>?): String? {
        if (list != null) {
            return JsonUtil.toJson2(list, "ListStringConverter")
        }
        return null
    }
}
