/*
 * A Gson adapter that writes a NetType as its string value and reads it back, mapping JSON null or
 * unknown strings to null.
 */
package com.talrabex.biz.playing.player.tea.performance

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class NetTypeAdapter : TypeAdapter<NetType>() {

    override fun write(writer: JsonWriter?, value: NetType?) {
        if (value == null) {
            writer?.nullValue()
            return
        }
        writer?.value(value.value)
    }

    override fun read(reader: JsonReader?): NetType? {
        // A null reader returns null without consuming anything; an explicit JSON null is consumed
        // so the stream stays aligned.
        val token = reader?.peek() ?: return null
        if (token == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val resp = reader.nextString()
        return NetType.fromValue(resp)
    }

}
