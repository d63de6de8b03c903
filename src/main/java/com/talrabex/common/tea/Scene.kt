/*
 * Names a scene; equality and the hash use only sceneName, so any Scene("") equals None.
 */
package com.talrabex.common.tea

/**
 * 场景
 */
class Scene(val sceneName: String) {
    companion object {
        val None = Scene("")

        fun getDefault(): Scene = None

        fun defaultScene(): Scene = None
    }

    override fun equals(other: Any?) =
        (other as? Scene)?.sceneName == sceneName

    override fun hashCode() =
        sceneName.hashCode()
}
