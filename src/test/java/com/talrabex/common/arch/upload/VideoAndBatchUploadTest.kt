/*
 * Uploads files to the test server with VideoUploadTask and BatchUploadTask, and checks the stored
 * bytes, the progress values the tasks emit, and what each writes back into its UploadFileInfo. A
 * batch runs its files in turn and reports progress over the whole batch. When a file fails, the
 * batch ends with that error and does not upload the files after it. file() sets AppContext and
 * writes filler bytes into the cache dir before any task runs.
 */
package com.talrabex.common.arch.upload

import android.app.Application
import appserver.AppTestBase
import appserver.UploadEndpoints
import com.talrabex.common.arch.upload.task.BatchUploadTask
import com.talrabex.common.arch.upload.task.VideoUploadTask
import com.talrabex.common.util.AppContext
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoAndBatchUploadTest : AppTestBase() {
    private fun file(name: String, size: Int): File {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        return File(app.cacheDir, name).apply { writeBytes(ByteArray(size) { (it % 253).toByte() }) }
    }

    /**
     * videos reads the server's map on each access, so it sees uploads made after the test
     * started.
     */
    @Suppress("UNCHECKED_CAST")
    private val videos get() = server.state[UploadEndpoints.VIDEOS] as Map<String, ByteArray>

    @Test
    fun aVideoIsStoredOnTheServerUnderTheIdTheTaskWritesBackWithItsProgress() {
        val video = file("clip.mp4", 300_000)
        val info = UploadFileInfo(filePath = video.path, fileType = UploadFileType.VIDEO)

        // toList collects every progress value the task emits; timeout fails the run if it takes
        // over 10 seconds.
        val progress = VideoUploadTask(info).timeout(10, TimeUnit.SECONDS).toList().blockingGet()

        assertArrayEquals(video.readBytes(), videos[info.videoId])
        assertTrue(progress.size > 1)
        // Progress never goes down and ends at 100, and with more than one value, intermediate
        // progress must have been reported.
        assertEquals(progress.sorted(), progress)
        assertEquals(100, progress.last())
    }

    @Test
    fun aBatchUploadsItsFilesInTurnAndStopsAtTheFirstFailure() {
        val image = UploadFileInfo(filePath = file("cover.jpg", 10_000).path, fileType = UploadFileType.IMAGE)
        val video = UploadFileInfo(filePath = file("intro.mp4", 100_000).path, fileType = UploadFileType.VIDEO)

        val progress = BatchUploadTask(listOf(image, video)).timeout(10, TimeUnit.SECONDS).toList().blockingGet()

        // With two files the first value is at most 50, half the batch, and the run ends at 100.
        assertTrue(progress.first() <= 50 && progress.last() == 100)
        assertEquals(progress.sorted(), progress)
        // The video under the id written back holds all 100,000 bytes.
        assertEquals(100_000, videos[video.videoId]!!.size)
        assertTrue(image.imageUri!!.isNotEmpty())

        // A path that was never written, placed before a good file.
        val missing = UploadFileInfo(filePath = File(image.filePath + ".gone").path, fileType = UploadFileType.VIDEO)
        val next = UploadFileInfo(filePath = file("next.jpg", 5_000).path, fileType = UploadFileType.IMAGE)
        // Completable.blockingGet returns the error instead of throwing it, or null on completion.
        val error = BatchUploadTask(listOf(missing, next)).timeout(10, TimeUnit.SECONDS).ignoreElements().blockingGet()

        assertTrue(error is IllegalStateException)
        // next was never uploaded, so its imageUri is still null.
        assertNull(next.imageUri)
    }
}
