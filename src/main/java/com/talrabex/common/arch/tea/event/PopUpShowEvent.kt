/*
 * Describes the "pop_up_show" event as a set of nullable fields that start as null and are set by
 * callers. Two nested Gson TypeAdapters turn ContentType and FromAction into their value strings
 * and back. In each adapter, write and read only delegate to a public helper, so the same
 * conversion can also be called directly. A null enum is written as JSON null, and a JSON null
 * token is read back as null.
 */
package com.talrabex.common.arch.tea.event

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class PopUpShowEvent : BaseEvent("pop_up_show") {
  var contentType: ContentType? = null //提示内容类型
  var purchaseId: String? = null //外部返回的交易id
  var groupId: String? = null //当前的singer或playlist的 groupId
  var groupType: GroupType? = null //当前的singer或playlist的 groupType
  var fromGroupId: String? = null //来源的singer或playlist的groupID
  var fromGroupType: GroupType? = null  //来源的singer或playlist的groupType
  var fromAction: FromAction? = null //页面来源
  
  /**
   * Writes a ContentType as its value string and reads it back through ContentType.fromValue; a null
   * type is written as JSON null.
   */
  class ContentTypeAdapter : TypeAdapter<ContentType>() {
    override fun write(out: JsonWriter?, type: ContentType?) {
      writeContentType(out, type)
    }
  
    override fun read(reader: JsonReader?): ContentType? {
      return readContentType(reader)
    }
    
    fun writeContentType(out: JsonWriter?, type: ContentType?) {
      if (type == null) {
        // The writer is nullable as well, so with no writer nothing is written at all.
        out?.nullValue()
      } else {
        out?.value(type.value)
      }
    }
  
    fun readContentType(reader: JsonReader?): ContentType? {
      // A null reader gives null. For a JSON null token, nextNull must consume the token so the
      // stream moves past it before the whole function returns null.
      return reader?.takeIf { it.peek() != null }?.run {
        if (peek() === JsonToken.NULL) {
          nextNull()
          return null
        }
        // A string token is mapped through ContentType.fromValue, so any string that lookup does
        // not match decides the result.
        nextString()?.let {
          ContentType.fromValue(it)
        }
      }
    }
  }
  
  /**
   * Same scheme as ContentTypeAdapter, using FromAction.value and FromAction.fromValue.
   */
  class FromActionTypeAdapter : TypeAdapter<FromAction>() {
    override fun write(out: JsonWriter?, action: FromAction?) {
      writeFromAction(out, action)
    }
  
    override fun read(reader: JsonReader?): FromAction? {
      return readFromAction(reader)
    }
  
    fun writeFromAction(out: JsonWriter?, action: FromAction?) {
      if (action == null) {
        out?.nullValue()
      } else {
        out?.value(action.value)
      }
    }
  
    fun readFromAction(reader: JsonReader?): FromAction? {
      return reader?.takeIf { it.peek() != null }?.run {
        // Same null handling as readContentType: consume the token, then return null from the
        // function.
        if (peek() === JsonToken.NULL) {
          nextNull()
          return null
        }
        nextString()?.let {
          FromAction.fromValue(it)
        }
      }
    }
  }
}
