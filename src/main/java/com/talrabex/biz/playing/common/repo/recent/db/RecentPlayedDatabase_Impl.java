/*
 * Builds the Room database that holds the recent-play cache in two tables, `cached_play_source`
 * and `cached_playable`, at schema version 1. `createOpenHelper` wraps a delegate that creates,
 * drops and checks those tables, then hands it to the configured SQLite helper factory. On open,
 * the delegate records the database, starts change tracking and only then notifies the registered
 * callbacks. The invalidation tracker watches both tables, and `clearAllTables` empties both in
 * one transaction. The two DAOs are created on first request and then cached, and each method
 * returns the patch proxy's result instead when the proxy reports the call as supported.
 */
package com.talrabex.biz.playing.common.repo.recent.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecentPlayedDatabase_Impl extends RecentPlayedDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a DAO stored by one thread is seen fully built by others on the lock-free fast
     * path of the getters.
     */
    private volatile RecentPlayableDao playableDao;
    private volatile RecentQueueDao playSourceDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 7247);
        if (result.isSupported) {
            return (SupportSQLiteOpenHelper) result.result;
        }
        // The 1 passed to the delegate is the schema version this helper opens and validates.
        RoomOpenHelper delegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                if (!PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7242).isSupported) {
                    // `queueId` is the primary key; `hasMore` and `updateTime` are NOT NULL, which
                    // `onValidateSchema` checks below.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `cached_play_source` (`queueId` TEXT NOT NULL, `type` TEXT, `playSourceJson` TEXT, `playlistOrderList` TEXT, `currentPlayableId` TEXT, `hasMore` INTEGER NOT NULL, `nextCursor` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`queueId`))");
                    // The composite key (`id`, `queueId`) lets the same playable id appear once
                    // per queue; each column also gets its own index.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `cached_playable` (`id` TEXT NOT NULL, `queueId` TEXT NOT NULL, `playableType` TEXT, `playableJson` TEXT, PRIMARY KEY(`id`, `queueId`))");
                    _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cached_playable_id` ON `cached_playable` (`id`)");
                    _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cached_playable_queueId` ON `cached_playable` (`queueId`)");
                    // Room's bookkeeping table holds the identity hash, which is also passed as
                    // the first string to `RoomOpenHelper`, so the schema can be compared when the
                    // database is opened.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78b5f135054b7eeabe9940405a036325')");
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (!PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7241).isSupported) {
                    // Both data tables are dropped, then every callback is told a destructive
                    // migration happened; `room_master_table` is left in place.
                    _db.execSQL("DROP TABLE IF EXISTS `cached_play_source`");
                    _db.execSQL("DROP TABLE IF EXISTS `cached_playable`");
                    if (RecentPlayedDatabase_Impl.this.mCallbacks != null) {
                        int size = RecentPlayedDatabase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ((RoomDatabase.Callback) RecentPlayedDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                        }
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks are notified only when the proxy does not take the call and a callback
                // list exists.
                if (!PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7240).isSupported && RecentPlayedDatabase_Impl.this.mCallbacks != null) {
                    int size = RecentPlayedDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecentPlayedDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                if (!PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7239).isSupported) {
                    // The database reference and the invalidation tracker are set up before the
                    // callbacks run, so a callback's `onOpen` can already use them.
                    RecentPlayedDatabase_Impl.this.mDatabase = _db;
                    RecentPlayedDatabase_Impl.this.internalInitInvalidationTracker(_db);
                    if (RecentPlayedDatabase_Impl.this.mCallbacks != null) {
                        int size = RecentPlayedDatabase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ((RoomDatabase.Callback) RecentPlayedDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                        }
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                if (!PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7243).isSupported) {
                    // Removes full-text-search sync triggers before migrating; no FTS table is
                    // declared in this schema.
                    DBUtil.dropFtsSyncTriggers(_db);
                }
            }

            // Compares the expected table layouts with the ones found on disk.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 7244);
                if (result.isSupported) {
                    return (RoomOpenHelper.ValidationResult) result.result;
                }
                // Each Column records name, type, NOT NULL, primary-key position, default value
                // and origin; position 1 marks `queueId` as the key, and 0 marks columns outside
                // the key.
                HashMap<String, TableInfo.Column> _columnsCachedPlayableSource = new HashMap<>(8);
                _columnsCachedPlayableSource.put("queueId", new TableInfo.Column("queueId", "TEXT", true, 1, null, 1));
                _columnsCachedPlayableSource.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsCachedPlayableSource.put("playSourceJson", new TableInfo.Column("playSourceJson", "TEXT", false, 0, null, 1));
                _columnsCachedPlayableSource.put("playlistOrderList", new TableInfo.Column("playlistOrderList", "TEXT", false, 0, null, 1));
                _columnsCachedPlayableSource.put("currentPlayableId", new TableInfo.Column("currentPlayableId", "TEXT", false, 0, null, 1));
                _columnsCachedPlayableSource.put("hasMore", new TableInfo.Column("hasMore", "INTEGER", true, 0, null, 1));
                _columnsCachedPlayableSource.put("nextCursor", new TableInfo.Column("nextCursor", "TEXT", false, 0, null, 1));
                _columnsCachedPlayableSource.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCachedPlayableSource = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCachedPlayableSource = new HashSet<>(0);
                TableInfo _infoCachedPlayableSource = new TableInfo("cached_play_source", _columnsCachedPlayableSource, _foreignKeysCachedPlayableSource, _indicesCachedPlayableSource);
                TableInfo _existingCachedPlayableSource = TableInfo.read(_db, "cached_play_source");
                // The first table whose expected layout differs from the one on disk ends
                // validation, and both layouts are written into the message.
                if (!_infoCachedPlayableSource.equals(_existingCachedPlayableSource)) {
                    return new RoomOpenHelper.ValidationResult(false, "cached_play_source(com.talrabex.biz.playing.common.repo.recent.db.CachedPlaySource).\n Expected:\n" + _infoCachedPlayableSource + "\n Found:\n" + _existingCachedPlayableSource);
                }
                HashMap<String, TableInfo.Column> _columnsCachedPlayableTrack = new HashMap<>(4);
                _columnsCachedPlayableTrack.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // Primary-key positions 1 for `id` and 2 for `queueId` match the order in `PRIMARY
                // KEY(id, queueId)` used in `createAllTables`.
                _columnsCachedPlayableTrack.put("queueId", new TableInfo.Column("queueId", "TEXT", true, 2, null, 1));
                _columnsCachedPlayableTrack.put("playableType", new TableInfo.Column("playableType", "TEXT", false, 0, null, 1));
                _columnsCachedPlayableTrack.put("playableJson", new TableInfo.Column("playableJson", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCachedPlayableTrack = new HashSet<>(0);
                // The two index names and columns must match the `CREATE INDEX` statements, or
                // validation fails.
                HashSet<TableInfo.Index> _indicesCachedPlayableTrack = new HashSet<>(2);
                _indicesCachedPlayableTrack.add(new TableInfo.Index("index_cached_playable_id", false, Arrays.asList("id")));
                _indicesCachedPlayableTrack.add(new TableInfo.Index("index_cached_playable_queueId", false, Arrays.asList("queueId")));
                TableInfo _infoCachedPlayableTrack = new TableInfo("cached_playable", _columnsCachedPlayableTrack, _foreignKeysCachedPlayableTrack, _indicesCachedPlayableTrack);
                TableInfo _existingCachedPlayableTrack = TableInfo.read(_db, "cached_playable");
                if (!_infoCachedPlayableTrack.equals(_existingCachedPlayableTrack)) {
                    return new RoomOpenHelper.ValidationResult(false, "cached_playable(com.talrabex.biz.playing.common.repo.recent.db.CachedPlayable).\n Expected:\n" + _infoCachedPlayableTrack + "\n Found:\n" + _existingCachedPlayableTrack);
                }
                // Reached only when both tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "78b5f135054b7eeabe9940405a036325", "7619ad845ee43668b23985caaf92ddb1");
        // The SQLite helper uses the file name from the configuration and the Room delegate as its
        // callback.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(delegate).build();
        return configuration.sqliteOpenHelperFactory.create(builder);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7245);
        if (result.isSupported) {
            return (InvalidationTracker) result.result;
        }
        // Empty maps: no shadow tables or views, so only the two data tables are tracked for
        // changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cached_play_source", "cached_playable");
    }

    @Override
    public void clearAllTables() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7248).isSupported) {
            // Throws on the main thread unless main-thread queries were allowed.
            assertNotMainThread();
            SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
            try {
                // Both tables are emptied in one transaction, so either both deletes take effect
                // or neither does.
                beginTransaction();
                _db.execSQL("DELETE FROM `cached_play_source`");
                _db.execSQL("DELETE FROM `cached_playable`");
                setTransactionSuccessful();
            } finally {
                endTransaction();
                // Run in `finally` so the WAL is checkpointed after either outcome; VACUUM is
                // skipped while a transaction is still open because SQLite refuses it inside one.
                _db.query("PRAGMA wal_checkpoint(FULL)").close();
                if (!_db.inTransaction()) {
                    _db.execSQL("VACUUM");
                }
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7249);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Maps each DAO type to the converter classes it needs; the queue DAO contributes an empty
        // list.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(RecentPlayableDao.class, PlayableCacheDaoImpl.getConverterClasses());
        _typeConvertersMap.put(RecentQueueDao.class, PlaySourceDao_Impl.getDependencies());
        return _typeConvertersMap;
    }

    // Lazily creates the DAO once per database instance.
    @Override
    public RecentPlayableDao playedDao() {
        RecentPlayableDao recentPlayableDao;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7246);
        if (result.isSupported) {
            return (RecentPlayableDao) result.result;
        }
        // Fast path: once the DAO exists, it is returned without locking.
        RecentPlayableDao recentPlayableDao2 = this.playableDao;
        if (recentPlayableDao2 != null) {
            return recentPlayableDao2;
        }
        // The second null check under the lock means two racing callers still share one
        // `PlayableCacheDaoImpl`.
        synchronized (this) {
            if (this.playableDao == null) {
                this.playableDao = new PlayableCacheDaoImpl(this);
            }
            recentPlayableDao = this.playableDao;
        }
        return recentPlayableDao;
    }

    @Override
    public RecentQueueDao queueDao() {
        RecentQueueDao recentQueueDao;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7251);
        if (result.isSupported) {
            return (RecentQueueDao) result.result;
        }
        // Same double-checked creation as `playedDao`, producing one `PlaySourceDao_Impl` per
        // database instance.
        RecentQueueDao recentQueueDao2 = this.playSourceDao;
        if (recentQueueDao2 != null) {
            return recentQueueDao2;
        }
        synchronized (this) {
            if (this.playSourceDao == null) {
                this.playSourceDao = new PlaySourceDao_Impl(this);
            }
            recentQueueDao = this.playSourceDao;
        }
        return recentQueueDao;
    }
}
