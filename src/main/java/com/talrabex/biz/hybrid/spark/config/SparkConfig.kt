package com.talrabex.biz.hybrid.spark.config

import com.lynx.tasm.LynxEnvConfig

/** The Lynx environment config the app's hybrid kit starts with: the renderer's defaults. */
object SparkConfig {
    fun getConfig(): LynxEnvConfig = LynxEnvConfig()
}
