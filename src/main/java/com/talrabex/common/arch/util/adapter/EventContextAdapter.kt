/*
 * Turns an EventContext into a flat JSON object and back with Gson's streaming API. Page, scene,
 * group type and page type go through their own adapters, while the id and rank fields are written
 * directly. Reading fills a new EventContext one field at a time, so keys may come in any order.
 */
package com.talrabex.common.arch.util.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.adapter.GroupTypeAdapter
import com.talrabex.common.tea.adapter.PageAdapter
import com.talrabex.common.tea.adapter.PageTypeAdapter
import com.talrabex.common.tea.adapter.SceneAdapter

/**
 * Writes an EventContext as a flat object of its own fields; the parent chain (from) and the
 * extras are left out, as they are when the context is parcelled across processes.
 */
class EventContextAdapter : TypeAdapter<EventContext>() {
    /**
     * Each adapter is created once per EventContextAdapter and reused for every write and read.
     */
    private val pageAdapter = PageAdapter()
    private val sceneAdapter = SceneAdapter()
    private val groupTypeAdapter = GroupTypeAdapter()
    private val pageTypeAdapter = PageTypeAdapter()

    override fun write(writer: JsonWriter, context: EventContext?) {
        // A null context is written as JSON null rather than an empty object, and read turns that
        // null back into null.
        if (context == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("page")
        pageAdapter.write(writer, context.page)
        writer.name("scene")
        sceneAdapter.write(writer, context.sceneName)
        writer.name("group_id").value(context.groupId)
        writer.name("group_type")
        groupTypeAdapter.write(writer, context.groupType)
        writer.name("page_type")
        pageTypeAdapter.write(writer, context.pageType)
        writer.name("request_id").value(context.requestId)
        writer.name("search_id").value(context.searchId)
        writer.name("rank").value(context.rank)
        writer.endObject()
    }

    override fun read(reader: JsonReader): EventContext? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val context = EventContext()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A field whose value is JSON null is consumed and skipped, so it keeps the default
            // that EventContext() gave it. For example, {"group_id": null, "rank": 3} gives rank 3
            // and the default group id.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            // Keys not listed here are consumed whole by skipValue, nested objects included, which
            // leaves the reader at the next name.
            when (name) {
                "page" -> context.page = pageAdapter.read(reader)
                "scene" -> context.sceneName = sceneAdapter.read(reader)
                "group_id" -> context.groupId = reader.nextString()
                "group_type" -> context.groupType = groupTypeAdapter.read(reader)
                "page_type" -> context.pageType = pageTypeAdapter.read(reader)
                "request_id" -> context.requestId = reader.nextString()
                "search_id" -> context.searchId = reader.nextString()
                "rank" -> context.rank = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        // endObject needs every value in the object to have been consumed, and the loop ensures
        // this by reading, skipping or nulling each one.
        reader.endObject()
        return context
    }
}
