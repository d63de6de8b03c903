package com.talrabex.common.util

import java.io.File

object FileUtils {
    /** The bytes of a file, or of every file under a folder; 0 for what does not exist. */
    fun sizeOf(file: File): Long = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
