/*
 * Wraps the Number and Int resource extensions as plain functions and extra names, so callers can
 * pass the value or resource id as an argument. Every function here only forwards to an extension,
 * so results come from those extensions.
 */
package com.talrabex.common.util.ext


// The resource helpers of ResourceExtKt, called with the value as argument, and their other names.

fun dip2px(value: Number): Int = value.dip2px()

fun px2dip(value: Number): Int = value.px2dip()

/**
 * Gives the same result as dip2px(); the dp2px property forwards to it as well.
 */
fun Number.dp(): Int = dip2px()

val Number.dp2px: Int
    get() = dip2px()

fun getString(resId: Int): String = resId.getString4()

/**
 * The spread operator passes formatArgs on as separate varargs, not as one array argument.
 */
fun getString(resId: Int, vararg formatArgs: Any): String = resId.getStringWithArgs(*formatArgs)

fun getString4(resId: Int): String = resId.getString4()

fun getResString(resId: Int): String = resId.getString4()

fun getStringRes(resId: Int): String = resId.getString4()

fun Int.toResString(): String = getString4()

/**
 * The JVM name keeps this extension apart from getString(resId), since on the JVM both would be
 * static methods taking one int.
 */
@JvmName("getStringOf")
fun Int.getString(): String = getString4()

fun getStringWithArgs(resId: Int, vararg formatArgs: Any): String = resId.getStringWithArgs(*formatArgs)

fun getColor(resId: Int): Int = resId.getColor2()

fun getColor2(resId: Int): Int = resId.getColor2()

fun getResColor(resId: Int): Int = resId.getColor2()

fun getColorRes(resId: Int): Int = resId.getColor2()

fun getColorCompat(resId: Int): Int = resId.getColor2()

fun dimensionPixelSize(resId: Int): Int = resId.dimensionPixelSize()

fun getDimen(resId: Int): Int = resId.dimensionPixelSize()
