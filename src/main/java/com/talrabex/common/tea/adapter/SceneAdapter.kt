/*
 * Lets Gson store a Scene as its name string: read builds a new Scene from the string, write emits
 * the name in lower case, and a JSON null or an absent reader gives Scene.defaultScene(). read and
 * write forward to readScene and writeScene, which defer to PatchProxy when it reports the call as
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
import com.talrabex.common.tea.Scene
import java.util.Locale

public class SceneAdapter : TypeAdapter<Scene>() {
  public fun readScene(reader: JsonReader?): Scene {
    val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(reader), this, changeQuickRedirect, false, 18975)
    if (proxy.isSupported) {
      return proxy.result as Scene
    }

    if (reader != null) {
      val token: JsonToken? = reader.peek()
      if (token != null) {
        if (token == JsonToken.NULL) {
          reader.nextNull()
          return Scene.defaultScene()
        } else {
          val sceneName: String = reader.nextString()
          // Nothing changes the case on read, so a scene named "Home" that is written and then
          // read back comes back as Scene("home").
          return Scene(sceneName)
        }
      }
    }

    return Scene.defaultScene()
  }

  public fun writeScene(writer: JsonWriter, scene: Scene?) {
    if (PatchProxy.proxy(arrayOf<Any?>(writer, scene), this, changeQuickRedirect, false, 18976).isSupported) {
      return
    }
    if (scene == null) {
      writer.nullValue()
    } else {
      val sceneName: String = scene.sceneName
      // Locale.US makes the lowercasing come out the same under every device locale.
      writer.value(sceneName.lowercase(Locale.US))
    }
  }

  public override fun read(reader: JsonReader?): Scene {
    return this.readScene(reader)
  }

  public override fun write(writer: JsonWriter, scene: Scene?) {
    this.writeScene(writer, scene)
  }

  public companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
