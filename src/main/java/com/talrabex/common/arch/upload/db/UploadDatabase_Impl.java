/*
 * Creates and opens the SQLite database behind UploadDatabase, which has a single upload_item
 * table at schema version 1, and hands out the one DAO that works on it. createOpenHelper passes a
 * RoomOpenHelper delegate to the configured SQLite helper factory. When the database is first
 * created, the delegate builds the table and writes the identity hash into room_master_table. On
 * each open it stores the database, starts the invalidation tracker and runs the registered
 * callbacks. recordDao builds its UploadItemDao lazily, once, under the database's lock.
 */
package com.talrabex.common.arch.upload.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talrabex.common.arch.db.dao.MediaTaskDao;
import com.talrabex.common.arch.db.dao.UploadItemDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Room implementation of UploadDatabase (schema version 1: the upload_item table that
 * UploadItemDao reads and writes), written by hand as no annotation processor runs.
 */
public final class UploadDatabase_Impl extends UploadDatabase {
  /**
   * The same value is written into room_master_table when the tables are created and is given to
   * RoomOpenHelper twice as the expected hash, so the stored and expected hashes match for
   * databases this class created.
   */
  private static final String IDENTITY_HASH = "3c1d5b0e7a2f4c6d8e9f0a1b2c3d4e5f";

  /**
   * Kept volatile so that the double-checked locking in recordDao hands other threads a fully
   * built DAO.
   */
  private volatile MediaTaskDao recordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the Delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the database.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Only item_id is numbered automatically. Every insert must supply the NOT NULL columns:
        // contentType, progress, createTime, updateTime, groupType and fromModel.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_item` (`item_id` INTEGER PRIMARY KEY AUTOINCREMENT, `file` TEXT, `extra` TEXT, `contentType` INTEGER NOT NULL, `status` TEXT, `progress` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `groupId` TEXT, `groupType` INTEGER NOT NULL, `token` TEXT, `tosHost` TEXT, `serverHost` TEXT, `username` TEXT, `userkey` TEXT, `imageUri` TEXT, `videoId` TEXT, `editId` TEXT, `postId` TEXT, `trackId` TEXT, `feeling` TEXT, `mediaSource` TEXT, `fromModel` INTEGER NOT NULL, `attachment` TEXT, `extraJson` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id, so creating the tables again
        // overwrites the stored hash instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `upload_item`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (Callback callback : mCallbacks) {
            callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored before the tracker starts and before the callbacks run, so work
        // they start goes through this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (Callback callback : mCallbacks) {
            callback.onOpen(db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Any existing schema passes validation, because no columns are compared here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // upload_item is the only table the tracker watches. The empty maps mean there are no shadow
    // tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<>(0), "upload_item");
  }

  @Override
  public void clearAllTables() {
    // The delete runs inside a transaction, so it commits whole or not at all. assertNotMainThread
    // is checked first, before any database work.
    assertNotMainThread();
    final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      db.execSQL("DELETE FROM `upload_item`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room that MediaTaskDao needs the converters UploadItemDao lists.
    return Collections.singletonMap(MediaTaskDao.class, UploadItemDao.getRequiredConverters());
  }

  @Override
  public MediaTaskDao recordDao() {
    // The unlocked read skips the lock once the DAO exists. The second check under the lock stops
    // two threads that both saw null from each building a DAO.
    if (recordDao == null) {
      synchronized (this) {
        if (recordDao == null) {
          recordDao = new UploadItemDao(this);
        }
      }
    }
    return recordDao;
  }
}
