/*
 * Sets LazyLogger to log every level, then checks through ShadowLog that a debug line and an error
 * line both reach Android's log in order, under the tag main#LazyLoggerTest.
 */
package com.talrabex.common.logger

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LazyLoggerTest {
    @Test
    fun levelAllLogsEveryLevel() {
        val app: Application = RuntimeEnvironment.getApplication()
        LazyLogger.setup(app, false, LazyLogger.LogLevel.ALL)
        try {
            // Cleared so that lines logged earlier under the same tag do not join the list.
            ShadowLog.clear()
            // Messages are given as lambdas, and the assertion shows that at level ALL both are
            // evaluated and logged.
            LazyLogger.d("LazyLoggerTest") { "debug line" }
            LazyLogger.e("LazyLoggerTest") { "error line" }
            assertEquals(listOf("debug line", "error line"), ShadowLog.getLogsForTag("main#LazyLoggerTest").map { it.msg })
        } finally {
            // The sandbox keeps the logger for the test classes that follow: back to its default level.
            LazyLogger.setup(app, false, LazyLogger.LogLevel.VERBOSE)
        }
    }
}
