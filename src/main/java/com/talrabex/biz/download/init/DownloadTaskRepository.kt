/*
 * Keeps a per-user download list in a database built from the context and uid, and splits items by
 * state. Unfinished items go to one table through the track DAO, and finished ones go to a record
 * table through the download DAO. Each item's own data is written through a DownloadableDataSource
 * chosen by type and state. Reads rebuild Downloadable objects by asking that data source for the
 * item and laying the row's state, progress, path and sizes over it. The mutating calls return
 * deferred Observables that do their work on the database scheduler once subscribed.
 */
package com.talrabex.biz.download.init

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.download.init.db.BaseDao
import com.talrabex.biz.download.init.db.DownloadDatabase
import com.talrabex.biz.download.init.db.DownloadableBaseDao
import com.talrabex.biz.download.init.db.DownloadableDataSource
import com.talrabex.biz.download.init.db.DownloadableEntity
import com.talrabex.biz.download.init.db.DownloadedEntity
import com.talrabex.biz.download.init.db.DownloadedTrackEntity
import com.talrabex.biz.download.init.db.TrackDaoDataSource
import com.talrabex.biz.download.init.db.TrackRowDataSource
import com.talrabex.common.arch.model.DownloadableTrack
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadManager
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * 用户下载列表数据仓库
 */
