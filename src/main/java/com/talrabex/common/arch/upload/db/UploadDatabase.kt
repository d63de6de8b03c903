/*
 * Builds the per-user Room database that holds upload records through MediaTaskDao.
 * DatabaseBuilder names the file after the uid and picks migration behaviour by build type. It
 * also attaches a callback that logs the schema version on open. The database is opened at once,
 * so an open failure is reported to APM while building rather than on first use.
 */
package com.talrabex.common.arch.upload.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.db.dao.MediaTaskDao
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.DebugUtils
import com.ss.android.agilelogger.ALog

/**
 * 上传记录的数据库
 */
abstract class UploadDatabase : RoomDatabase() {
    abstract fun recordDao(): MediaTaskDao

    companion object

    class DatabaseBuilder(
        private val context: Context,
        private val uid: String
    ) {
        fun build(): UploadDatabase {
            // 每个用户对应一个数据库
            val dbFile = context.getDatabasePath("upload_${uid}.db")
            val path = dbFile.absolutePath
            val builder = Room.databaseBuilder(context, UploadDatabase::class.java, path)
            builder.allowMainThreadQueries()

            // Debug builds keep a failed migration as an error; all other builds rebuild the file.
            if (!DebugUtils.isDebug()) {
                builder.fallbackToDestructiveMigration()
            }
            builder.addCallback(LoggingCallback)

            val db = builder.build()

            try {
                // Reading writableDatabase makes Room create or migrate the file now. On failure
                // the exception is reported and the instance is still returned.
                db.openHelper.writableDatabase
            } catch (e: Exception) {
                // 打开数据库失败时上报apm
                ApmReporter.reportException(e)
            }
            return db
        }
    }

    private object LoggingCallback : Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.formatTag("UploadDatabase"), "database version ${db.version}")
            }
        }
    }
}
