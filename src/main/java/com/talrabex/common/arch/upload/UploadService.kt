/*
 * Android service that restores pending upload records and runs them. Ten seconds after creation
 * it loads every pending record and resumes each by id. Resuming picks a handler from the
 * registered factories, uploads the record's main file and extra files as one batch, and saves
 * progress along the way. The handler then syncs the result to the server, and the record is
 * deleted on success or marked FAILED. The in-memory UploadRecordStore is shared state: it blocks
 * duplicate starts and gates the async callbacks. Every subscription joins one
 * CompositeDisposable, which onDestroy clears.
 */
package com.talrabex.common.arch.upload

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.talrabex.common.arch.db.dao.MediaTaskDao
import com.talrabex.common.arch.db.entity.UploadTask
import com.talrabex.common.arch.upload.db.UploadDatabase
import com.talrabex.common.arch.upload.internal.UploadRecordStore
import com.talrabex.common.arch.upload.task.BatchUploadTask
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 在后台恢复并执行上传记录的Service。
 */
class UploadService : Service(), UploadHandlerFactory {
    companion object {
        /**
         * Holds the handler factories consulted by createHandler. While it is null, no record gets
         * a handler, and a resumed record is only logged as unhandled.
         */
        private var uploaderRegistry: UploadServiceConfig? = null
    }

