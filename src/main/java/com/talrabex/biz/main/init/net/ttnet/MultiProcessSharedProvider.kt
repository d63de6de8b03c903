package com.talrabex.biz.main.init.net.ttnet

import android.content.Context
import android.content.SharedPreferences

/** TTNet's settings, kept in preferences that every process of the app reads. */
object MultiProcessSharedProvider {
    private const val NAME = "ttnet_multi_process"

    fun getReader(context: Context): SharedPreferences = prefs(context)

    fun getEditor(context: Context): SharedPreferences.Editor = prefs(context).edit()

    @Suppress("DEPRECATION")
    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS)
}
