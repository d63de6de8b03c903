/*
 * Turns a TrackPlayable into JSON and back as an object holding its track, request id, request
 * type and audio event context. The track and the context go through the shared Gson from
 * JsonUtil. Reading collects each field into a local and builds the playable only at the end,
 * because its constructor needs the track. With no track the result is null.
 */
package com.talrabex.common.arch.util.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.AudioEventContext
import com.talrabex.common.arch.util.JsonUtil

/**
 * Stores a TrackPlayable as its track, request info and audio event context (a restored queue
 * holds only playables with a valid one). The play source is transient and reads back as the
 * playable's default.
 */
class TrackPlayableTypeAdapter : TypeAdapter<TrackPlayable>() {
    override fun write(writer: JsonWriter, playable: TrackPlayable?) {
        if (playable == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("track")
        // The shared Gson, not this adapter, serialises the nested Track, so any adapters
        // registered there for Track apply.
        JsonUtil.getGson().toJson(playable.track, Track::class.java, writer)
        writer.name("request_id").value(playable.requestId)
        writer.name("request_type").value(playable.requestType)
        writer.name("audio_event_context")
        // An event context that is not an AudioEventContext becomes null through the cast. It then
        // reads back as null, and no context is set on the rebuilt playable.
        JsonUtil.getGson().toJson(playable.getEventContext() as? AudioEventContext, AudioEventContext::class.java, writer)
        writer.endObject()
    }

    override fun read(reader: JsonReader): TrackPlayable? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var track: Track? = null
        var requestId: String? = null
        var requestType: String? = null
        var context: AudioEventContext? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A JSON null leaves the local at null. For audio_event_context this means
            // setEventContext is never called.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            when (name) {
                "track" -> track = JsonUtil.getGson().fromJson(reader, Track::class.java)
                "request_id" -> requestId = reader.nextString()
                "request_type" -> requestType = reader.nextString()
                "audio_event_context" -> context = JsonUtil.getGson().fromJson(reader, AudioEventContext::class.java)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A playable without its track can't be rebuilt.
        return TrackPlayable(track ?: return null).also {
            it.requestId = requestId
            it.requestType = requestType
            // A context is set only when one was read, so otherwise the playable keeps its own
            // default.
            context?.let(it::setEventContext)
        }
    }
}
