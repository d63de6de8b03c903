/*
 * Declares a hook that can take over loading a named library.
 */
package com.leon.editor.loader

interface LibraryLoadListener {
    fun handleLoad(name: String?): Boolean
}
