/*
 * Turns an UploadFileInfo list into JSON text and back through JsonUtil. A null input gives null,
 * while JSON that parses to null becomes an empty list.
 */
package com.talrabex.common.arch.upload

import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.util.JsonUtil
import java.util.ArrayList

class UploadFileListConverter {
    fun fromJson(s: String?): MutableList<UploadFileInfo>? {
        if (s == null) return null
        // The TypeToken keeps the generic element type, so Gson builds UploadFileInfo objects.
        val type = object : TypeToken<ArrayList<UploadFileInfo>>() {}.type
        return JsonUtil.fromJson<MutableList<UploadFileInfo>>(s, type) ?: arrayListOf()
    }

    fun toJson(list: MutableList<UploadFileInfo>?): String? {
        if (list == null) return null
        return JsonUtil.toJson(list, "UploadFileListConverter")
    }
}
