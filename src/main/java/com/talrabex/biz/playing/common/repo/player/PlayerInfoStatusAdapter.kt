/*
 * Gson type adapter that writes a PlayerInfoStatus as its string value and reads it back through
 * PlayerInfoStatus.fromStatus. write and read only delegate to writeStatus and readStatus. Each of
 * these first lets the PatchProxy hook handle the call.
 */
package com.talrabex.biz.playing.common.repo.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PlayerInfoStatusAdapter : TypeAdapter<PlayerInfoStatus>() {

    override fun write(out: JsonWriter?, value: PlayerInfoStatus?) {
        writeStatus(out, value)
    }

    fun writeStatus(out: JsonWriter?, value: PlayerInfoStatus?) {
        // A supported proxy means the call was handled elsewhere, so nothing is written here.
        if (PatchProxy.proxy(arrayOf(out, value), this, quickRedirect, false, 7096).isSupported) {
            return
        }
        when (value) {
            null -> out?.nullValue()
            else -> out?.value(value.value)
        }
    }

    override fun read(`in`: JsonReader?): PlayerInfoStatus? {
        return readStatus(`in`)
    }

    fun readStatus(`in`: JsonReader?): PlayerInfoStatus? {
        val proxy = PatchProxy.proxy(arrayOf(`in`), this, quickRedirect, false, 7095)
        if (proxy.isSupported) {
            return proxy.result as PlayerInfoStatus?
        }
        // A null reader yields null. A JSON null is consumed so the reader moves past it. Any
        // other token is read as a string, and an unknown one such as "cached" matches no value
        // and also yields null.
        return when (`in`?.peek()) {
            null -> null
            JsonToken.NULL -> {
                `in`?.nextNull()
                null
            }
            else -> {
                val status = `in`?.nextString()
                PlayerInfoStatus.fromStatus(status)
            }
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
