/*
 * Converts between a File and its path string, where a null File and an empty string map to each
 * other.
 */
package com.talrabex.common.arch.db.cache

import java.io.File

class FileConverter {
    fun toPath(file: File?): String {
        return file?.path ?: ""
    }

    fun toFile(s: String?): File? {
        if (s == "" || s == null){
            return null
        }
        return File(s)
    }
}
