/*
 * Exercises DataManager under Robolectric. Each test calls init and setUid before getLoader, then
 * reads through a loader's job scheduler and blocks with a 5 s timeout. The nested loaders are
 * made by getLoader from their classes, so they report through the companion's log and counter
 * rather than through the test instance. The migration tests rely on version 1 with migrations to
 * version 1, so each loader's migrations are due when it is first asked for.
 */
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
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerTest {
    /**
     * Submits a Callable that formats mUid as a ReadJob; with uid "u1" set before the read, the
     * test expects "name of u1".
     */
    class UserNameLoader(executor: TaskExecutor) : DataLoader(executor) {
        fun readName() = getMJobScheduler().submit(Callable { "name of $mUid" }, ReadJob::class.java)
    }

    /**
     * A migration to version 1 that logs its start, sleeps for millis on the io scheduler, logs
     * its end and emits 1, so the log shows whether two steps overlapped.
     */
    class Step(private val name: String, private val millis: Long) : Migration() {
        init {
            toVersion = 1
        }

        override fun migrate(): Observable<Int> = Observable.fromCallable {
            log += "$name starts"
            // The sleep is the window in which a step running alongside would log its own start
            // between these two entries.
            Thread.sleep(millis)
            log += "$name ends"
            1
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Its 300 ms step is long enough for the test to ask for SecondLoader while this step still
     * sleeps.
     */
    class FirstLoader(executor: TaskExecutor) : DataLoader(executor) {
        override fun getVersion() = 1
        override fun getMigrations() = listOf<Migration>(Step("first", 300))
    }

    class SecondLoader(executor: TaskExecutor) : DataLoader(executor) {
        override fun getVersion() = 1
        override fun getMigrations() = listOf<Migration>(Step("second", 0))
        /**
         * Copies the log inside a job, so the copy shows what had been logged by the time jobs
         * were let through.
         */
        fun readLog() = getMJobScheduler().submit(Callable { log.toList() }, ReadJob::class.java)
    }

    /**
     * Its only migration counts an attempt and throws, so it never succeeds; the test still
     * expects readName to emit a value, since blockingFirst would throw on an error.
     */
    class FailingLoader(executor: TaskExecutor) : DataLoader(executor) {
        override fun getVersion() = 1
        override fun getMigrations() = listOf<Migration>(object : Migration() {
            init {
                toVersion = 1
            }

            override fun migrate(): Observable<Int> = Observable.fromCallable<Int> {
                failedAttempts.incrementAndGet()
                throw IllegalStateException("disk full")
            }
        })
        fun readName() = getMJobScheduler().submit(Callable { "read" }, ReadJob::class.java)
    }

    /**
     * Written from io threads while the test thread reads, hence the thread-safe list and counter;
     * the log is cleared before the test that checks it.
     */
    companion object {
        val log = CopyOnWriteArrayList<String>()
        val failedAttempts = AtomicInteger()
    }

    @Test
    fun loaderReadsForTheCurrentUserOnTheJobThreads() {
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("u1")
        val loader = DataManager.getLoader(UserNameLoader::class.java)

        // getLoader gives the same instance for the same class.
        assertSame(loader, DataManager.getLoader(UserNameLoader::class.java))
        assertEquals("name of u1", loader.readName().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun jobSubmittedBeforeAUserChangeFailsWithTokenChanged() {
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("u1")
        val stale = DataManager.getLoader(UserNameLoader::class.java).readName()
        // The uid changes after the read was submitted under "u1", before its result is taken.
        DataManager.setUid("u2")

        // materialize turns the error into a notification, so the exception comes back as a value
        // instead of being thrown by blockingFirst.
        val error = stale.timeout(5, TimeUnit.SECONDS).materialize().blockingFirst().error

        assertTrue(error is JobTokenChangedException)
    }

    @Test
    fun migrationsRunOneAtATimeAndJobsWaitForThem() {
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("m1")
        log.clear()
        DataManager.getLoader(FirstLoader::class.java)
        // Polls up to 500 × 10 ms = 5 s until the first step has started, so SecondLoader is
        // requested while the first step is asleep.
        repeat(500) { if ("first starts" !in log) Thread.sleep(10) }
        val second = DataManager.getLoader(SecondLoader::class.java)

        // The second step starts only after the first ends, and the read job runs only after both.
        assertEquals(listOf("first starts", "first ends", "second starts", "second ends"),
            second.readLog().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun aFailedMigrationRunsAgainWhenItsUserComesBack() {
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("f1")
        val loader = DataManager.getLoader(FailingLoader::class.java)
        // Each read waits until the migrations queued before it have ended.
        for (uid in listOf("f1", "f2", "f1")) {
            DataManager.setUid(uid)
            loader.readName().timeout(5, TimeUnit.SECONDS).blockingFirst()
        }

        // Three attempts over the f1, f2, f1 sequence show that a failed migration is tried again,
        // not marked done.
        assertEquals(3, failedAttempts.get())
    }
}
