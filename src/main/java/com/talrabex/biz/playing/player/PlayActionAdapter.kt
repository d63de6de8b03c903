/*
 * Gson type adapter that writes a PlayAction as the lowercase form of its value string and reads
 * it back through PlayAction.fromValue.
 */
package com.talrabex.biz.playing.player

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.tea.PlayAction
import java.util.Locale

class PlayActionAdapter : TypeAdapter<PlayAction>() {
    override fun write(writer: JsonWriter, value: PlayAction?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value.value.lowercase())
        }
    }

    override fun read(reader: JsonReader?): PlayAction {
        if (reader == null) {
            return PlayAction.NONE
        }
        // A missing reader or a JSON null becomes PlayAction.NONE. The null token is consumed so
        // the reader moves past it.
        return when (reader.peek()) {
            null -> PlayAction.NONE
            JsonToken.NULL -> {
                reader.nextNull()
                PlayAction.NONE
            }
            else -> PlayAction.fromValue(reader.nextString())
        }
    }

}
