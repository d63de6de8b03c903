/*
 * Lets Gson store a TrackType as one JSON string: read resolves the string with
 * TrackType.fromValue, write emits TrackType.value in lower case, and a JSON null or an absent
 * reader gives TrackType.None. read and write only forward to readTrackType and writeTrackType,
 * which return PatchProxy's outcome when it reports the call as supported.
 */
package com.talrabex.common.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.tea.TrackType
import java.util.Locale

public class TrackTypeAdapter : TypeAdapter<TrackType>() {
  public fun readTrackType(reader: JsonReader?): TrackType {
    val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(reader), this, changeQuickRedirect, false, 18978)
    if (proxy.isSupported) {
      return proxy.result as TrackType
    }

    if (reader != null) {
      val token: JsonToken? = reader.peek()
      if (token != null) {
        if (token == JsonToken.NULL) {
          reader.nextNull()
          return TrackType.None
        } else {
          // nextString also accepts a number token and returns its text; any other non-null token
          // makes Gson's reader throw.
          val name: String = reader.nextString()
          return TrackType.fromValue(name)
        }
      }
    }

    return TrackType.None
  }

  public fun writeTrackType(writer: JsonWriter, trackType: TrackType?) {
    if (PatchProxy.proxy(arrayOf<Any?>(writer, trackType), this, changeQuickRedirect, false, 18977).isSupported) {
      return
    }
    if (trackType == null) {
      writer.nullValue()
    } else {
      val value: String = trackType.value
      // Locale.US keeps the lowercasing stable across device locales, so a value "Click" is
      // written as "click".
      writer.value(value.lowercase(Locale.US))
    }
  }

  public override fun read(reader: JsonReader?): TrackType {
    return this.readTrackType(reader)
  }

  public override fun write(writer: JsonWriter, trackType: TrackType?) {
    this.writeTrackType(writer, trackType)
  }

  public companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
