/*
 * Maps a boolean to 1 or 0, either as an Int or as a Byte.
 */
package com.talrabex.common.util.ext

fun Boolean.toInt(): Int = if (this) 1 else 0

fun Boolean.toByte(): Byte = if (this) 1 else 0
