/*
 * Builds a per-user Room database that holds VideoPlayInfo rows behind one DAO, stored in a file
 * named from the uid. The builder allows destructive schema recreation when versions do not match
 * and logs the version on open at debug level. It then forces the database open once, so that an
 * open or migration failure is reported at build time instead of on the first query.
 */
package com.talrabex.biz.playing.common.repo.player.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.db.dao.PlayerInfoDao
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppUtils
import com.ss.android.agilelogger.ALog

@Database(
    entities = [VideoPlayInfo::class],
    autoMigrations = [],
    version = 1
)
@TypeConverters(PlayerInfoTypeConverters::class)
abstract class PlayerDatabase: RoomDatabase() {

    abstract fun playerInfoDao(): PlayerInfoDao

    class PlayerDatabaseBuilder(private val context: Context,private val uid: String) {
        fun build(): PlayerDatabase {
            // Each uid maps to its own file in the app's database directory, so different users
            // never share rows.
            val dbPath = context.getDatabasePath("player_$uid.db").absolutePath
            return Room.databaseBuilder(context, PlayerDatabase::class.java, dbPath)
                .fallbackToDestructiveMigration()
                .apply {
                    // In non-debug builds the builder also opts into destructive recreation on
                    // downgrade.
                    if (!AppUtils.DebugUtils.isDebug()) {
                        fallbackToDestructiveMigrationOnDowngrade()
                    }
                }
                .addCallback(
                    object : RoomDatabase.Callback() {
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            // The log runs only at DEBUG level or below, and the logger is
                            // initialized first if it is not yet ready.
                            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                                if (!LazyLogger.isInitialized()) {
                                    LazyLogger.init()
                                }
                                ALog.d(LazyLogger.getTag("PlayerDatabase"), "database version ${db.version}")
                            }
                        }
                    }
                )
                .build().apply {
                    // Room opens lazily, and reading writableDatabase here runs creation or
                    // migration right away. Any exception is reported and swallowed, so build()
                    // still returns the instance.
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
