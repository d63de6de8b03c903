/*
 * Lets Gson store a PageType as one JSON string: read maps the string through PageType.fromLabel,
 * write emits the label unchanged, and a JSON null or an absent reader reads as PageType.None. The
 * overrides forward to readPageType and writePageType, which return PatchProxy's outcome instead
 * when it reports the call as supported.
 */
package com.talrabex.common.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.tea.PageType

public class PageTypeAdapter : TypeAdapter<PageType>() {
  public fun readPageType(reader: JsonReader?): PageType {
    val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(reader), this, changeQuickRedirect, false, 18974)
    if (proxy.isSupported) {
      return proxy.result as PageType
    }

    if (reader != null) {
      val token: JsonToken? = reader.peek()
      if (token != null) {
        // Consuming the null with nextNull advances the reader, so the enclosing object or array
        // can go on being parsed.
        if (token == JsonToken.NULL) {
          reader.nextNull()
          return PageType.None
        } else {
          val name: String = reader.nextString()
          return PageType.fromLabel(name)
        }
      }
    }

    return PageType.None
  }

  public fun writePageType(writer: JsonWriter, pageType: PageType?) {
    if (PatchProxy.proxy(arrayOf<Any?>(writer, pageType), this, changeQuickRedirect, false, 18973).isSupported) {
      return
    }
    if (pageType == null) {
      writer.nullValue()
    } else {
      // There is no lowercasing here, unlike GroupTypeAdapter, so the label keeps its case.
      writer.value(pageType.label)
    }
  }

  public override fun read(reader: JsonReader?): PageType {
    return this.readPageType(reader)
  }

  public override fun write(writer: JsonWriter, pageType: PageType?) {
    this.writePageType(writer, pageType)
  }

  public companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
