/*
 * Loads a native library under a class-wide lock, handing the work to a listener when one is set;
 * any failure is logged and then rethrown.
 */
package com.leon.editor.loader

import com.leon.editor.log.AVLog

object LibraryLoader {
    private val TAG: String = "LibraryLoader"
    @Volatile
    private var loaded = false
    @Volatile
    private var listener: LibraryLoadListener? = null

    @JvmStatic
    @Synchronized
    fun loadLibrary(libname: String) {
        try {
            if (loaded) {
                AVLog.d(TAG, "Library: $libname has been loaded!")
                return
            }
            // A set listener's Boolean result, even false, skips System.loadLibrary; only a null
            // listener falls back to it.
            listener?.handleLoad(libname) ?: System.loadLibrary(libname)
            return
        } catch(e: Throwable) {
            AVLog.e(TAG, "Failed to loadLibrary: $e")
            throw e
        }
    }
}
