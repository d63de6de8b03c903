/*
 * Serializes AVMediaType to JSON and back as its string value, for example MEDIA_VIDEO as "video".
 * Gson calls write and read, and these pass straight to writeValue and readValue.
 */
package com.talrabex.common.player.media_player

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * @see [com.talrabex.common.player.media_player.AVMediaType]
 */
class AVMediaTypeAdapter : TypeAdapter<AVMediaType>() {

    override fun write(out: JsonWriter?, value: AVMediaType?) {
        writeValue(out, value)
    }

    override fun read(`in`: JsonReader?): AVMediaType? {
        return readValue(`in`)
    }

    /**
     * A null writer makes the whole call do nothing, and a null value is written as JSON null.
     */
    fun writeValue(out: JsonWriter?, value: AVMediaType?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(value.value)
        }
    }

    /**
     * A null reader returns null. A JSON null token is consumed so that the reader moves past it.
     * Any other token is read with nextString, and an unknown string gives null rather than an
     * error. An object or array token makes nextString throw.
     */
    fun readValue(reader: JsonReader?): AVMediaType? {
        reader?.let {
            val token = reader.peek() ?: return null
            return when (token) {
                JsonToken.NULL -> {
                    reader.nextNull()
                    null
                }
                else -> {
                    val str = reader.nextString()
                    AVMediaType.fromValue(str)
                }
            }
        }
        return null
    }
}
