/*
 * Logs an ActionSheetShowEvent through the logger of an event context built from a page and a
 * scene. It then polls the recorded AppLog output for up to five seconds until a line for that
 * event appears. Finally it checks that the line carries both the page name and the scene name.
 */
package com.talrabex.common.tea

import android.app.Application
import com.google.gson.Gson
import com.talrabex.common.tea.event.ActionSheetShowEvent
import com.talrabex.common.tea.json.JsonConverter
import com.talrabex.common.tea.json.JsonUtils
import com.talrabex.common.tea.logger.AppLogHelper
import com.talrabex.common.tea.logger.getLogger
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeaLoggerTest {
    @Test
    fun eventIsWrittenToAppLogWithTheFieldsOfItsContext() {
        // At start TeaInitTask hands JsonUtils the app's Gson converter; this one stands for it.
        JsonUtils.setJsonConverter(object : JsonConverter {
            override fun <T> fromJson(jsonString: String, classOfT: Class<T>): T? = Gson().fromJson(jsonString, classOfT)
            override fun toJson(src: Any): String = Gson().toJson(src)
        })
        // Initialised after the converter is set and before anything is logged.
        AppLogHelper.init(RuntimeEnvironment.getApplication())
        val context = EventContext.createWithPage(Page("me_tab"), Scene("library"))

        context.getLogger().log(ActionSheetShowEvent())

        // Polls because the event may be recorded only after log returns.
        val deadline = System.currentTimeMillis() + 5000
        var written: String? = null
        while (written == null && System.currentTimeMillis() < deadline) {
            // Takes the newest recorded line that starts with the event name followed by a space.
            written = com.bytedance.applog.a_2.recorded().lastOrNull { it.startsWith("action_sheet_show ") }
            Thread.sleep(10)
        }
        // The written line is the failure message, so a mismatch shows what was actually recorded.
        assertTrue(written, written!!.contains("me_tab") && written.contains("library"))
    }
}
