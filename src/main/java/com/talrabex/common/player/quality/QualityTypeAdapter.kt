/*
 * A Gson adapter that writes a Quality as its server key string and reads that same key back into
 * the matching level.
 */
package com.talrabex.common.player.quality

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class QualityTypeAdapter : TypeAdapter<Quality>() {

    override fun write(out: JsonWriter?, value: Quality?) {
        if (value == null) {
            out?.nullValue()
        } else {
            // 写入自定义的 serverKey
            out?.value(value.serverKey)
        }
    }

    override fun read(reader: JsonReader?): Quality? {
        if (reader == null) {
            return null
        }
        return when (reader.peek()) {
            null -> null
            JsonToken.NULL -> {
                // The null token must be consumed so that the reader moves past it.
                reader.nextNull()
                null
            }
            // 处理 String 类型
            else -> {
                val name = reader.nextString()
                // A key that matches no level reads as null rather than failing; for example,
                // 'ultra' gives null.
                Quality.fromServerKey(name)
            }
        }
    }
}
