package com.aldenor.android.datamanager

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerTest {
    class UserNameLoader(executor: TaskExecutor) : DataLoader(executor) {
        fun readName() = getMJobScheduler().submit(Callable { "name of $mUid" }, ReadJob::class.java)
    }

    @Test
    fun loaderReadsForTheCurrentUserOnTheJobThreads() {
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("u1")
        val loader = DataManager.getLoader(UserNameLoader::class.java)

        assertSame(loader, DataManager.getLoader(UserNameLoader::class.java))
        assertEquals("name of u1", loader.readName().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun jobSubmittedBeforeAUserChangeFailsWithTokenChanged() {
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("u1")
        val stale = DataManager.getLoader(UserNameLoader::class.java).readName()
        DataManager.setUid("u2")

        val error = stale.timeout(5, TimeUnit.SECONDS).materialize().blockingFirst().error

        assertTrue(error is JobTokenChangedException)
    }
}
