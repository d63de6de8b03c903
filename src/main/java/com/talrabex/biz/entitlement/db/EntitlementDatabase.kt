/*
 * Defines a Room database with one subscription table, storing Banner and Popup fields as JSON
 * text through the two registered converters. Builder opens a separate file per uid and registers
 * the version 1 to 2 migration. In non-debug builds it lets Room drop and recreate the schema when
 * no migration path exists. It then opens the database once, so that creation, migration and the
 * open callback run immediately; an exception there goes to a_2.a, and the instance is still
 * returned. The callback logs the schema version on each open.
 */
package com.talrabex.biz.entitlement.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppUtils
import com.ss.android.agilelogger.ALog

@Database(
    entities = [
        UserSubscriptionEntity::class
    ],
    version = 2
)
@TypeConverters(SubscriptionInfoDao::class, SubscriptionOfferDao::class)
abstract class EntitlementDatabase : RoomDatabase() {
    companion object {}

    abstract fun getUserSubscriptionDao(): UserSubscriptionDao

    class Builder(private val context: Context, private val uid: String) {

        private val migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the three nullable TEXT columns that version 2 of UserSubscriptionEntity
                // declares, so existing rows keep their data.
                database.execSQL("ALTER TABLE `user_subscription_info` ADD COLUMN `songtab_preview_banner` TEXT")
                database.execSQL("ALTER TABLE `user_subscription_info` ADD COLUMN `songtab_preview_popup` TEXT")
                database.execSQL("ALTER TABLE `user_subscription_info` ADD COLUMN `song_detail_popup` TEXT")
            }
        }

        fun build(): EntitlementDatabase {
            // Each user gets their own file, e.g. uid 42 gives entitlement_42.db in the app's
            // database directory.
            val entitlementDB = context.getDatabasePath("entitlement_$uid.db")
            return Room
                .databaseBuilder(context, EntitlementDatabase::class.java, entitlementDB.absolutePath)
                .run {
                    allowMainThreadQueries()
                    addMigrations(migration)
                    // Debug builds leave this out, so a missing migration path fails there instead
                    // of wiping stored subscriptions.
                    if (!AppUtils.isDebug()) {
                        fallbackToDestructiveMigration()
                    }
                    addCallback(DatabaseCallback)
                    build()
                }.run {
                    try {
                        // Touching writableDatabase forces the open on the calling thread, which
                        // allowMainThreadQueries permits even on the main thread.
                        openHelper.writableDatabase
                    } catch (error: Exception) {
                        com.bytedance.services.apm.api.a_2.a(error)
                    }
                    this
                }
        }
    }

    private object DatabaseCallback : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                // Initializes the logger first if needed, before writing through ALog.
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.wrapTag("EntitlementDatabase"), "database version ${db.version}")
            }
        }
    }
}
