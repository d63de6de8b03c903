/*
 * Writes share-flow diagnostics through ALog: panel opening, errors, per-platform load states,
 * clicks and results. Each method first compares LazyLogger's current level with INFO or ERROR,
 * then initializes LazyLogger if needed, and only then formats the tag and builds the message.
 * When the level filters a message out, nothing is built and nothing is initialized. The object
 * keeps no state beyond its tag.
 */
package com.talrabex.biz.share

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

object ShareLogger {
    private const val TAG = "ShareLogger"

    /**
     * 分享面板open相关log
     */
    fun logOpenPanel(sharePlatformMeta: String) {
        // Logs only when the configured level is INFO or lower, and initialization must come
        // before formatTag.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.formatTag(TAG), "Trying to open Share Panel with -> $sharePlatformMeta")
        }
    }

    /**
     * 分享面板记录失败相关log
     */
    fun logError(t: Throwable) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            // An empty message is passed, so the log line carries only the throwable.
            ALog.e(LazyLogger.formatTag(TAG), "", t)
        }
    }

    /**
     * 每个具体平台的分享配置信息
     *
     *
     * @param map 平台与其状态的Map, Int为状态码
     */
    fun logPlatformState(map: Map<String, Int>) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            val tag = LazyLogger.formatTag(TAG)
            val message = buildString {
                append("\nShare Platform is loading!!!\n")
                for ((key, value) in map.entries) {
                    append("Platform: ")
                    append("[$key]")
                    append("; State: ")
                    // Maps the state code to text: 0 is added, 1 is not installed, 2 is an
                    // unsupported entity type, and any other value is UNKNOWN. For example, an
                    // entry "a" to 1 yields "Platform: [a]; State: Not Installed."
                    append(when (value) {
                        0 -> "Added Successfully"
                        1 -> "Not Installed"
                        2 -> "Entity Type is NotSupported"
                        else -> "UNKNOWN"
                    })
                    append(".\n")
                }
            }
            ALog.i(tag, message)
        }
    }

    /**
     * 分享点击相关log
     *
     * @param platformName 目标分享的平台
     * @param strategy     目标分享的策略
     * @param shareInfoStr 目标分享的ShareInfo信息
     */
    fun logShareClick(platformName: String, strategy: String, shareInfoStr: String) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            // Builds one multi-line message with the platform, the strategy and the shared info
            // string, each on its own line.
            ALog.i(LazyLogger.formatTag(TAG), buildString {
                append("\n")
                append("Share is clicked!!!\n")
                append("SharePlatform is $platformName")
                append(";\n")
                append("ShareStrategy is $strategy")
                append(";\n")
                append("ShareInfo currently sharing is -> $shareInfoStr")
            })
        }
    }

    /**
     * 分享结果相关log
     *
     * @param message 消息
     */
    fun logShareResult(success: Boolean, message: String? = null, throwable: Throwable? = null) {
        // Only a success without a throwable counts as success; success=true with a throwable
        // still goes to the error branch.
        if (success && throwable == null) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.formatTag(TAG), "Share successfully")
            }
        } else {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                // A null message falls back to a fixed text in both error calls, and the throwable
                // is attached only when present.
                if (throwable == null) {
                    ALog.e(LazyLogger.formatTag(TAG), message ?: "Share Failed but with no reason")
                } else {
                    ALog.e(LazyLogger.formatTag(TAG), message ?: "Share Failed but with no reason", throwable)
                }
            }
        }
    }
}
