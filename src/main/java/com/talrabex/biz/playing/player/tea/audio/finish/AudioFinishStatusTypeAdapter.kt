/*
 * Converts AudioFinishStatus to and from its JSON string label for Gson, mapping JSON null to a
 * null status and back.
 */
package com.talrabex.biz.playing.player.tea.audio.finish

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.tea.AudioFinishStatus

class AudioFinishStatusTypeAdapter : TypeAdapter<AudioFinishStatus?>() {
    override fun read(`in`: JsonReader?): AudioFinishStatus? {
        if (`in` == null) {
            return null
        }
        val token = `in`.peek() ?: return null
        if (token == JsonToken.NULL) {
            // Consuming the null token moves the reader on to the next value.
            `in`.nextNull()
            return null
        }

        return AudioFinishStatus.fromLabel(`in`.nextString())
    }

    override fun write(out: JsonWriter?, value: AudioFinishStatus?) {
        if (value == null) {
            // A null writer makes both writes no-ops through the safe calls.
            out?.nullValue()
            return
        }

        out?.value(value.label)
    }
}
