/*
 * Runs submitted Callable jobs on per-type executors and delivers each result through an Rx
 * emitter, and holds new jobs back while queued data migrations are pending. Each job goes to an
 * ExecutorCompletionService chosen by its job type, and every one of these services feeds one
 * shared completion queue, which a single handler thread drains. Migrations, deferred jobs and
 * result dispatch are all handled as messages on that handler thread, so migrationQueue and
 * deferredJobs are only touched there. Each job carries the token read when it was submitted, and
 * the token is checked again both before the job runs and before its result is emitted.
 */
package com.aldenor.android.datamanager.internal

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import com.aldenor.android.datamanager.ExecutorFactory
import com.aldenor.android.datamanager.JobTokenChangedException
import com.aldenor.android.datamanager.Migration
import com.aldenor.android.datamanager.TaskExecutor
import com.bytedance.common.utility.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.CompletionService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class DefaultJobScheduler(private val mExecutorFactory: ExecutorFactory) : Handler.Callback, TaskExecutor {

    /**
     * Message codes for the handler thread; handleMessage returns false for any other code.
     */
    companion object {
        private const val MSG_DISPATCH_RESULT = 1
        private const val MSG_DEFER_JOB = 2

        private const val MSG_FLUSH_DEFERRED_JOBS = 3

        private const val MSG_QUEUE_MIGRATION_RUN = 4
        private const val MSG_EXECUTE_ONE_MIGRATION = 5
        private const val TAG = "DefaultJobScheduler"
    }

    /**
     * Counts migrations enqueued but not yet completed. The step from 0 to 1 pauses job scheduling
     * and the step from 1 to 0 resumes it; for example, enqueuing two migrations pauses once, and
     * only the second completion resumes.
     */
    private val pendingMigrations = AtomicInteger()
    /**
     * Offered and polled only from handleMessage on the handler thread, which is why it has no
     * lock.
     */
    private val migrationQueue = LinkedList<MigrationInfo>()
    // While migrations are pending, submitted jobs are deferred until all of them complete.
    private val paused = AtomicBoolean(false)
    // Set while a migration started by executeOneMigration has not yet completed.
    private val migrationRunning = AtomicBoolean(false)
    /**
     * Counts jobs handed to a completion service whose results have not yet been taken;
     * dispatchResults keeps blocking on the queue while this is above zero.
     */
    private val pendingJobs = AtomicInteger()
    /**
     * Holds jobs while paused; it is read and written only on the handler thread and is emptied by
     * MSG_FLUSH_DEFERRED_JOBS.
     */
    private val deferredJobs = arrayListOf<JobInfo<*>>()
    /**
     * Compared with each job's captured token before the job runs and again before its result is
     * emitted; assigning an equal value does nothing.
     */
    @Volatile
    var token: String = ""
        set(value) {
            if (value == field) return
            field = value
        }

    private val mDefaultExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * Shared by every completion service, so finished jobs of all types come back through one
     * queue in the order they complete.
     */
    private val mCompleteQueue: LinkedBlockingQueue<Future<Any>> by lazy {
        LinkedBlockingQueue<Future<Any>>()
    }

    /**
     * Created once by ensureHandlerThread and marked volatile, so the unlocked null check sees the
     * handler assigned under the lock.
     */
    @Volatile
    private var handler: Handler? = null
    /**
     * Holds one completion service per job type, built on demand by getCompletionService.
     */
    private val completionServices = ConcurrentHashMap<Class<*>, CompletionService<Any>>()

    private val lock = Any()
    private val disposables = CompositeDisposable()

    /**
     * The token is read when submit is called, not when the Observable is subscribed. The job is
     * scheduled only on subscription, and each new subscription schedules it again with that same
     * token.
     */
    override fun <T> submit(job: Callable<T>, jobType: Class<out Any>): Observable<T> {
        val currentToken = token
        return Observable.create(object : ObservableOnSubscribe<T> {
            override fun subscribe(emitter: ObservableEmitter<T>) {
                val jobInfo = JobInfo<T>(
                    job = job,
                    jobType = jobType,
                    emitter = emitter,
                    token = currentToken
                )
                submitOrEnqueueJob(jobInfo)
            }
        })
    }

    /**
     * Pauses before the first pending migration is queued, then posts the queue message ahead of
     * the execute request, so the handler adds the migration to migrationQueue before the execute
     * request polls it.
     */
    fun enqueueMigration(migration: Migration, completeCallback: Runnable) {
        val before = pendingMigrations.getAndIncrement()
        if (before == 0) {
            pauseScheduling()
        }
        queueMigration(
            MigrationInfo(
                migration = migration,
                completeCallback = completeCallback
            )
        )
        scheduleMigrationRun()
    }

    /**
     * Runs when a migration's Observable terminates. Scheduling resumes before the callback runs,
     * migrationRunning is cleared only afterwards, and then the next queued migration is
     * requested; for example, a count of 1 drops to 0, which resumes jobs and flushes the deferred
     * ones.
     */
    private fun completeMigration(runnable: Runnable) {
        val after = pendingMigrations.decrementAndGet()
        if (after == 0) {
            resumeScheduling()
        }
        runnable.run()
        migrationRunning.set(false)
        scheduleMigrationRun()
    }

    private fun pauseScheduling() {
        Logger.d(TAG, "pause")
        paused.set(true)
    }

    /**
     * The flag is cleared before the flush is posted, so jobs handled after that point are
     * submitted directly and not deferred again.
     */
    private fun resumeScheduling() {
        Logger.d(TAG, "resume")
        paused.set(false)
        flushDeferredJobs()
    }

    /**
     * Double-checked start of the dispatcher thread; the second check under the lock keeps two
     * callers from creating two threads.
     */
    private fun ensureHandlerThread() {
        if (handler != null) return
        synchronized(lock) {
            if (handler != null) return

            HandlerThread("job_dispatcher").run {
                start()
                handler = Handler(looper, this@DefaultJobScheduler)
            }
        }
    }

    /**
     * The paused flag is read on the caller's thread, so a job may be deferred just as scheduling
     * resumes; MSG_DEFER_JOB checks the flag again on the handler thread.
     */
    private fun <T> submitOrEnqueueJob(jobInfo: JobInfo<T>) {
        Logger.d(TAG, "submitOrEnqueueJob, job: $jobInfo")
        if (paused.get()) {
            enqueueJob(jobInfo)
        } else {
            submitJob(jobInfo)
        }
    }

    private fun <T> enqueueJob(jobInfo: JobInfo<T>) {
        Logger.d(TAG, "enqueueJob, job: $jobInfo")
        deferJob(jobInfo)
    }

    /**
     * The job runs on its type's executor, and its result is collected by a dispatch message,
     * which is posted only if none is already waiting.
     */
    private fun <T> submitJob(jobInfo: JobInfo<T>) {
        Logger.d(TAG, "submitJob, job: $jobInfo")
        getCompletionService(jobInfo.jobType)
            .submit(JobRunner(jobInfo))
        pendingJobs.incrementAndGet()
        scheduleResultDispatch()
    }

    private fun flushDeferredJobs() {
        ensureHandlerThread()
        handler?.obtainMessage(MSG_FLUSH_DEFERRED_JOBS)
            ?.sendToTarget()
    }

    private fun <T> deferJob(jobInfo: JobInfo<T>) {
        ensureHandlerThread()
        handler?.obtainMessage(MSG_DEFER_JOB, jobInfo)
            ?.sendToTarget()
    }

    private fun queueMigration(migration: MigrationInfo) {
        ensureHandlerThread()
        handler?.obtainMessage(MSG_QUEUE_MIGRATION_RUN, migration)
            ?.sendToTarget()
    }

    /**
     * Posts nothing if an execute message is already queued; executeOneMigration returns early
     * while a migration is running, and completeMigration posts again when one finishes.
     */
    private fun scheduleMigrationRun() {
        ensureHandlerThread()
        if (handler?.hasMessages(MSG_EXECUTE_ONE_MIGRATION) == true) return
        handler?.obtainMessage(MSG_EXECUTE_ONE_MIGRATION)
            ?.sendToTarget()
    }

    private fun scheduleResultDispatch() {
        ensureHandlerThread()
        if (handler?.hasMessages(MSG_DISPATCH_RESULT) == true) return
        handler?.obtainMessage(MSG_DISPATCH_RESULT)
            ?.sendToTarget()
    }

    /**
     * Starts at most one migration at a time: the running flag is set before subscribing and
     * cleared in completeMigration. An empty queue does nothing.
     */
    private fun executeOneMigration() {
        if (migrationRunning.get()) return
        migrationQueue.poll()?.let { migrationInfo ->
            migrationRunning.set(true)
            Logger.d(TAG, "handleExecuteOneMigration")

            val migration = migrationInfo.migration
            val completeCallback = migrationInfo.completeCallback
            // The callback records the migration as applied, so a failed one completes without it.
            var failed = false
            // doOnError runs before doFinally, so failed is already set when the completion
            // callback is chosen.
            val disposable = migration.migrate()
                .doOnError(Consumer { failed = true })
                .doFinally(Action { completeMigration(if (failed) Runnable {} else completeCallback) })
                .subscribe(MigrationSuccessListener(migration), MigrationFailureListener(migration))

            disposable.addTo(disposables)
        }
    }

    /**
     * Loops on the handler thread, blocking in take() until every submitted job's result has been
     * emitted, and no other message is handled while it loops. Because JobRunner catches every
     * Throwable, get() returns the wrapper rather than throwing.
     */
    private fun dispatchResults() {
        while (pendingJobs.get() > 0) {
            val rawResult = mCompleteQueue.take().get()
            val result = rawResult as? ResultWrapper<Any>
            val currentToken = token
            Logger.d(TAG, "handleDispatchJobResult, rawResult: $rawResult, currentToken: $currentToken")
            if (result != null) {
                // For example, a job submitted with token a whose result is dispatched after the
                // token became b fails with JobTokenChangedException, even if it produced a value.
                if (result.token == currentToken) {
                    // A job that threw reports its Throwable. One that returned null, or that
                    // JobRunner skipped but whose token matches again here, gets
                    // IllegalStateException.
                    if (result.result != null) {
                        result.emitter.onNext(result.result)
                        result.emitter.onComplete()
                    } else {
                        result.emitter.onError(result.throwable ?: IllegalStateException("result is null"))
                    }
                } else {
                    result.emitter.onError(JobTokenChangedException("jobToken: ${result.token}, currentToken: $currentToken"))
                }
            } else {
                Logger.e(TAG, "result is null, rawResult: $rawResult")
            }
            // Decremented for every result taken, including results that are not wrappers, so the
            // loop ends once all submitted jobs are accounted for.
            pendingJobs.decrementAndGet()
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        Logger.d(TAG, "handleMessage: msg: $msg")
        return when (msg?.what) {
            MSG_DISPATCH_RESULT -> {
                dispatchResults()
                true
            }
            MSG_DEFER_JOB -> {
                // Checks paused again: if scheduling resumed after the caller deferred the job,
                // the job is submitted directly instead of waiting for a flush that may already
                // have run.
                val jobInfo = msg.obj as? JobInfo<*>
                if (jobInfo != null) {
                    if (paused.get()) {
                        deferredJobs.add(jobInfo)
                    } else {
                        submitOrEnqueueJob(jobInfo)
                    }
                }
                true
            }
            MSG_FLUSH_DEFERRED_JOBS -> {
                // submitOrEnqueueJob only posts a new message when paused, so the list is not
                // changed during iteration, and jobs caught by a new pause come back through
                // MSG_DEFER_JOB.
                deferredJobs.forEach { jobInfo -> submitOrEnqueueJob(jobInfo) }
                deferredJobs.clear()
                true
            }
            MSG_QUEUE_MIGRATION_RUN -> {
                val migrationInfo = msg.obj as? MigrationInfo
                if (migrationInfo != null) {
                    // Only queued here; the migration runs when MSG_EXECUTE_ONE_MIGRATION is
                    // handled.
                    migrationQueue.offer(migrationInfo)
                }
                true
            }
            MSG_EXECUTE_ONE_MIGRATION -> {
                executeOneMigration()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Locks on the job type's Class object for the check-then-create. A type for which the factory
     * returns no executor shares the single default thread.
     */
    private fun getCompletionService(jobType: Class<*>): CompletionService<Any> {
        synchronized(jobType) {
            var completionService = completionServices[jobType]
            if (completionService != null) return completionService

            val executor = mExecutorFactory.getExecutor(jobType) ?: mDefaultExecutor
            completionService = ExecutorCompletionService<Any>(executor, mCompleteQueue)
            completionServices[jobType] = completionService
            return completionService
        }
    }

    /**
     * Runs on the job type's executor and never throws: any exception from the job is captured in
     * the wrapper, and the job body is skipped if the token has changed since submit.
     */
    inner class JobRunner<T>(private val jobInfo: JobInfo<T>) : Callable<Any> {
        override fun call(): ResultWrapper<T> {
            return runJob()
        }

        fun runJob(): ResultWrapper<T> {
            var result: T? = null
            var throwable: Throwable? = null
            try {
                // When the token has changed, the wrapper carries neither a result nor a
                // throwable, and dispatchResults then reports the mismatch.
                if (jobInfo.token == token) {
                    result = jobInfo.job.call()
                }
            } catch (t: Throwable) {
                throwable = t
            }
            return ResultWrapper(
                emitter = jobInfo.emitter,
                result = result,
                token = jobInfo.token,
                throwable = throwable
            )
        }
    }

    /**
     * Carries the emitter back to the handler thread, so emission happens there after the token is
     * checked once more.
     */
    data class ResultWrapper<T>(
        val emitter: ObservableEmitter<T>,
        val result: T?,
        val token: String,
        val throwable: Throwable?
    )

    data class JobInfo<T>(
        val job: Callable<T>,
        val jobType: Class<*>,
        val emitter: ObservableEmitter<T>,
        val token: String
    )

    data class MigrationInfo(
        val migration: Migration,
        val completeCallback: Runnable
    )

    /**
     * Logs the migration's target version; the emitted item is cast but not used in the message.
     */
    private class MigrationSuccessListener<T>(private val migration: Migration) : Consumer<T> {
        override fun accept(it: T) {
            onMigrationSuccess(it as Int?)
        }

        private fun onMigrationSuccess(version: Int?) {
            Log.d(TAG, "migrate success, version: " + migration.toVersion)
        }
    }

    /**
     * Error consumer for the migration subscription, so a failure is logged here instead of going
     * to RxJava's global error handler.
     */
    private class MigrationFailureListener<T>(private val migration: Migration) : Consumer<T> {
        override fun accept(it: T) {
            onMigrationFailure(it as Throwable?)
        }

        private fun onMigrationFailure(e: Throwable?) {
            Log.e(TAG, "migrate failed, version: " + migration.toVersion, e)
        }
    }
}
