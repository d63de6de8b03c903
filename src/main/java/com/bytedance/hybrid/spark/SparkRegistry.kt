/*
 * Holds the default UI configuration value type, plus companion-level getters for the process-wide
 * UI components and bridge provider.
 */
package com.bytedance.hybrid.spark

import android.graphics.Color
import com.bytedance.hybrid.spark.params.PageStatusFontModeParameter

/**
 * Spark 框架的一些模块和配置
 */
class SparkRegistry {

    /**
     * Defaults to a transparent status bar and a dark status font; equals compares both fields, so
     * two configs with the same values count as equal.
     */
    class DefaultUiConfig(
        val defaultStatusBarBgColor: Int = Color.TRANSPARENT,
        val defaultStatusFontMode: PageStatusFontModeParameter.Companion.FontMode = PageStatusFontModeParameter.Companion.FontMode.DARK
    ) {

        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else
                other is DefaultUiConfig
                        && this.defaultStatusBarBgColor == other.defaultStatusBarBgColor
                        && this.defaultStatusFontMode == other.defaultStatusFontMode
        }

        override fun hashCode(): Int {
            // Combines both fields with the usual 31 multiplier, so equal configs get equal hash
            // codes.
            var result = defaultStatusBarBgColor.hashCode()
            result = 31 * result + defaultStatusFontMode.hashCode()
            return result
        }

        override fun toString(): String {
            return "DefaultUIConfig(defaultStatusBarBgColor=$defaultStatusBarBgColor, defaultStatusFontMode=$defaultStatusFontMode)"
        }
    }

    companion object {

        /**
         * Spark UI层的配置
         */
        private var uiConfig: SparkComponents? = null

        private var sparkProvider: SparkBridgeProvider? = null

        /**
         * 获取Spark UI层配置
         */
        fun getUiConfig(): SparkComponents? = uiConfig

        fun getSparkProvider(): SparkBridgeProvider? = sparkProvider

    }
}
