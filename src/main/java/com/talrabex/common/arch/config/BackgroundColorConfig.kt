package com.talrabex.common.arch.config

import android.graphics.Color
import com.talrabex.common.arch.util.getColor
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The pages' background colour: the explore page hands on the colour its server sends, which is
 * kept dimmed to half brightness; views painted with it listen for changes, and each listener gets
 * the colour as the server sent it.
 */
object BackgroundColorConfig {
    val instance: BackgroundColorConfig
        get() = this

    private val listeners = CopyOnWriteArraySet<(String) -> Unit>()

    @get:JvmName("dimmedColorValue")
    var dimmedColor: Int = Color.parseColor("#FF121212")
        private set

    fun getDimmedColor(): Int = dimmedColor

    fun dimColor(color: String) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color.getColor(), hsv)
        hsv[2] = hsv[2].coerceAtMost(0.5f)
        dimmedColor = Color.HSVToColor(hsv)
        listeners.forEach { it(color) }
    }

    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }
}
