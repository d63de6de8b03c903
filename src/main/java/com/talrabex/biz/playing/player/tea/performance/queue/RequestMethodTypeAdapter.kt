/*
 * Gson adapter that writes a RequestMethod as its string value and reads it back. Null maps to
 * JSON null in both directions, and an unknown string reads as null instead of raising an error.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class RequestMethodTypeAdapter : TypeAdapter<RequestMethod>() {
    override fun write(writer: JsonWriter?, requestMethod: RequestMethod?) {
        if (requestMethod == null) {
            // With a null writer, nothing is written.
            writer?.nullValue()
        } else {
            writer?.value(requestMethod.value)
        }
    }

    override fun read(reader: JsonReader?): RequestMethod? {
        reader?.let { jsonReader ->
            return jsonReader.peek()?.let { jsonToken ->
                if (jsonToken == JsonToken.NULL) {
                    // The null token must be consumed so the reader moves past it.
                    jsonReader.nextNull()
                    null
                } else {
                    // A number token is read as text and matches no constant; an object or array
                    // token makes nextString throw.
                    val requestMethodValue = jsonReader.nextString()
                    RequestMethod.fromValue(requestMethodValue)
                }
            }
        }
        // Reached only when the reader itself is null.
        return null
    }

}
