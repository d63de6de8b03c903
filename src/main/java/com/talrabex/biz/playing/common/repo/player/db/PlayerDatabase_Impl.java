/*
 * Defines the player database's only table, player_info, and wires it into Room. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops, opens and validates this schema, then
 * hands it to the configured SQLite helper factory. createInvalidationTracker watches only
 * player_info, clearAllTables empties it, and playerInfoDao lazily builds the DAO bound to this
 * instance. Every method except onPostMigrate first asks PatchProxy, and when the call is reported
 * as supported it returns that result instead of running its body.
 */
package com.talrabex.biz.playing.common.repo.player.db;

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
import com.talrabex.common.arch.db.dao.PlayerInfoDao;
import com.talrabex.common.arch.db.dao.PlayerInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 播放相关的DataBase
 */
public final class PlayerDatabase_Impl extends PlayerDatabase {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds the single DAO instance once playerInfoDao has created it. It stays null until the first
   * call.
   */
  private volatile PlayerInfoDao playerDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 7107);
    if (result.isSupported) {
      return (SupportSQLiteOpenHelper) result.result;
    }
    // The 1 is the schema version this delegate describes. It must change together with the table
    // definition and its validation.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7102).isSupported) {
          return;
        }
        // mediaId is the primary key, and all four columns are NOT NULL. onValidateSchema expects
        // exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `player_info` (`mediaId` TEXT NOT NULL, `urlPlayerInfo` TEXT NOT NULL, `expireAt` INTEGER NOT NULL, `videoModelString` TEXT NOT NULL, PRIMARY KEY(`mediaId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must stay identical to the identity hash passed to RoomOpenHelper
        // after the delegate, because RoomOpenHelper compares them when an existing file is
        // opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6bb6c6586f0a251ff01c5b2030d8e0a5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7101).isSupported) {
          return;
        }
        _db.execSQL("DROP TABLE IF EXISTS `player_info`");
        // Registered callbacks hear about a destructive migration only after the table has been
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7100).isSupported) {
          return;
        }
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7099).isSupported) {
          return;
        }
        // mDatabase is set before the invalidation tracker and the callbacks run, so both can
        // already use the open database.
        mDatabase = _db;
        PlayerDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7103).isSupported) {
          return;
        }
        // Full-text sync triggers are removed before any migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7104);
        if (result.isSupported) {
          return (RoomOpenHelper.ValidationResult) result.result;
        }
        final HashMap<String, TableInfo.Column> _columnsPlayerInfo = new HashMap<String, TableInfo.Column>(4);
        // The 1 marks mediaId as position 1 of the primary key, and 0 marks the other columns as
        // outside it. The true flags require NOT NULL, matching createAllTables.
        _columnsPlayerInfo.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerInfo.put("urlPlayerInfo", new TableInfo.Column("urlPlayerInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerInfo.put("expireAt", new TableInfo.Column("expireAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerInfo.put("videoModelString", new TableInfo.Column("videoModelString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayerInfo = new TableInfo("player_info", _columnsPlayerInfo, _foreignKeysPlayerInfo, _indicesPlayerInfo);
        final TableInfo _existingPlayerInfo = TableInfo.read(_db, "player_info");
        // Any difference in columns, types, nullability, keys or indices fails validation. The
        // message then lists the expected and the found table side by side.
        if (!_infoPlayerInfo.equals(_existingPlayerInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "player_info(com.talrabex.common.arch.db.entity.PlayerInfo).\n"
                  + " Expected:\n" + _infoPlayerInfo + "\n"
                  + " Found:\n" + _existingPlayerInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "6bb6c6586f0a251ff01c5b2030d8e0a5", "f6464e5bd8b32b639113c52e109576c7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // The helper the factory builds uses the configured database name and routes its lifecycle
    // calls to openHelper.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7106);
    if (result.isSupported) {
      return (InvalidationTracker) result.result;
    }
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only changes to player_info notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "player_info");
  }

  @Override
  public void clearAllTables() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7108).isSupported) {
      return;
    }
    // The delete must run off the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs in a transaction. If it throws, endTransaction in the finally block rolls
      // it back.
      _db.execSQL("DELETE FROM `player_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs even when the delete failed. VACUUM is skipped while a caller's
      // outer transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7109);
    if (result.isSupported) {
      return (Map<Class<?>, List<Class<?>>>) result.result;
    }
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    // Declares the converters PlayerInfoDaoImpl needs, keyed by the DAO interface.
    _result.put(PlayerInfoDao.class, PlayerInfoDaoImpl.getRequiredConverters());
    return _result;
  }

  @Override
  public PlayerInfoDao playerInfoDao() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7110);
    if (result.isSupported) {
      return (PlayerInfoDao) result.result;
    }
    // This is double-checked lazy creation. The field is volatile, so the unlocked read sees a
    // fully built DAO, and at most one PlayerInfoDaoImpl is created per database instance.
    if (playerDao != null) {
      return playerDao;
    } else {
      synchronized(this) {
        if(playerDao == null) {
          playerDao = new PlayerInfoDaoImpl(this);
        }
        return playerDao;
      }
    }
  }
}
