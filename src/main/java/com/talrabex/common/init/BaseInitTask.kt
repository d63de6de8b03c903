package com.talrabex.common.init

import android.content.Context

/**
 * An InitTask whose body is start.
 */
abstract class BaseInitTask(context: Context, name: String, background: Boolean = false) :
    InitTask(context, name, background) {

    abstract fun start()

    override fun run() = start()
}
