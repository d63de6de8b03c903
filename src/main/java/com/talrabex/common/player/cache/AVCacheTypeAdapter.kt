/*
 * Gson adapter that stores an AVCacheType as its string value and turns it back into the enum
 * through AVCacheType.fromValue. read and write only delegate to readValue and writeValue.
 */
package com.talrabex.common.player.cache

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class AVCacheTypeAdapter : TypeAdapter<AVCacheType>(){
    @Throws(IOException::class)
    override fun read(reader: JsonReader?): AVCacheType? {
        return readValue(reader)
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter?, value: AVCacheType?) {
        writeValue(writer,value)
    }

    @Throws(IOException::class)
    fun writeValue(out: JsonWriter?, value: AVCacheType?) {
        if (value == null) {
            // A null writer is skipped by the safe call, so nothing is written and no error is
            // raised.
            out?.nullValue()
        } else {
            out?.value(value.value)
        }
    }

    @Throws(IOException::class)
    fun readValue(`in`: JsonReader?): AVCacheType? {
        if (`in` == null) {
            return null
        }

        when (`in`.peek()) {
            null -> return null
            JsonToken.NULL -> {
                `in`.nextNull()
                return null
            }
            else -> {
                // nextString also accepts a number token. An unmatched string, such as "disk",
                // reads as null instead of failing.
                val valueStr = `in`.nextString()
                return AVCacheType.fromValue(valueStr)
            }
        }
    }
}
