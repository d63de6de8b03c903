/*
 * A Gson adapter that writes a BlockFinishReason as its string value and reads it back through
 * fromValue, so JSON null and unknown strings both become null.
 */
package com.talrabex.biz.playing.player.tea.performance.av.block

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class BlockFinishReasonTypeAdapter : TypeAdapter<BlockFinishReason>() {
    override fun write(out: JsonWriter?, value: BlockFinishReason?) {
        if (value == null) {
            out?.nullValue()
            return
        }
        out?.value(value.value)
    }

    override fun read(reader: JsonReader?): BlockFinishReason? {
        if (reader == null) {
            return null
        }
        val token = reader.peek() ?: return null
        if (token == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // A number token is read as its text and matches no value, which gives null; other
        // non-string tokens make nextString throw.
        val value = reader.nextString()
        return BlockFinishReason.fromValue(value)
    }
}