class DownloadTaskRepository constructor(
    private val mContext: Context,
    private val mUid: String
) : DownloadManager {
    /**
     * Shared by every instance and passed to PatchProxy.proxy on each call below. Whenever the
     * returned isSupported is true, the method returns the proxied result instead of running its
     * own body.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built on first access and then reused, so one repository holds one database for mUid.
     * Kotlin's default lazy is synchronized, so concurrent first callers still build it only once.
     */
    private val databaseLazy by lazy {
        DownloadDatabase.UidDatabaseBuilder(mContext, mUid).build()
    }

    /**
     * Every DAO and data source below comes from databaseInstance, so the first touch of any of
     * them opens the database.
     */
    private val downloadDaoLazy by lazy {
        databaseInstance.getTrackDao()
    }

    private val recordDaoLazy by lazy {
        databaseInstance.getDownloadDao()
    }

    /**
     * trackDao serves unfinished items and musicDao serves COMPLETE ones, which matches how
     * resolveHandler and selectHandler choose between them.
     */
    private val trackDaoLazy by lazy {
        TrackDaoDataSource(databaseInstance.getDownloadedTrackDao())
    }

    private val musicDaoLazy by lazy {
        TrackRowDataSource(databaseInstance.getDownloadableDao())
    }

    /**
     * SchedulerProvider is itself a () -> Scheduler, so it serves as the lazy initializer and
     * yields ThreadPools.getDbScheduler().
     */
    private val schedulerLazy by lazy(SchedulerProvider)

    override val downloadables: List<Downloadable> get() {
        val patchResult = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            1152
        )
        if (patchResult.isSupported) {
            return patchResult.result as kotlin.collections.List<Downloadable>
        }
        return downloadDaoInstance.getAllDownloadables().mapNotNull(::toDownloadable)
    }

    override val activeDownloadables: List<Downloadable> get() {
        val patchResult = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            1149
        )
        if (patchResult.isSupported) {
            return patchResult.result as kotlin.collections.List<Downloadable>
        }
        return recordDao.getAll().mapNotNull(::toDownloadable)
    }

    private fun toDownloadable(entity: DownloadableEntity): Downloadable? {
        val patchResult = PatchProxy.proxy(
            arrayOf(entity),
            this,
            patchRedirect,
            false,
            1173
        )
        if (patchResult.isSupported) {
            return patchResult.result as com.talrabex.common.download.Downloadable?
        }
        // A DownloadedEntity row comes from the record table, so it is paired with musicDao; any
        // other entity is paired with trackDao. An unknown type returns null after selectHandler
        // reports it.
        val handler = selectHandler(entity, entity is DownloadedEntity) ?: return null
        // The data source supplies the item, and the row overrides its download fields. createTime
        // holds downloadedSize and completeTime holds totalSize, the same pairing that
        // createTrackEntity and createRecordEntity write, so a saved item reads back with the same
        // sizes.
        return handler.find(entity.id)?.apply {
            state = DownloadState.fromValue(entity.downloadState)
            progress = entity.progress
            url = entity.filePath
            downloadedSize = entity.createTime
            totalSize = entity.completeTime
        }
    }

    private fun createTrackEntity(
        downloadable: Downloadable,
        dataSource: DownloadableDataSource
    ): DownloadedTrackEntity {
        val patchResult = PatchProxy.proxy(
            arrayOf(downloadable, dataSource),
            this,
            patchRedirect,
            false,
            1148
        )
        if (patchResult.isSupported) {
            return patchResult.result as com.talrabex.biz.download.init.db.DownloadedTrackEntity
        }
        // type stores the chosen data source's table name, which selectHandler compares against
        // "track" when the row is read back.
        val trackEntity = DownloadedTrackEntity().also {
            it.id = downloadable.downloadableId
            it.type = dataSource.getTableName()
            it.downloadState = downloadable.state.value
            it.progress = downloadable.progress
            it.filePath = downloadable.url
            it.createTime = downloadable.downloadedSize
            it.completeTime = downloadable.totalSize
        }
        return trackEntity
    }

    private fun createRecordEntity(
        downloadable: Downloadable,
        dataSource: DownloadableDataSource
    ): DownloadedEntity {
        val patchResult = PatchProxy.proxy(
            arrayOf(downloadable, dataSource),
            this,
            patchRedirect,
            false,
            1160
        )
        if (patchResult.isSupported) {
            return patchResult.result as com.talrabex.biz.download.init.db.DownloadedEntity
        }
        val trackEntity = DownloadedEntity().also {
            it.id = downloadable.downloadableId
            it.type = dataSource.getTableName()
            it.downloadState = downloadable.state.value
            it.progress = downloadable.progress
            it.filePath = downloadable.url
            it.createTime = downloadable.downloadedSize
            it.completeTime = downloadable.totalSize
        }
        return trackEntity
    }

    private fun insertTrack(downloadable: Downloadable) {
        if (PatchProxy.proxy(
                arrayOf(downloadable),
                this,
                patchRedirect,
                false,
                1147
            ).isSupported
        ) {
            return
        }
        // An item that is not COMPLETE resolves to trackDao. An unsupported type is reported and
        // skipped, and nothing is written.
        val handler = resolveHandler(downloadable) ?: return
        val trackEntity = createTrackEntity(downloadable, handler)
        // The state row is written before the item's data. If handler.insert throws, the exception
        // reaches the subscriber as onError, and the row written just before is not removed here.
        downloadDaoInstance.insertEntity(trackEntity)
        handler.insert(downloadable)
    }

    private fun insertRecord(downloadable: Downloadable) {
        if (PatchProxy.proxy(
                arrayOf(downloadable),
                this,
                patchRedirect,
                false,
                1165
            ).isSupported
        ) {
            return
        }
        // Reached from startDownloads only for COMPLETE items, so resolveHandler returns musicDao,
        // the same source selectHandler picks when it reads a DownloadedEntity.
        val handler = resolveHandler(downloadable) ?: return
        val trackRecord = createRecordEntity(downloadable, handler)
        recordDao.insert(trackRecord)
        handler.insert(downloadable)
    }

    private fun deleteTrack(id: String) {
        if (PatchProxy.proxy(
                arrayOf(id),
                this,
                patchRedirect,
                false,
                1163
            ).isSupported
        ) {
            return
        }
        // An id with no row does nothing. The handler is chosen as for an unfinished item, so the
        // delete goes to trackDao.
        val trackEntity = downloadDaoInstance.getDownloadable(id) ?: return
        val handler = selectHandler(trackEntity, false) ?: return
        downloadDaoInstance.deleteDownloadable(trackEntity)
        handler.delete(id)
    }

    private fun deleteRecord(id: String) {
        if (PatchProxy.proxy(
                arrayOf(id),
                this,
                patchRedirect,
                false,
                1150
            ).isSupported
        ) {
            return
        }
        // Looks the id up in the record table and pairs the row with musicDao. Missing ids and
        // unsupported types are skipped.
        val recordEntity = recordDao.getById(id) ?: return
        val handler = selectHandler(recordEntity, true) ?: return
        recordDao.delete(recordEntity)
        handler.delete(id)
    }

    override fun startDownloads(downloadable: List<Downloadable>): Observable<Unit> {
        val patchResult = PatchProxy.proxy(
            arrayOf(downloadable),
            this,
            patchRedirect,
            false,
            1168
        )
        if (patchResult.isSupported) {
            return patchResult.result as Observable<Unit>
        }
        // Nothing runs until subscription; then every item is written on the database scheduler
        // and a single Unit is emitted. COMPLETE items go to the record table and all others to
        // the track table. For example, a list with one COMPLETE track and one half-done track
        // leaves one row in each table.
        return Observable.fromCallable {
            downloadable.forEach {
                if (it.state != DownloadState.COMPLETE) {
                    insertTrack(it)
                } else {
                    insertRecord(it)
                }
            }
        }.subscribeOn(scheduler)
    }

    override fun pauseDownloads(ids: List<String>): Observable<Unit> {
        val patchResult = PatchProxy.proxy(
            arrayOf(ids),
            this,
            patchRedirect,
            false,
            1169
        )
        if (patchResult.isSupported) {
            return patchResult.result as Observable<Unit>
        }
        return Observable.fromCallable {
            // Pausing removes each id's unfinished-item row and its data. Finished-item records
            // are not touched, and unknown ids are ignored.
            ids.forEach(::deleteTrack)
        }.subscribeOn(scheduler)
    }

    override fun deleteDownloads(ids: List<String>): Observable<Unit> {
        val patchResult = PatchProxy.proxy(
            arrayOf(ids),
            this,
            patchRedirect,
            false,
            1174
        )
        if (patchResult.isSupported) {
            return patchResult.result as Observable<Unit>
        }
        return Observable.fromCallable {
            // Removes finished-item records and their data through musicDao. Unfinished rows are
            // not touched here.
            ids.forEach(::deleteRecord)
        }.subscribeOn(scheduler)
    }

    override fun cancelDownloads(downloadable: List<Downloadable>): Observable<Unit> {
        val patchResult = PatchProxy.proxy(
            arrayOf(downloadable),
            this,
            patchRedirect,
            false,
            1157
        )
        if (patchResult.isSupported) {
            return patchResult.result as Observable<Unit>
        }
        return Observable.fromCallable {
            // Updates existing track-table rows in one batch call rather than inserting, and drops
            // any item whose type resolveHandler rejects. A COMPLETE item still becomes a
            // DownloadedTrackEntity here, with its type taken from musicDao's table name.
            downloadDaoInstance.updateDownloadables(downloadable.mapNotNull {
                val handler = resolveHandler(it)
                if (handler != null) createTrackEntity(it, handler) else null
            })
            // Returned explicitly so the callable yields Unit, whatever updateDownloadables
            // returns.
            Unit
        }.subscribeOn(scheduler)
    }

    private fun selectHandler(entity: DownloadableEntity, resolved: Boolean): DownloadableDataSource? {
        // resolved goes into the argument array as a Byte: 1 for true, 0 for false.
        val patchResult = PatchProxy.proxy(
            arrayOf<Any>(entity, (if (resolved) 1 else 0).toByte()),
            this,
            patchRedirect,
            false,
            1158
        )
        if (patchResult.isSupported) {
            return patchResult.result as DownloadableDataSource?
        }
        // Only rows typed "track" are supported: resolved picks musicDao for finished records and
        // trackDao otherwise. Any other type is reported to ApmReporter and yields null, which
        // every caller treats as a skip.
        return when (entity.type) {
            "track" -> if (resolved) musicDao else trackDao
            else -> {
                ApmReporter.report(IllegalArgumentException("not support type: ${entity.type}"))
                null
            }
        }
    }

    private fun resolveHandler(downloadable: Downloadable): DownloadableDataSource? {
        val patchResult = PatchProxy.proxy(
            arrayOf(downloadable),
            this,
            patchRedirect,
            false,
            1151
        )
        if (patchResult.isSupported) {
            return patchResult.result as DownloadableDataSource?
        }
        // The choice depends on the item's class and current state. The same track resolves to
        // trackDao while it downloads and to musicDao once it is COMPLETE, and non-track items are
        // reported and yield null.
        return when (downloadable) {
            is DownloadableTrack -> if (downloadable.state == DownloadState.COMPLETE) musicDao else trackDao
            else -> {
                ApmReporter.report(IllegalArgumentException("not support type: $downloadable"))
                null
            }
        }
    }

    /**
     * Each private getter below returns its lazy field unless PatchProxy supplies a replacement,
     * and all code reaches the lazy fields only through these getters.
     */
    private val databaseInstance: DownloadDatabase
        get() {
            val patchResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                1154
            )
            if (patchResult.isSupported) {
                return patchResult.result as DownloadDatabase
            }
            return databaseLazy
        }

    private val downloadDaoInstance: DownloadableBaseDao
        get() {
            val patchResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                1161
            )
            if (patchResult.isSupported) {
                return patchResult.result as DownloadableBaseDao
            }
            return downloadDaoLazy
        }

    private val recordDao: BaseDao
        get() {
            val patchResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                1162
            )
            if (patchResult.isSupported) {
                return patchResult.result as BaseDao
            }
            return recordDaoLazy
        }

    private val trackDao: TrackDaoDataSource
        get() {
            val patchResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                1171
            )
            if (patchResult.isSupported) {
                return patchResult.result as TrackDaoDataSource
            }
            return trackDaoLazy
        }

    private val musicDao: TrackRowDataSource
        get() {
            val patchResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                1156
            )
            if (patchResult.isSupported) {
                return patchResult.result as TrackRowDataSource
            }
            return musicDaoLazy
        }

    /**
     * Every subscribeOn above uses this scheduler, so all of the repository's writes run on the
     * database scheduler.
     */
    private val scheduler: Scheduler
        get() {
            val patchResult = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                1167
            )
            if (patchResult.isSupported) {
                return patchResult.result as Scheduler
            }
            return schedulerLazy
        }

}
