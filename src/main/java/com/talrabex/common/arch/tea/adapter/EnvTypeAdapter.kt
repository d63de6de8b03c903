/*
 * Lets Gson store an Env as one JSON value and read it back. Writing emits env.value, or JSON null
 * for a null Env. Reading turns the next string token into an Env through Env.fromValue. The read
 * and write overrides only forward to readEnv and writeEnv, which first offer the call to
 * PatchProxy.
 */
package com.talrabex.common.arch.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.tea.Env

class EnvTypeAdapter : TypeAdapter<Env>() {
    companion object {
        /**
         * Static and null at start. writeEnv and readEnv hand it to PatchProxy along with their
         * arguments.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun read(reader: JsonReader?): Env? {
        return readEnv(reader)
    }

    override fun write(writer: JsonWriter?, env: Env?) {
        writeEnv(writer, env)
    }

    fun writeEnv(writer: JsonWriter?, env: Env?) {
        if (PatchProxy.proxy(arrayOf(writer, env), this, changeQuickRedirect, false, 16624).isSupported) {
            return
        }
        if (env == null) {
            writer?.nullValue()
        } else {
            writer?.value(env.value)
        }
    }

    fun readEnv(reader: JsonReader?): Env? {
        val result = PatchProxy.proxy(arrayOf(reader), this, changeQuickRedirect, false, 16625)
        if (result.isSupported) {
            return result.result as Env?
        }
        if (reader == null) {
            return null
        }
        return when (reader.peek()) {
            null -> null
            // A JSON null has to be consumed with nextNull so the reader moves past it; the result
            // is then a null Env.
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> Env.fromValue(reader.nextString())
        }
    }
}
