/*
 * Defines the Room database for download records at schema version 3, with one database file per
 * uid and Converters registered for its column types. UidDatabaseBuilder is how an instance is
 * made. It registers the 1→2 and 2→3 migrations, allows main-thread queries and adds the shared
 * DatabaseCallback. It then opens the file at once, so migrations and onOpen run during build
 * rather than on the first DAO call. The abstract getters hand out the DAOs that the data sources
 * in this package wrap.
 */
package com.talrabex.biz.download.init.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.DebugUtils
import com.ss.android.agilelogger.ALog

/**
 * Raising version needs a matching Migration added in build; exportSchema is off, so no schema
 * file is written.
 */
@Database(entities = [DownloadedEntity::class, DownloadedTrackEntity::class, DownloadedTrackRow::class, TrackRow::class],
        version = 3,
        exportSchema = false)
@TypeConverters(Converters::class)
abstract class DownloadDatabase : RoomDatabase() {
    abstract fun getDownloadDao(): BaseDao

    abstract fun getDownloadableDao(): BaseTrackDao

    abstract fun getTrackDao(): DownloadableBaseDao

    abstract fun getDownloadedTrackDao(): DownloadedTrackDao

    /**
     * Builds the database for one uid, each in its own file; for example uid "42" opens
     * download_42.db in the app's database directory.
     */
    class UidDatabaseBuilder(private val context: Context, private val uid: String) {
        private val migration1 = Migration1To2()
        private val migration2 = Migration2To3()

        fun build(): DownloadDatabase {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1179)
            if (result.isSupported) return result.result as DownloadDatabase
            val file = context.getDatabasePath("download_$uid.db")
            
            val dbBuilder = Room.databaseBuilder(context, DownloadDatabase::class.java, file.absolutePath)
            // Room chains these, so a version 1 file reaches 3 by running 1→2 and then 2→3.
            dbBuilder.addMigrations(migration1, migration2)
            // Without this, Room throws when a DAO is used on the main thread.
            dbBuilder.allowMainThreadQueries()
            // In release builds a missing migration path makes Room drop and recreate every table,
            // losing stored downloads; in debug builds the same case throws instead.
            if (!DebugUtils.isDebug()) {
                dbBuilder.fallbackToDestructiveMigration()
            }
            dbBuilder.addCallback(DatabaseCallback.instance)
            val downloadDb = dbBuilder.build()
            // open the database right away; a failure is only reported
            try {
                // Reading writableDatabase opens the file, which runs pending migrations and
                // onOpen now.
                downloadDb.openHelper.writableDatabase
            } catch (e: Exception) {
                ApmReporter.reportException(e)
            }

            return downloadDb
        }

        /**
         * Room: alter table
         */
        class Migration1To2 : Migration(1, 2) {
            /**
             * Adds completeTime to the downloadable table; existing rows get 0, matching the
             * field's default in DownloadableEntity.
             */
            override fun migrate(database: SupportSQLiteDatabase) {
                if (PatchProxy.proxy(arrayOf(database), this, changeQuickRedirect, false, 1177).isSupported) return
                database.execSQL("ALTER TABLE `downloadable` ADD COLUMN `completeTime` INTEGER NOT NULL DEFAULT(0)")
            }

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        /**
         * new version of track row and download table
         */
        class Migration2To3 : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                if (PatchProxy.proxy(arrayOf(database), this, changeQuickRedirect, false, 1178).isSupported) return
                // Columns mirror DownloadableEntity's fields with id as primary key; Room checks
                // the result against DownloadedEntity, so both must change together.
                database.execSQL("CREATE TABLE IF NOT EXISTS `downloaded` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `progress` REAL NOT NULL, `filePath` TEXT, `downloadState` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_track` (`id` TEXT NOT NULL, `track` TEXT, `eventContext` TEXT, `videoInfo` TEXT, `quality` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_track_id` ON `downloaded_track` (`id`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_id` ON `downloaded` (`id`)")
            }

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    private class DatabaseCallback : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            if (PatchProxy.proxy(arrayOf(db), this, changeQuickRedirect, false, 1180).isSupported) return
            super.onOpen(db)
            // Logs the version only at DEBUG or more verbose levels, initializing LazyLogger first
            // if needed.
            if (LazyLogger.logLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.d(LazyLogger.buildTag("DownloadDatabase"), "database version ${db.version}")
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            @JvmField
            val instance = DatabaseCallback()
        }
    }

    companion object {}
}
