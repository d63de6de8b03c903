package com.talrabex.common.util

object AssetReader {
    /** The text of an asset file of the app, as UTF-8. */
    fun readText(name: String): String =
        AppContext.application.assets.open(name).use { it.readBytes().toString(Charsets.UTF_8) }
}
