/*
 * Treats a byte as true for any nonzero value and false only for zero.
 */
package com.talrabex.common.util.ext

fun Byte.toBoolean(): Boolean = this != 0.toByte()
