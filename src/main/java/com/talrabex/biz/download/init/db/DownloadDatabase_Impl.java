/*
 * Room database implementation for the download store. It defines four tables (download_track,
 * downloadable, downloaded_track, downloaded), each keyed by a TEXT id with a named index on that
 * id, and it hands out one lazily built DAO per DAO type. createOpenHelper supplies the schema
 * callbacks that Room drives when the file is created, opened, migrated or validated. onOpen
 * stores the open database and starts invalidation tracking over the tables listed in
 * createInvalidationTracker. The CREATE statements in createAllTables and the expected TableInfo
 * in onValidateSchema describe the same schema, so they must be changed together. Every method
 * other than the empty onPostMigrate first offers the call to PatchProxy and returns the proxy's
 * result when the proxy supports the call.
 */
package com.talrabex.biz.download.init.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDatabase_Impl extends DownloadDatabase {
  // Hotfix hook: when a patch is installed, PatchProxy takes over the calls below
  public static ChangeQuickRedirect changeQuickRedirect;

  // Cached DAO returned by getDownloadedTrackDao, built as DownloadTrackDao_Impl on first use. It
  // is volatile so that the unlocked null check in the getter sees a fully built instance.
  private volatile DownloadedTrackDao trackDao;

  // Cached result of getDownloadableDao, built as BaseTrackDao_Impl.
  private volatile BaseTrackDao downloadableDao;

  // Cached result of getTrackDao, built as DownloadableDaoImpl.
  private volatile DownloadableBaseDao downloadedDao;

  // Cached result of getDownloadDao, built as DownloadedDao.
  private volatile BaseDao downloadedTrackDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 1188);
    if (result.isSupported) {
      return (androidx.sqlite.db.SupportSQLiteOpenHelper) result.result;
    }
    // Delegate(3) declares schema version 3. The first hash string after the delegate is the
    // identity hash, the same value createAllTables writes into room_master_table. RoomOpenHelper
    // compares it with the stored hash to detect a file whose schema differs from this build.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 1183).isSupported) {
          return;
        }
        // Runs when Room discards the schema, for example on a destructive migration. All four
        // tables are dropped before the callbacks hear onDestructiveMigration, and Room then
        // rebuilds them through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `download_track`");
        _db.execSQL("DROP TABLE IF EXISTS `downloadable`");
        _db.execSQL("DROP TABLE IF EXISTS `downloaded_track`");
        _db.execSQL("DROP TABLE IF EXISTS `downloaded`");
        // mCallbacks is null when no callbacks were registered, so each loop over it is guarded.
        if (DownloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DownloadDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 1184).isSupported) {
          return;
        }
        // Each table is created with IF NOT EXISTS, so running this on a file that already has the
        // table leaves its rows alone. Column types and NOT NULL flags here must match the
        // TableInfo built in onValidateSchema, or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_track` (`id` TEXT NOT NULL, `track` TEXT, `eventContext` TEXT, `videoInfo` TEXT, `quality` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Validation expects this index under this exact name, alongside the primary key on id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_track_id` ON `download_track` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadable` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `progress` REAL NOT NULL, `filePath` TEXT, `downloadState` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloadable_id` ON `downloadable` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_track` (`id` TEXT NOT NULL, `track` TEXT, `eventContext` TEXT, `videoInfo` TEXT, `quality` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_track_id` ON `downloaded_track` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `progress` REAL NOT NULL, `filePath` TEXT, `downloadState` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloaded_id` ON `downloaded` (`id`)");
        // room_master_table holds the identity hash so that later opens can compare it with the
        // hash given to RoomOpenHelper. INSERT OR REPLACE keeps it to a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aefb1036b84216a22f330456e9e6c220')");
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 1182).isSupported) {
          return;
        }
        // The tables already exist at this point, so this step only forwards the creation event to
        // the registered callbacks.
        if (DownloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DownloadDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 1181).isSupported) {
          return;
        }
        // mDatabase and the invalidation tracker are set before the callbacks run. A callback that
        // queries during onOpen therefore already works against the open, tracked database.
        DownloadDatabase_Impl.this.mDatabase = _db;
        DownloadDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (DownloadDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DownloadDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DownloadDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 1185).isSupported) {
          return;
        }
        // Clears Room's FTS sync triggers before any migration step runs.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 1186);
        if (result.isSupported) {
          return (RoomOpenHelper.ValidationResult) result.result;
        }
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk. The checks run in the order download_track, downloadable, downloaded_track,
        // downloaded. The first mismatch returns a failing result whose message shows the expected
        // and found shapes, and Room rejects the database with it.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDownloadTrack = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // Column arguments are the name, SQL type, not-null flag, position in the primary key (1
        // for id, 0 otherwise), no default value, and a created-from flag. For example, quality is
        // TEXT, not null and outside the key, which matches its CREATE statement.
        _columnsDownloadTrack.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDownloadTrack.put("track", new androidx.room.util.TableInfo.Column("track", "TEXT", false, 0, null, 1));
        _columnsDownloadTrack.put("eventContext", new androidx.room.util.TableInfo.Column("eventContext", "TEXT", false, 0, null, 1));
        _columnsDownloadTrack.put("videoInfo", new androidx.room.util.TableInfo.Column("videoInfo", "TEXT", false, 0, null, 1));
        _columnsDownloadTrack.put("quality", new androidx.room.util.TableInfo.Column("quality", "TEXT", true, 0, null, 1));
        // No foreign keys are expected, so a table that has one on disk fails the comparison.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDownloadTrack = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDownloadTrack = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesDownloadTrack.add(new androidx.room.util.TableInfo.Index("index_download_track_id", false, Arrays.asList("id")));
        final androidx.room.util.TableInfo _infoDownloadTrack = new androidx.room.util.TableInfo("download_track", _columnsDownloadTrack, _foreignKeysDownloadTrack, _indicesDownloadTrack);
        final androidx.room.util.TableInfo _existingDownloadTrack = androidx.room.util.TableInfo.read(_db, "download_track");
        if (! _infoDownloadTrack.equals(_existingDownloadTrack)) {
          return new RoomOpenHelper.ValidationResult(false, "download_track(com.talrabex.biz.download.init.db.DownloadTrackTable).\n"
                  + " Expected:\n" + _infoDownloadTrack + "\n"
                  + " Found:\n" + _existingDownloadTrack);
        }
        // downloadable and downloaded share the same seven columns, and only their table, index
        // and entity names differ.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDownloadable = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsDownloadable.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDownloadable.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsDownloadable.put("progress", new androidx.room.util.TableInfo.Column("progress", "REAL", true, 0, null, 1));
        _columnsDownloadable.put("filePath", new androidx.room.util.TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsDownloadable.put("downloadState", new androidx.room.util.TableInfo.Column("downloadState", "INTEGER", true, 0, null, 1));
        _columnsDownloadable.put("createTime", new androidx.room.util.TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsDownloadable.put("completeTime", new androidx.room.util.TableInfo.Column("completeTime", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDownloadable = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDownloadable = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesDownloadable.add(new androidx.room.util.TableInfo.Index("index_downloadable_id", false, Arrays.asList("id")));
        final androidx.room.util.TableInfo _infoDownloadable = new androidx.room.util.TableInfo("downloadable", _columnsDownloadable, _foreignKeysDownloadable, _indicesDownloadable);
        final androidx.room.util.TableInfo _existingDownloadable = androidx.room.util.TableInfo.read(_db, "downloadable");
        if (! _infoDownloadable.equals(_existingDownloadable)) {
          return new RoomOpenHelper.ValidationResult(false, "downloadable(com.talrabex.biz.download.init.db.DownloadingTable).\n"
                  + " Expected:\n" + _infoDownloadable + "\n"
                  + " Found:\n" + _existingDownloadable);
        }
        // downloaded_track repeats the five columns of download_track under its own table and
        // index name.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDownloadedTrack = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsDownloadedTrack.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDownloadedTrack.put("track", new androidx.room.util.TableInfo.Column("track", "TEXT", false, 0, null, 1));
        _columnsDownloadedTrack.put("eventContext", new androidx.room.util.TableInfo.Column("eventContext", "TEXT", false, 0, null, 1));
        _columnsDownloadedTrack.put("videoInfo", new androidx.room.util.TableInfo.Column("videoInfo", "TEXT", false, 0, null, 1));
        _columnsDownloadedTrack.put("quality", new androidx.room.util.TableInfo.Column("quality", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDownloadedTrack = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDownloadedTrack = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesDownloadedTrack.add(new androidx.room.util.TableInfo.Index("index_downloaded_track_id", false, Arrays.asList("id")));
        final androidx.room.util.TableInfo _infoDownloadedTrack = new androidx.room.util.TableInfo("downloaded_track", _columnsDownloadedTrack, _foreignKeysDownloadedTrack, _indicesDownloadedTrack);
        final androidx.room.util.TableInfo _existingDownloadedTrack = androidx.room.util.TableInfo.read(_db, "downloaded_track");
        if (! _infoDownloadedTrack.equals(_existingDownloadedTrack)) {
          return new RoomOpenHelper.ValidationResult(false, "downloaded_track(com.talrabex.biz.download.init.db.DownloadedTrackTable).\n"
                  + " Expected:\n" + _infoDownloadedTrack + "\n"
                  + " Found:\n" + _existingDownloadedTrack);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDownloaded = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsDownloaded.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDownloaded.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsDownloaded.put("progress", new androidx.room.util.TableInfo.Column("progress", "REAL", true, 0, null, 1));
        _columnsDownloaded.put("filePath", new androidx.room.util.TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsDownloaded.put("downloadState", new androidx.room.util.TableInfo.Column("downloadState", "INTEGER", true, 0, null, 1));
        _columnsDownloaded.put("createTime", new androidx.room.util.TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsDownloaded.put("completeTime", new androidx.room.util.TableInfo.Column("completeTime", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDownloaded = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDownloaded = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesDownloaded.add(new androidx.room.util.TableInfo.Index("index_downloaded_id", false, Arrays.asList("id")));
        final androidx.room.util.TableInfo _infoDownloaded = new androidx.room.util.TableInfo("downloaded", _columnsDownloaded, _foreignKeysDownloaded, _indicesDownloaded);
        final androidx.room.util.TableInfo _existingDownloaded = androidx.room.util.TableInfo.read(_db, "downloaded");
        if (! _infoDownloaded.equals(_existingDownloaded)) {
          return new RoomOpenHelper.ValidationResult(false, "downloaded(com.talrabex.biz.download.init.db.DownloadedTable).\n"
                  + " Expected:\n" + _infoDownloaded + "\n"
                  + " Found:\n" + _existingDownloaded);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aefb1036b84216a22f330456e9e6c220", "054f46d00a1a4687edc24da4a7ef4bbc");
    // The helper receives the app context and the database name from the configuration. With a
    // null name, SupportSQLiteOpenHelper opens an in-memory database. The factory in the
    // configuration decides which SQLite implementation backs the helper.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1187);
    if (result.isSupported) {
      return (androidx.room.InvalidationTracker) result.result;
    }
    // There are no FTS shadow tables or views, so both maps are empty. The four names are the
    // tables whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_track","downloadable","downloaded_track","downloaded");
  }

  @Override
  public void clearAllTables() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1189).isSupported) {
      return;
    }
    // This is blocking work, so it refuses to run on the main thread. All four DELETEs share one
    // transaction, so either every table is emptied or, on failure, none is.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_track`");
      _db.execSQL("DELETE FROM `downloadable`");
      _db.execSQL("DELETE FROM `downloaded_track`");
      _db.execSQL("DELETE FROM `downloaded`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs whether or not the deletes succeeded. The full WAL checkpoint writes the log
      // back into the main file, and the returned cursor is closed at once because only that side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction. It is attempted here only when _db.inTransaction()
      // returns false.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1193);
    if (result.isSupported) {
      return (Map<Class<?>, List<Class<?>>>) result.result;
    }
    // Each DAO type maps to the converter classes that its implementation asks Room to provide.
    // For DownloadedTrackDao the list from DownloadTrackDao_Impl is empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadedTrackDao.class, DownloadTrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BaseTrackDao.class, BaseTrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadableBaseDao.class, DownloadableDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BaseDao.class, DownloadedDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DownloadedTrackDao getDownloadedTrackDao() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1191);
    if (result.isSupported) {
      return (DownloadedTrackDao) result.result;
    }
    // Double-checked lazy creation. Once the DAO is built, the volatile read returns it without
    // locking. The second check inside synchronized(this) stops two threads that both saw null
    // from each building an instance.
    if (trackDao != null) {
      return trackDao;
    } else {
      synchronized(this) {
        if(trackDao == null) {
          trackDao = new DownloadTrackDao_Impl(this);
        }
        return trackDao;
      }
    }
  }

  @Override
  public BaseTrackDao getDownloadableDao() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1192);
    if (result.isSupported) {
      return (BaseTrackDao) result.result;
    }
    // Same pattern as getDownloadedTrackDao. All four getters lock on this database object, so
    // they also wait on one another.
    if (downloadableDao != null) {
      return downloadableDao;
    } else {
      synchronized(this) {
        if(downloadableDao == null) {
          downloadableDao = new BaseTrackDao_Impl(this);
        }
        return downloadableDao;
      }
    }
  }

  @Override
  public DownloadableBaseDao getTrackDao() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1194);
    if (result.isSupported) {
      return (DownloadableBaseDao) result.result;
    }
    // Returns the DownloadableDaoImpl cached in downloadedDao, built on first call.
    if (downloadedDao != null) {
      return downloadedDao;
    } else {
      synchronized(this) {
        if(downloadedDao == null) {
          downloadedDao = new DownloadableDaoImpl(this);
        }
        return downloadedDao;
      }
    }
  }

  @Override
  public BaseDao getDownloadDao() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1195);
    if (result.isSupported) {
      return (BaseDao) result.result;
    }
    // Returns the DownloadedDao cached in downloadedTrackDao, built on first call.
    if (downloadedTrackDao != null) {
      return downloadedTrackDao;
    } else {
      synchronized(this) {
        if(downloadedTrackDao == null) {
          downloadedTrackDao = new DownloadedDao(this);
        }
        return downloadedTrackDao;
      }
    }
  }
}
