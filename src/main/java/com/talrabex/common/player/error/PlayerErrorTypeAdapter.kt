/*
 * Gson adapter that writes a PlayerErrorType as its string code and reads it back through
 * PlayerErrorType.fromValue. The public read and write methods just forward to readValue and
 * writeValue.
 */
package com.talrabex.common.player.error

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class PlayerErrorTypeAdapter : TypeAdapter<PlayerErrorType>(){

    @Throws(IOException::class)
    override fun read(`in`: JsonReader?): PlayerErrorType? {
        return readValue(`in`)
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: PlayerErrorType?) {
        writeValue(out,value)
    }

    @Throws(IOException::class)
    fun writeValue(out: JsonWriter?, value: PlayerErrorType?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(value.value)
        }
    }

    @Throws(IOException::class)
    fun readValue(`in`: JsonReader?): PlayerErrorType? {
        if (`in` == null) {
            return null
        }

        when (`in`.peek()) {
            null -> return null
            JsonToken.NULL -> {
                // The null token must be consumed so the reader moves on to the next value. A JSON
                // null yields null, not UNKNOWN.
                `in`.nextNull()
                return null
            }
            else -> {
                // Because fromValue has a fallback, any unknown string here becomes UNKNOWN
                // instead of null.
                val valueStr = `in`.nextString()
                return PlayerErrorType.fromValue(valueStr)
            }
        }
    }
}
