/*
 * Maps Status to one JSON value and back for Gson. write and read simply call writeStatus and
 * readStatus. Each of these yields to PatchProxy when it reports support. Otherwise writeStatus
 * writes status.value or a JSON null, and readStatus rebuilds the Status from a string token.
 */
package com.talrabex.common.arch.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.tea.Status

class StatusTypeAdapter : TypeAdapter<Status>() {
    companion object {
        /**
         * Static field that PatchProxy receives on every writeStatus and readStatus call; it stays
         * null unless assigned.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun read(reader: JsonReader?): Status? {
        return readStatus(reader)
    }

    override fun write(writer: JsonWriter?, status: Status?) {
        writeStatus(writer, status)
    }

    fun writeStatus(writer: JsonWriter?, status: Status?) {
        if (PatchProxy.proxy(arrayOf(writer, status), this, changeQuickRedirect, false, 16629).isSupported) {
            return
        }
        if (status == null) {
            writer?.nullValue()
        } else {
            writer?.value(status.value)
        }
    }

    fun readStatus(reader: JsonReader?): Status? {
        val result = PatchProxy.proxy(arrayOf(reader), this, changeQuickRedirect, false, 16628)
        if (result.isSupported) {
            return result.result as Status?
        }
        if (reader == null) {
            return null
        }
        // peek does not advance the reader. Only the NULL branch and nextString consume the token.
        return when (reader.peek()) {
            null -> null
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> Status.fromValue(reader.nextString())
        }
    }
}
