/*
 * Lets Gson store a GroupType as one JSON string: read hands the string to GroupType.fromLabel,
 * write emits the label in lower case, and a JSON null or an absent reader reads as
 * GroupType.None. read and write only forward to readGroupType and writeGroupType. Those two
 * return early with PatchProxy's outcome when it reports the call as supported.
 */
package com.talrabex.common.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.tea.GroupType
import java.util.Locale

public class GroupTypeAdapter : TypeAdapter<GroupType>() {
  public fun readGroupType(reader: JsonReader?): GroupType {
    val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(reader), this, changeQuickRedirect, false, 18969)
    if (proxy.isSupported) {
      return proxy.result as GroupType
    }

    if (reader != null) {
      val token: JsonToken? = reader.peek()
      if (token != null) {
        // nextNull consumes the null token, so the reader has moved past it before None is
        // returned.
        if (token == JsonToken.NULL) {
          reader.nextNull()
          return GroupType.None
        } else {
          val name: String = reader.nextString()
          return GroupType.fromLabel(name)
        }
      }
    }

    return GroupType.None
  }

  public fun writeGroupType(writer: JsonWriter, groupType: GroupType?) {
    if (PatchProxy.proxy(arrayOf<Any?>(writer, groupType), this, changeQuickRedirect, false, 18970).isSupported) {
      return
    }
    if (groupType == null) {
      writer.nullValue()
    } else {
      val label: String = groupType.label
      // Locale.US keeps the lowercasing independent of the device locale, so a label "Feed" is
      // written as "feed".
      writer.value(label.lowercase(Locale.US))
    }
  }

  public override fun read(reader: JsonReader?): GroupType {
    return this.readGroupType(reader)
  }

  public override fun write(writer: JsonWriter, groupType: GroupType?) {
    this.writeGroupType(writer, groupType)
  }

  public companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
