/*
 * Builds and opens the SQLite store behind EntitlementDatabase, which holds a single
 * `user_subscription_info` table keyed by `user_id`. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the table and records the identity hash on first creation, drops it when
 * callbacks signal a destructive migration, and checks the live schema against the expected
 * columns on open. onOpen stores the opened database and starts the invalidation tracker before
 * the registered callbacks run. The DAO is created lazily and shared, and clearAllTables empties
 * the table before compacting the file. Each method first defers to PatchProxy.proxy and returns
 * its result when that result is supported.
 */
package com.talrabex.biz.entitlement.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EntitlementDatabase_Impl extends EntitlementDatabase {
  public static ChangeQuickRedirect quickRedirect;

  /**
   * Marked volatile so the unsynchronized first read in getUserSubscriptionDao sees a fully
   * constructed DAO published by another thread.
   */
  private volatile UserSubscriptionDao subscriptionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configuration}, this, quickRedirect, false, 1675);
    if (proxyResult.isSupported) return (SupportSQLiteOpenHelper) proxyResult.result;
    // The 2 handed to the delegate is the schema version the open helper compares with the stored
    // file when deciding between creation and migration.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, quickRedirect, false, 1668).isSupported) {
          return;
        }
        // Registered callbacks are notified in list order; a null list simply means no one is
        // notified.
        if (EntitlementDatabase_Impl.this.mCallbacks != null) {
          int _size = EntitlementDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            EntitlementDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, quickRedirect, false, 1670).isSupported) {
          return;
        }
        // `user_id` is the primary key and NOT NULL. `subs_id`, `payment_method_id` and the three
        // preview/popup columns may be NULL. These constraints must stay in step with the columns
        // checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_subscription_info` (`user_id` TEXT NOT NULL, `subs_id` TEXT, `expire_date` INTEGER NOT NULL, `in_grace_period` INTEGER NOT NULL, `payment_method_id` TEXT, `is_vip` INTEGER NOT NULL, `account_list` TEXT NOT NULL, `songtab_preview_banner` TEXT, `songtab_preview_popup` TEXT, `song_detail_popup` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to RoomOpenHelper below; a mismatch
        // on a later open causes the stored schema to be treated as different.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd7c7ab265a4f2618883946ee80af1f72')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, quickRedirect, false, 1669).isSupported) {
          return;
        }
        // The table is dropped before the callbacks hear onDestructiveMigration, so they see the
        // database already emptied.
        _db.execSQL("DROP TABLE IF EXISTS `user_subscription_info`");
        if (EntitlementDatabase_Impl.this.mCallbacks != null) {
          int _size = EntitlementDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            EntitlementDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, quickRedirect, false, 1671).isSupported) {
          return;
        }
        // Removes FTS sync triggers before migration steps run; this schema declares no FTS tables
        // of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, quickRedirect, false, 1667).isSupported) {
          return;
        }
        // The database is stored and the invalidation tracker initialised before callbacks run, so
        // a callback that queries or observes tables finds both ready.
        EntitlementDatabase_Impl.this.mDatabase = _db;
        EntitlementDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (EntitlementDatabase_Impl.this.mCallbacks != null) {
          int _size = EntitlementDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            EntitlementDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        PatchProxyResult validationProxyResult = PatchProxy.proxy(new Object[]{_db}, this, quickRedirect, false, 1672);
        if (validationProxyResult.isSupported) {
          return (RoomOpenHelper.ValidationResult) validationProxyResult.result;
        }
        // Each Column records the name, affinity, NOT NULL flag and primary-key position.
        // `user_id` is position 1 and every other column is 0, matching the single-column key in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(10);
        _columns.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columns.put("subs_id", new TableInfo.Column("subs_id", "TEXT", false, 0, null, 1));
        _columns.put("expire_date", new TableInfo.Column("expire_date", "INTEGER", true, 0, null, 1));
        _columns.put("in_grace_period", new TableInfo.Column("in_grace_period", "INTEGER", true, 0, null, 1));
        _columns.put("payment_method_id", new TableInfo.Column("payment_method_id", "TEXT", false, 0, null, 1));
        _columns.put("is_vip", new TableInfo.Column("is_vip", "INTEGER", true, 0, null, 1));
        _columns.put("account_list", new TableInfo.Column("account_list", "TEXT", true, 0, null, 1));
        _columns.put("songtab_preview_banner", new TableInfo.Column("songtab_preview_banner", "TEXT", false, 0, null, 1));
        _columns.put("songtab_preview_popup", new TableInfo.Column("songtab_preview_popup", "TEXT", false, 0, null, 1));
        _columns.put("song_detail_popup", new TableInfo.Column("song_detail_popup", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSubscriptionTable = new TableInfo("user_subscription_info", _columns, _foreignKeys, _indices);
        final TableInfo _existingUserSubscriptionTable = TableInfo.read(_db, "user_subscription_info");
        // Any difference in columns, keys or indices fails validation, and the message includes
        // both the expected and the found table descriptions to show the mismatch.
        if (!_infoUserSubscriptionTable.equals(_existingUserSubscriptionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_subscription_info(com.talrabex.biz.entitlement.db.UserSubscriptionTable).\n"
                  + " Expected:\n" + _infoUserSubscriptionTable + "\n"
                  + " Found:\n" + _existingUserSubscriptionTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d7c7ab265a4f2618883946ee80af1f72", "fb343fec8f6fbeaacbf4725d6c4eca4e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
        .build();
    // The actual helper comes from the configured factory, with the RoomOpenHelper installed as
    // its callback so the delegate above drives create, migrate and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1673);
    if (proxyResult.isSupported) return (InvalidationTracker) proxyResult.result;
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `user_subscription_info` is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_subscription_info");
  }

  @Override
  public void clearAllTables() {
    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1676).isSupported) {
      return;
    }
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below do
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_subscription_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because VACUUM cannot run inside a
      // transaction. The inTransaction check skips it when an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1677);
    if (proxyResult.isSupported) return (Map<Class<?>, List<Class<?>>>) proxyResult.result;
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation reports. This is the only
    // DAO this database exposes.
    _result.put(UserSubscriptionDao.class, SubscriptionInfoDaoImpl.getDependencies());
    return _result;
  }

  @Override
  public UserSubscriptionDao getUserSubscriptionDao() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1678);
    if (proxyResult.isSupported) return (UserSubscriptionDao) proxyResult.result;
    // Double-checked locking: the fast path avoids the lock once the DAO exists. The second check
    // inside synchronized stops two threads from each building their own instance.
    if (subscriptionDao != null) {
      return subscriptionDao;
    } else {
      synchronized(this) {
        if(subscriptionDao == null) {
          subscriptionDao = new SubscriptionInfoDaoImpl(this);
        }
        return subscriptionDao;
      }
    }
  }
}
