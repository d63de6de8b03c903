/*
 * Lets Gson store a Page as its bare name string: a string token becomes a new Page with that
 * name, and a JSON null or an absent reader yields Page.defaultPage(). read and write only forward
 * to readPage and writePage, which defer to PatchProxy first when it reports the call as
 * supported.
 */
package com.talrabex.common.tea.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.tea.Page

public class PageAdapter : TypeAdapter<Page>() {
  public fun readPage(reader: JsonReader?): Page {
    val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(reader), this, changeQuickRedirect, false, 18971)
    if (proxy.isSupported) {
      return proxy.result as Page
    }

    if (reader != null) {
      val token: JsonToken? = reader.peek()
      if (token != null) {
        if (token == JsonToken.NULL) {
          reader.nextNull()
          return Page.defaultPage()
        } else {
          val pageName: String = reader.nextString()
          val pageRedirect = Page.changeQuickRedirect
          // The string is passed on unchanged, so any casing read from the JSON is kept.
          return Page(pageName)
        }
      }
    }

    return Page.defaultPage()
  }

  public fun writePage(writer: JsonWriter, page: Page?) {
    if (PatchProxy.proxy(arrayOf<Any?>(writer, page), this, changeQuickRedirect, false, 18972).isSupported) {
      return
    }
    if (page == null) {
      writer.nullValue()
    } else {
      // Unlike the GroupType, Scene and TrackType adapters, this one applies no lowercasing, so
      // the name is written exactly as Page.name holds it.
      writer.value(page.name)
    }
  }

  public override fun read(reader: JsonReader?): Page {
    return this.readPage(reader)
  }

  public override fun write(writer: JsonWriter, page: Page?) {
    this.writePage(writer, page)
  }

  public companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
