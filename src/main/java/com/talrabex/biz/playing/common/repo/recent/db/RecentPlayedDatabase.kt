/*
 * Builds a per-user Room database with the RecentQueue and RecentPlayable tables, each reached
 * through its own DAO. Setup matches the player database. It uses a file named from the uid,
 * allows destructive recreation when schema versions do not match, logs the version on open at
 * debug level, and opens eagerly so a failure is reported instead of thrown. It reuses
 * PlayerInfoTypeConverters from the player package.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.talrabex.biz.playing.common.repo.player.db.PlayerInfoTypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppUtils
import com.ss.android.agilelogger.ALog

@Database(
    entities = [RecentQueueEntity::class,RecentPlayableEntity::class],
    autoMigrations = [],
    version = 1
)
@TypeConverters(PlayerInfoTypeConverters::class)
abstract class RecentPlayedDatabase: RoomDatabase() {

    abstract fun playedDao(): RecentPlayableDao

    abstract fun queueDao(): RecentQueueDao

    class RecentPlayedDatabaseBuilder(private val context: Context, private val uid: String) {
        fun build(): RecentPlayedDatabase {
            // Each uid gets its own file, so switching users opens a separate store of recent
            // queues.
            val dbPath = context.getDatabasePath("recent_played_$uid.db").absolutePath
            return Room.databaseBuilder(context, RecentPlayedDatabase::class.java, dbPath)
                .fallbackToDestructiveMigration()
                .apply {
                    // Non-debug builds also recreate the schema on downgrade.
                    if (!AppUtils.DebugUtils.isDebug()) {
                        fallbackToDestructiveMigrationOnDowngrade()
                    }
                }
                .addCallback(
                    object : RoomDatabase.Callback() {
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            // Logs only at DEBUG level or below, and initializes the logger first
                            // if it is not yet ready.
                            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                                if (!LazyLogger.isInitialized()) {
                                    LazyLogger.init()
                                }
                                ALog.d(LazyLogger.getTag("RecentPlayedDatabase"), "database version ${db.version}")
                            }
                        }
                    }
                )
                .build().apply {
                    // Forces Room's lazy open so that creation or migration errors surface here.
                    // The exception is reported and build() still returns the database.
                    try {
                        // 提前打开数据库, 出错时上报异常
                        this.openHelper.writableDatabase
                    } catch (e: Exception) {
                        ApmReporter.reportException(e)
                    }
                }
        }
    }

    companion object {
    }
}
