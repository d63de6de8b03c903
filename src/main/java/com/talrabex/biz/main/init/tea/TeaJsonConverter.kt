/*
 * Plugs the app's JsonUtil into the event logger's JSON hook and passes the "TeaPlugin" tag when
 * serializing. TeaInitTask installs it through setJsonConverter.
 */
package com.talrabex.biz.main.init.tea

import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.tea.json.JsonConverter

class TeaJsonConverter : JsonConverter {
    override fun <T> fromJson(jsonString: String, classOfT: Class<T>): T? {
        return JsonUtil.fromJson<T>(jsonString, classOfT)
    }

    override fun toJson(src: Any): String {
        return JsonUtil.toJson(src, "TeaPlugin")
    }
}
