/*
 * Gson adapter that stores a PlayerDataSource as its value string rather than its enum name; write
 * and read just delegate to writeSource and readSource, which also tolerate null writers and
 * readers.
 */
package com.talrabex.common.player.queue.load.queue_loader

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class PlayerDataSourceTypeAdapter : TypeAdapter<PlayerDataSource>() {
    override fun write(writer: JsonWriter?, value: PlayerDataSource?) {
        writeSource(writer, value)
    }

    override fun read(reader: JsonReader?): PlayerDataSource? {
        return readSource(reader)
    }

    @Throws(IOException::class)
    fun writeSource(writer: JsonWriter?, source: PlayerDataSource?) {
        if (source == null) {
            // With a null writer this whole call is a no-op; otherwise a null source becomes JSON
            // null.
            writer?.nullValue()
            return
        }

        writer?.value(source.value)
    }

    @Throws(IOException::class)
    fun readSource(reader: JsonReader?): PlayerDataSource? {
        if (reader == null) {
            return null
        }
        when (reader.peek()) {
            null -> return null
            JsonToken.NULL -> {
                // The null token must be consumed so the reader moves past it before the next
                // field.
                reader.nextNull()
                return null
            }
            else -> {
                // Any unrecognised string, e.g. "cache", comes back as UNKNOWN rather than null.
                val value = reader.nextString()
                return PlayerDataSource.fromValue(value)
            }
        }
    }
}
