/*
 * Reads and writes VipStatus as a single JSON value so Gson can hold it inside larger objects.
 * writeVipStatus writes the status's value, or null when there is no status. readVipStatus skips a
 * JSON null and passes any other scalar text to VipStatus.fromValue. PatchProxy is consulted
 * before either body runs.
 */
package com.talrabex.common.arch.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.db.entity.VipStatus

class VipStatusTypeAdapter : TypeAdapter<VipStatus>() {
    companion object {
        /**
         * Null unless set elsewhere; both helper methods pass it to PatchProxy.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun read(reader: JsonReader?): VipStatus? {
        return readVipStatus(reader)
    }

    override fun write(writer: JsonWriter?, status: VipStatus?) {
        writeVipStatus(writer, status)
    }

    fun writeVipStatus(writer: JsonWriter?, status: VipStatus?) {
        if (PatchProxy.proxy(arrayOf(writer, status), this, changeQuickRedirect, false, 16630).isSupported) {
            return
        }
        if (status == null) {
            writer?.nullValue()
        } else {
            writer?.value(status.value)
        }
    }

    fun readVipStatus(reader: JsonReader?): VipStatus? {
        val result = PatchProxy.proxy(arrayOf(reader), this, changeQuickRedirect, false, 16631)
        if (result.isSupported) {
            return result.result as VipStatus?
        }
        if (reader == null) {
            return null
        }
        return when (reader.peek()) {
            null -> null
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                // Gson's nextString also returns a NUMBER token as its text, so a numeric value
                // reaches fromValue as a string. An object or array token makes it throw instead.
                val label = reader.nextString()
                VipStatus.fromValue(label)
            }
        }
    }
}
