/*
 * Stores and reads recently played queue records in the `cached_play_source` table through Room,
 * with each `RecentQueueEntity` mapped onto one row keyed by `queueId`. The constructor prepares
 * one insert adapter, one update adapter and three shared statements against the given database,
 * and the public methods reuse them for each call. Writes run inside a database transaction that
 * is marked successful only after the statement finishes. Reads map every column back into a new
 * entity, turning the playable-id list from JSON text through the shared converter. Before its own
 * body, each method consults the patch proxy and returns the proxy's result instead whenever the
 * proxy reports the call as supported.
 */
package com.talrabex.biz.playing.common.repo.recent.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.talrabex.common.arch.db.cache.ListStringConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaySourceDao_Impl extends RecentQueueDao {
    /**
     * Static hook passed to every `PatchProxy.proxy` call in this class; when the proxy result
     * says supported, the method returns that result and skips its database work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One converter instance serves both directions: `toJson` when binding `playlistOrderList` for
     * insert and update, and `fromJson` when `getAll` and `getByQueueId` rebuild the list.
     */
    private final ListStringConverter __listStringConverter = new ListStringConverter();
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused; the shared statements are acquired per call and
     * must be released afterwards so the next caller can reuse the compiled SQL.
     */
    private final EntityInsertionAdapter<RecentQueueEntity> __insertionAdapterOfRecentQueueEntity;
    private final EntityDeletionOrUpdateAdapter<RecentQueueEntity> __updateAdapterOfRecentQueueEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByQueueId;
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentPlayableId;

    public PlaySourceDao_Impl(RoomDatabase __db2) {
        this.__db = __db2;
        // `INSERT OR REPLACE` means inserting an entity whose `queueId` already exists replaces
        // the old row instead of failing on the primary key.
        this.__insertionAdapterOfRecentQueueEntity = new EntityInsertionAdapter<RecentQueueEntity>(__db2) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `cached_play_source` (`queueId`,`type`,`playSourceJson`,`playlistOrderList`,`currentPlayableId`,`hasMore`,`nextCursor`,`updateTime`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentQueueEntity value) {
                // Binding happens only when the proxy does not take the call; otherwise no
                // parameter is bound by this method.
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 7209).isSupported) {
                    // Placeholders follow the column list in order: `getName` feeds `queueId`,
                    // `getRawId` feeds `playSourceJson`, `getShuffled` feeds `hasMore` and
                    // `getExtra` feeds `nextCursor`.
                    if (value.getName() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, value.getName());
                    }
                    if (value.getType() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getType());
                    }
                    if (value.getRawId() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getRawId());
                    }
                    // The list becomes a single JSON string; a null result from the converter is
                    // stored as SQL NULL.
                    String _tmp = PlaySourceDao_Impl.this.__listStringConverter.toJson(value.getPlayableIds());
                    if (_tmp == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmp);
                    }
                    if (value.getCurrentPlayableId() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getCurrentPlayableId());
                    }
                    // The boolean is stored as 1 or 0, and the readers turn any nonzero value back
                    // into true.
                    stmt.bindLong(6, (long) (value.getShuffled() ? 1 : 0));
                    if (value.getExtra() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getExtra());
                    }
                    // `updateTime` is a primitive long, so it is always bound and fills the NOT
                    // NULL column.
                    stmt.bindLong(8, value.getUpdateTime());
                }
            }
        };
        // `UPDATE OR ABORT` rewrites all eight columns of the row whose `queueId` matches; if no
        // row matches, nothing changes.
        this.__updateAdapterOfRecentQueueEntity = new EntityDeletionOrUpdateAdapter<RecentQueueEntity>(__db2) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `cached_play_source` SET `queueId` = ?,`type` = ?,`playSourceJson` = ?,`playlistOrderList` = ?,`currentPlayableId` = ?,`hasMore` = ?,`nextCursor` = ?,`updateTime` = ? WHERE `queueId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentQueueEntity value) {
                if (!PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 7210).isSupported) {
                    if (value.getName() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindString(1, value.getName());
                    }
                    if (value.getType() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getType());
                    }
                    if (value.getRawId() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getRawId());
                    }
                    String _tmp = PlaySourceDao_Impl.this.__listStringConverter.toJson(value.getPlayableIds());
                    if (_tmp == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmp);
                    }
                    if (value.getCurrentPlayableId() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getCurrentPlayableId());
                    }
                    stmt.bindLong(6, (long) (value.getShuffled() ? 1 : 0));
                    if (value.getExtra() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getExtra());
                    }
                    stmt.bindLong(8, value.getUpdateTime());
                    // Parameter 9 is the WHERE key and again uses `getName`, so the row chosen is
                    // the one whose `queueId` equals the entity's name.
                    if (value.getName() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.getName());
                    }
                }
            }
        };
        // Removes at most one row, because `queueId` is the table's primary key.
        this.__preparedStmtOfDeleteByQueueId = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM cached_play_source WHERE queueId = ?";
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM cached_play_source";
            }
        };
        // Changes only `currentPlayableId` and leaves the other columns of the matching queue row
        // as they are.
        this.__preparedStmtOfUpdateCurrentPlayableId = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                return "UPDATE cached_play_source SET currentPlayableId = ? WHERE queueId = ?";
            }
        };
    }

    @Override
    public long insert(RecentQueueEntity recentPlaySourceEntity) {
        // When the proxy takes the call, its result is unboxed as the row id, and no insert runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recentPlaySourceEntity}, this, changeQuickRedirect, false, 7218);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Throws if called from a suspending transaction; the insert then runs in its own
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfRecentQueueEntity.insertAndReturnId(recentPlaySourceEntity);
            // Marking success before return lets `endTransaction` commit; an exception skips this
            // line, so the insert is rolled back.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteByQueueId(String queueId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{queueId}, this, changeQuickRedirect, false, 7219);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in the `finally` below. A
        // null `queueId` binds NULL, and `queueId = NULL` matches no row in SQL, so the method
        // returns 0.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByQueueId.acquire();
        if (queueId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, queueId);
        }
        this.__db.beginTransaction();
        try {
            // The count of deleted rows: 1 when the queue existed and 0 otherwise.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByQueueId.release(_stmt);
        }
    }

    @Override
    public void updateCurrentPlayableId(String queueId, String playableId) {
        // The method returns nothing, so when the proxy takes the call no update happens here.
        if (!PatchProxy.proxy(new Object[]{queueId, playableId}, this, changeQuickRedirect, false, 7212).isSupported) {
            this.__db.assertNotSuspendingTransaction();
            SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCurrentPlayableId.acquire();
            // Bound in SQL order: the new playable id first, then the queue id.
            if (playableId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, playableId);
            }
            if (queueId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, queueId);
            }
            this.__db.beginTransaction();
            try {
                // The affected-row count is discarded, so a `queueId` with no row is silently
                // ignored.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
                this.__preparedStmtOfUpdateCurrentPlayableId.release(_stmt);
            }
        }
    }

    @Override
    public List<RecentQueueEntity> getAll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7217);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Oldest first: a row with `updateTime` 100 comes before one with 200.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cached_play_source ORDER BY updateTime ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up once, before the loop, and the lookup throws if a
            // column is absent.
            int _cursorIndexOfQueueId = CursorUtil.getColumnIndexOrThrow(_cursor, "queueId");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPlaySourceJson = CursorUtil.getColumnIndexOrThrow(_cursor, "playSourceJson");
            int _cursorIndexOfPlaylistOrderList = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistOrderList");
            int _cursorIndexOfCurrentPlayableId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlayableId");
            int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
            int _cursorIndexOfNextCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextCursor");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            // Sized from the row count, so no resize is needed while filling the list.
            List<RecentQueueEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Despite its name, `_tmpQueueId` holds the `nextCursor` text; it is declared
                // inside the loop and stays null when that column is NULL.
                String _tmpQueueId = null;
                RecentQueueEntity _item = new RecentQueueEntity();
                _item.setName(_cursor.isNull(_cursorIndexOfQueueId) ? null : _cursor.getString(_cursorIndexOfQueueId));
                _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
                _item.setRawId(_cursor.isNull(_cursorIndexOfPlaySourceJson) ? null : _cursor.getString(_cursorIndexOfPlaySourceJson));
                // A NULL `playlistOrderList` hands null to `fromJson`, so the converter decides
                // what list the entity receives.
                _item.setPlayableIds(this.__listStringConverter.fromJson(_cursor.isNull(_cursorIndexOfPlaylistOrderList) ? null : _cursor.getString(_cursorIndexOfPlaylistOrderList)));
                _item.setCurrentPlayableId(_cursor.isNull(_cursorIndexOfCurrentPlayableId) ? null : _cursor.getString(_cursorIndexOfCurrentPlayableId));
                // `hasMore` is read as an int, so 1 gives true and 0 gives false.
                _item.setShuffled(_cursor.getInt(_cursorIndexOfHasMore) != 0);
                if (!_cursor.isNull(_cursorIndexOfNextCursor)) {
                    _tmpQueueId = _cursor.getString(_cursorIndexOfNextCursor);
                }
                _item.setExtra(_tmpQueueId);
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.add(_item);
            }
            // An empty table gives an empty list, never null.
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public RecentQueueEntity getByQueueId(String queueId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{queueId}, this, changeQuickRedirect, false, 7214);
        if (result.isSupported) {
            return (RecentQueueEntity) result.result;
        }
        // Same mapping as `getAll`, filtered to one `queueId` through the single bound argument.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cached_play_source WHERE queueId = ?", 1);
        // A null id binds NULL, which matches no row, so the method then returns null.
        if (queueId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, queueId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfQueueId = CursorUtil.getColumnIndexOrThrow(_cursor, "queueId");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPlaySourceJson = CursorUtil.getColumnIndexOrThrow(_cursor, "playSourceJson");
            int _cursorIndexOfPlaylistOrderList = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistOrderList");
            int _cursorIndexOfCurrentPlayableId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlayableId");
            int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
            int _cursorIndexOfNextCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextCursor");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            RecentQueueEntity _result = null;
            // The primary key allows at most one matching row, so only the first row is read.
            if (_cursor.moveToFirst()) {
                String _tmpQueueId = null;
                _result = new RecentQueueEntity();
                _result.setName(_cursor.isNull(_cursorIndexOfQueueId) ? null : _cursor.getString(_cursorIndexOfQueueId));
                _result.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
                _result.setRawId(_cursor.isNull(_cursorIndexOfPlaySourceJson) ? null : _cursor.getString(_cursorIndexOfPlaySourceJson));
                _result.setPlayableIds(this.__listStringConverter.fromJson(_cursor.isNull(_cursorIndexOfPlaylistOrderList) ? null : _cursor.getString(_cursorIndexOfPlaylistOrderList)));
                _result.setCurrentPlayableId(_cursor.isNull(_cursorIndexOfCurrentPlayableId) ? null : _cursor.getString(_cursorIndexOfCurrentPlayableId));
                _result.setShuffled(_cursor.getInt(_cursorIndexOfHasMore) != 0);
                if (!_cursor.isNull(_cursorIndexOfNextCursor)) {
                    _tmpQueueId = _cursor.getString(_cursorIndexOfNextCursor);
                }
                _result.setExtra(_tmpQueueId);
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
            }
            // Null when no row has this `queueId`.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports that this DAO needs no extra converter classes;
     * `RecentPlayedDatabase_Impl.getRequiredTypeConverters` stores this empty list under
     * `RecentQueueDao`.
     */
    public static List<Class<?>> getDependencies() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7215);
        if (result.isSupported) {
            return (List) result.result;
        }
        return Collections.emptyList();
    }
}
