/*
 * Converts AudioQuality values to and from JSON as their label string. write and read only
 * delegate to writeQuality and readQuality. Each of those first offers the call to PatchProxy and
 * returns early when it reports the call as supported.
 */
package com.talrabex.biz.playing

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.arch.playable.AudioQuality

class AudioQualityTypeAdapter : TypeAdapter<AudioQuality>() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun write(writer: JsonWriter?, value: AudioQuality?) {
        writeQuality(writer, value)
    }

    override fun read(reader: JsonReader?): AudioQuality? {
        return readQuality(reader)
    }

    fun writeQuality(writer: JsonWriter?, quality: AudioQuality?) {
        if (PatchProxy.proxy(arrayOf(writer, quality), this, quickRedirect, false, 6920).isSupported) return
        if (quality == null) {
            // A null quality is written as JSON null; with a null writer, neither branch writes
            // anything.
            writer?.nullValue()
        } else {
            writer?.value(quality.label)
        }
    }

    fun readQuality(reader: JsonReader?): AudioQuality? {
        val proxyResult = PatchProxy.proxy(arrayOf(reader), this, quickRedirect, false, 6919)
        if (proxyResult.isSupported) return proxyResult.result as AudioQuality?
        reader?.let {
            // A null peek result ends the read with null before any token is consumed.
            when (it.peek() ?: return null) {
                JsonToken.NULL -> {
                    // The null token is consumed so the reader moves past it before returning.
                    it.nextNull()
                    return null
                }
                else -> {
                    val label = it.nextString()
                    // Every token other than null is read as a string and resolved through
                    // fromLabel.
                    return AudioQuality.fromLabel(label)
                }
            }
        }
        return null
    }

}