    /**
     * Opened on first access through UploadDatabaseInit, so the user id read at that moment
     * decides which database this service instance uses.
     */
    private val databaseLazy: Lazy<UploadDatabase> = lazy(UploadDatabaseInit)
    /**
     * Depends on databaseLazy, so the first read of uploadDao also opens the database.
     */
    private val daoLazy: Lazy<MediaTaskDao> = lazy { uploadDatabase.recordDao() }
    /**
     * Records whose upload is in flight in this service instance. Callbacks look them up by taskId
     * to reject duplicate starts and to ignore records that already finished or failed.
     */
    private val uploadingRecords = UploadRecordStore()
    /**
     * Owns every subscription the service starts: the timer, DAO calls, batch uploads and syncs.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        //更新所有上传记录的状态
        uploadDao.countByStatusAsync(MediaStatus.FAILED)
            .subscribe(ResultLoggerUpdateAll, ErrorLoggerUpdateAll)
            .also {
                disposables.add(it)
            }

        //延迟10s后恢复所有上传任务
        Observable.timer(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread once the ten-second delay ends. If the service is
                // destroyed first, clearing disposables cancels the timer and nothing is resumed.
                resumeAllJobs()
            }, ErrorLoggerTimer)
            .also {
                disposables.add(it)
            }
    }

    /**
     * 开始上传所有【上传中】的记录
     */
    private fun resumeAllJobs() {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "resumeAllJobs")
        }

        getAllUploadRecords()
            .subscribe({ list ->
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.tag("UploadService"), "getAllUploadRecords success")
                }
                // Only the taskId of each listed record is passed on, so resumeUploadRecord
                // reloads the record from the DAO instead of using the instance in the list.
                list.forEach { record -> resumeUploadRecord(record.taskId) }
            }, ErrorLoggerResumeAll)
            .also { disposables.add(it) }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returns a new LocalBinder on every bind.
        return LocalBinder()
    }

    override fun onDestroy() {
        // Disposing comes before super.onDestroy, so pending timers, queries and uploads stop
        // delivering callbacks to a service being torn down.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Declares no members of its own. Being inner, each instance holds a reference to the service
     * that created it.
     */
    inner class LocalBinder : Binder()


    /**
     * 获取所有上传中的记录，正在上传的记录优先使用内存中的版本
     */
    fun getAllUploadRecords() =
        uploadDao.findPendingAsync()
            .map { list ->
                list.map { record ->
                    uploadingRecords.getRecord(record.taskId)?.also {
                        /**
                         * Reached only when the store has an entry for this taskId. That in-memory
                         * instance is then returned in place of the database row, and the log
                         * shows which one was substituted.
                         */
                        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.d(LazyLogger.tag("UploadService"), "uploadingRecord not null: $it")
                        }
                    } ?: record
                }
            }








    /**
     * Describes the record's main file. A missing localFile gives an empty path, uploadType 2 maps
     * to VIDEO and any other value to IMAGE, and coverUrl and title seed the fields that
     * fillUploadInfo later reads back.
     */
    private fun buildFileInfo(uploadRecord: UploadTask): UploadFileInfo {
        val path = uploadRecord.localFile?.absolutePath ?: ""
        val type = if (uploadRecord.uploadType == 2) {
            UploadFileType.VIDEO
        } else {
            UploadFileType.IMAGE
        }
        val info = UploadFileInfo(path, type)
        info.imageUri = uploadRecord.coverUrl
        info.videoId = uploadRecord.title
        return info
    }

    /**
     * Copies the main file's upload results onto the record, turning null into an empty string so
     * the saved coverUrl and title are never null.
     */
    private fun fillUploadInfo(uploadRecord: UploadTask, info: UploadFileInfo) {
        uploadRecord.coverUrl = info.imageUri ?: ""
        uploadRecord.title = info.videoId ?: ""
    }

    private fun uploadToFileServer(uploader: UploadHandler, uploadRecord: UploadTask) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "uploadToFileServer start: ${uploadRecord.taskId}")
        }
        // A record already in the store is left alone, so resuming a running upload a second time
        // does not start another batch.
        if (uploadingRecords.containsRecord(uploadRecord)) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.i(LazyLogger.tag("UploadService"), "uploadToFileServer, $uploadRecord is uploading, ignore")
            }
            return
        }
        // Added before the batch is subscribed, so the progress and completion callbacks below
        // pass the isRecordUploading check.
        uploadingRecords.addRecord(uploadRecord)
        uploadRecord.status = MediaStatus.PROGRESSING
        postEvent(uploadRecord)
        val list = ArrayList<UploadFileInfo>()
        val fileInfo = buildFileInfo(uploadRecord)
        list.add(fileInfo)
        uploadRecord.files?.let { list.addAll(it) }
        //所有文件传完以后，再根据uploadInfo同步到服务器；每个文件约占进度条的1/个数
        val progressStep = 100 / list.size + 1
        // Precedence makes progressStep (100 / size) + 1. For example, a main file plus two extras
        // gives 100 / 3 + 1 = 34, so the record is saved at 34, then 68, then 102. The list always
        // holds the main file, so size is never zero. The one-element array lets the lambda move
        // the threshold.
        val nextProgress = intArrayOf(progressStep)
        BatchUploadTask(list)
            .subscribe({ progress ->
                if (isRecordUploading(uploadRecord.taskId)) {
                    //本地进度
                    uploadRecord.progress = progress.toLong()
                    // Progress is applied on every emission but saved to the database only when
                    // the threshold is crossed, which limits DAO writes.
                    postEvent(uploadRecord)
                    //合计进度
                    if (uploadRecord.progress >= nextProgress[0]) {
                        //一个文件传完以后把上传结果存入UploadRecord中
                        fillUploadInfo(uploadRecord, fileInfo)
                        // The threshold moves one step per save. After a jump from 0 to 90 with
                        // step 34, the threshold becomes 68, so the next emission also saves
                        // because it still exceeds 68.
                        nextProgress[0] += progressStep
                        updateRecord(uploadRecord, "uploadToFileServer progress changed")
                    }
                }
            }, { error ->
                onUploadFailed(uploader, uploadRecord, error)
            }, {
                // Syncing happens only if the record is still in the store. A record removed in
                // the meantime, for example by onUploadFailed, is only logged.
                if (isRecordUploading(uploadRecord.taskId)) {
                    fillUploadInfo(uploadRecord, fileInfo)
                    syncUploadInfo(uploader, uploadRecord)
                } else {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.d(LazyLogger.tag("UploadService"), "uploadToFileServer, uploadRecord is deleted")
                    }
                }
            })
            .also {
                disposables.add(it)
            }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "uploadToFileServer end: ${uploadRecord.taskId}")
        }
    }

    /**
     * Second stage after the batch upload, where the handler's result decides the outcome. A false
     * result fails with a generic exception, and an error is passed to onUploadFailed unchanged.
     */
    private fun syncUploadInfo(uploader: UploadHandler, item: UploadTask) {
        uploader.upload(item)
            .subscribe({ syncSuccess ->
                if (syncSuccess) {
                    onUploadSuccess(uploader, item)
                } else {
                    onUploadFailed(uploader, item, Exception("sync to server failed"))
                }
            }, { error ->
                onUploadFailed(uploader, item, error)
            })
            .also {
                disposables.add(it)
            }
    }

    /**
     * Reloads the record by id and starts it on the subscription's callback. A lookup error goes
     * to ErrorLoggerQueryItem, and an empty result goes to NotFoundLogger.
     */
    fun resumeUploadRecord(recordId: Long) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "resumeUploadRecord: $recordId")
        }
        uploadDao.findByIdAsync(recordId)
            .subscribe({ uploadRecord: UploadTask ->
                val uploader = createHandler(uploadRecord)
                // This status change is not saved here. The row is next written by a progress save
                // or onUploadFailed, or it is deleted on success.
                uploadRecord.status = MediaStatus.PROGRESSING
                postEvent(uploadRecord)

                if (uploader != null) {
                    uploadToFileServer(uploader, uploadRecord)
                } else {
                    val tag = LazyLogger.tag("UploadService")
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.e(LazyLogger.tag(tag), "no uploader can handle $uploadRecord")
                    }
                }
            }, ErrorLoggerQueryItem, NotFoundLogger)
            .also {
                disposables.add(it)
            }

    }

    /**
     * Asks each registered factory in order and returns the first non-null handler, so factory
     * order decides the winner when several accept a record. Without a registry, or when its
     * factory list is null, the result is null.
     */
    override fun createHandler(uploadRecord: UploadTask): UploadHandler? {
        val registry = uploaderRegistry ?: return null
        registry.factories?.forEach {
            val uploader = it.createHandler(uploadRecord)
            if (uploader != null) {
                return uploader
            }
        }

        return null
    }

    /**
     * Removes the record from the store first, so later callbacks for it are ignored. The row is
     * then deleted rather than saved as COMPLETED, and COMPLETED appears only on the instance
     * handed to uploader.onComplete.
     */
    private fun onUploadSuccess(uploader: UploadHandler, uploadRecord: UploadTask) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "onUploadSuccess, uploadRecord: $uploadRecord")
        }
        uploadingRecords.removeRecord(uploadRecord.taskId)
        uploadRecord.status = MediaStatus.COMPLETED
        uploadDao.deleteAsync(uploadRecord)
            .subscribe(SuccessLoggerDelete, ErrorLoggerDelete)
            .also {
                disposables.add(it)
            }
        uploader.onComplete(uploadRecord)

    }

    /**
     * Shared failure path for the batch upload and the sync stage. The record leaves the store,
     * FAILED is saved under the onUploadFailed label, and the handler receives the same throwable.
     */
    private fun onUploadFailed(uploader: UploadHandler, uploadRecord: UploadTask, e: Throwable?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            if (e == null) {
                ALog.e(LazyLogger.tag("UploadService"), "onUploadFailed, uploadRecord: $uploadRecord")
            } else {
                ALog.e(LazyLogger.tag("UploadService"), "onUploadFailed, uploadRecord: $uploadRecord", e)
            }
        }
        uploadingRecords.removeRecord(uploadRecord.taskId)
        uploadRecord.status = MediaStatus.FAILED
        updateRecord(uploadRecord, "onUploadFailed")
        uploader.onError(uploadRecord, e)
    }

    private fun postEvent(uploadRecord: UploadTask) {
        // Clamps a negative progress to 0 on the record itself, so the change carries into any
        // later save. Apart from that it only logs.
        if (uploadRecord.progress < 0) uploadRecord.progress = 0
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("UploadService"), "postEvent, uploadRecord: $uploadRecord")
        }
    }

    /**
     * Checks by id only, so callbacks of an upload that finished or failed see false once its
     * record leaves the store.
     */
    private fun isRecordUploading(recordId: Long): Boolean {
        return uploadingRecords.containsRecordId(recordId)
    }

    /**
     * Saves the record asynchronously without waiting. The label only tags the success and failure
     * log entries, for example "onUploadFailed".
     */
    private fun updateRecord(uploadRecord: UploadTask, logKey: String) {
        uploadDao.updateAsync(uploadRecord)
            .subscribe(DbUpdateSuccessLogger(uploadRecord, logKey), DbUpdateFailureLogger(uploadRecord, logKey))
            .also {
                disposables.add(it)
            }
    }

    /**
     * Reading this property, or uploadDao, for the first time opens the database through
     * databaseLazy.
     */
    private val uploadDatabase: UploadDatabase
        get() {
            return databaseLazy.value
        }

    private val uploadDao: MediaTaskDao
        get() {
            return daoLazy.value
        }
}
