/*
 * Writes a 20,000-byte file, uploads it with ImageUploadTask to the test server, and checks that
 * the bytes stored under the task's imageUri match the file. The task writes imageUri back into
 * the UploadFileInfo it was given, so the same info object is read after the upload.
 */
package com.talrabex.common.arch.upload

import android.app.Application
import appserver.AppTestBase
import appserver.UploadEndpoints
import com.talrabex.common.arch.upload.task.ImageUploadTask
import com.talrabex.common.util.AppContext
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageUploadTaskTest : AppTestBase() {
    @Test
    fun anImageFileIsStoredOnTheServerUnderTheUriTheTaskWritesBack() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        val image = File(app.cacheDir, "avatar.jpg").apply { writeBytes(ByteArray(20_000) { (it % 251).toByte() }) }
        val info = UploadFileInfo(filePath = image.path, fileType = UploadFileType.IMAGE)

        // Waits up to 10 seconds for completion and ignores any emitted items. blockingAwait with
        // a timeout returns false instead of throwing, so a stall shows up as a missing entry in
        // the check below.
        ImageUploadTask(info).ignoreElements().blockingAwait(10, TimeUnit.SECONDS)

        @Suppress("UNCHECKED_CAST")
        val stored = server.state[UploadEndpoints.IMAGES] as Map<String, ByteArray>
        assertArrayEquals(image.readBytes(), stored[info.imageUri])
    }
}
