/*
 * Converts GroupEntitlementType to and from a single JSON scalar for Gson. On the write side a
 * null type becomes a JSON null literal and any other type becomes its value field. On the read
 * side a string token goes through GroupEntitlementType.fromValue. Both override methods delegate
 * to the named helpers, and each helper returns at once when PatchProxy reports the call as
 * supported.
 */
package com.talrabex.common.arch.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.tea.GroupEntitlementType

class GroupEntitlementTypeAdapter : TypeAdapter<GroupEntitlementType>() {
    companion object {
        /**
         * Shared by every instance of this adapter; the two helpers pass it to PatchProxy with
         * their arguments.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun read(reader: JsonReader?): GroupEntitlementType? {
        return readGroupEntitlementType(reader)
    }

    override fun write(writer: JsonWriter?, type: GroupEntitlementType?) {
        writeGroupEntitlementType(writer, type)
    }

    fun writeGroupEntitlementType(writer: JsonWriter?, type: GroupEntitlementType?) {
        if (PatchProxy.proxy(arrayOf(writer, type), this, changeQuickRedirect, false, 16627).isSupported) {
            return
        }
        if (type == null) {
            writer?.nullValue()
        } else {
            writer?.value(type.value)
        }
    }

    fun readGroupEntitlementType(reader: JsonReader?): GroupEntitlementType? {
        val result = PatchProxy.proxy(arrayOf(reader), this, changeQuickRedirect, false, 16626)
        if (result.isSupported) {
            // When PatchProxy takes the call, its result is cast to a nullable
            // GroupEntitlementType and returned, and the reader is not touched here.
            return result.result as GroupEntitlementType?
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
            else -> GroupEntitlementType.fromValue(reader.nextString())
        }
    }
}
