/*
 * Stores DownloadedEntity objects in the downloaded table and reads them back. Each field is bound
 * directly: strings as text or NULL, progress as a double, and the state and two times as
 * integers. The constructor builds insert, delete and update adapters once. insert, delete, update
 * and updateAll each run one of them within a transaction of their own, while getAll and getById
 * map query cursors into new entities. Every public method, and each adapter's bind, first calls
 * PatchProxy.proxy and returns that call's result instead when it reports isSupported.
 */
package com.talrabex.biz.download.init.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the {@code downloaded} table.
 */
public final class DownloadedDao extends BaseDao {

    /**
     * Handed to PatchProxy.proxy at the start of each method of this class. Each anonymous adapter
     * has its own static redirect that hides this one inside its bind.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * All three adapters are built on this database, so their statements run inside the
     * transactions that the methods below open on it.
     */
    private final RoomDatabase database;

    /**
     * Writes all seven columns; used only by insert.
     */
    private final androidx.room.EntityInsertionAdapter<DownloadedEntity> insertAdapter;

    /**
     * Binds the id alone, so only the row with that id is affected, whatever the entity's other
     * fields hold.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadedEntity> deleteAdapter;

    /**
     * Rewrites all seven columns of the row whose id matches, binding the id a second time for the
     * WHERE clause.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadedEntity> updateAdapter;

    public DownloadedDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter =
                new androidx.room.EntityInsertionAdapter<DownloadedEntity>(database) {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public String createQuery() {
                        // OR REPLACE lets an insert whose row clashes on a uniqueness constraint
                        // replace the stored row instead of failing, so calling insert again for
                        // the same entity overwrites it.
                        return "INSERT OR REPLACE INTO `downloaded` (`id`,`type`,`progress`,`filePath`,`downloadState`,`createTime`,`completeTime`) VALUES (?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadedEntity value) {
                        // A supported proxy result makes bind return before any placeholder is
                        // set.
                        if (PatchProxy.proxy(new Object[]{stmt, value}, this, redirect, false, 1214).isSupported) {
                            return;
                        }
                        // Placeholders 1 to 7 have to match the column list in createQuery one for
                        // one. Nullable strings become SQL NULL.
                        if (value.getId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.getId());
                        }
                        if (value.getType() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getType());
                        }
                        // progress is a float widened to double; the widening is exact, so 0.5f is
                        // stored as 0.5 and getFloat later reads back 0.5f unchanged.
                        stmt.bindDouble(3, value.getProgress());
                        if (value.getFilePath() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.getFilePath());
                        }
                        // The int state is widened to a long for binding and read back with
                        // getInt.
                        stmt.bindLong(5, value.getDownloadState());
                        // Both times are longs, bound and read without conversion, so their full
                        // range is kept.
                        stmt.bindLong(6, value.getCreateTime());
                        stmt.bindLong(7, value.getCompleteTime());
                    }
                };
        this.deleteAdapter =
                new androidx.room.EntityDeletionOrUpdateAdapter<DownloadedEntity>(database) {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public String createQuery() {
                        // A null id makes the clause id = NULL, which SQL never treats as true, so
                        // nothing is removed.
                        return "DELETE FROM `downloaded` WHERE `id` = ?";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadedEntity value) {
                        if (PatchProxy.proxy(new Object[]{stmt, value}, this, redirect, false, 1215).isSupported) {
                            return;
                        }
                        if (value.getId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.getId());
                        }
                    }
                };
        this.updateAdapter =
                new androidx.room.EntityDeletionOrUpdateAdapter<DownloadedEntity>(database) {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public String createQuery() {
                        // OR ABORT turns a constraint conflict into an exception from the
                        // statement. The surrounding transaction is then never marked successful
                        // and rolls back.
                        return "UPDATE OR ABORT `downloaded` SET `id` = ?,`type` = ?,`progress` = ?,`filePath` = ?,`downloadState` = ?,`createTime` = ?,`completeTime` = ? WHERE `id` = ?";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadedEntity value) {
                        if (PatchProxy.proxy(new Object[]{stmt, value}, this, redirect, false, 1216).isSupported) {
                            return;
                        }
                        if (value.getId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.getId());
                        }
                        if (value.getType() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.getType());
                        }
                        // The same column layout as the insert binding, so a column added to one
                        // bind must be added to the other in the same position.
                        stmt.bindDouble(3, value.getProgress());
                        if (value.getFilePath() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.getFilePath());
                        }
                        stmt.bindLong(5, value.getDownloadState());
                        stmt.bindLong(6, value.getCreateTime());
                        stmt.bindLong(7, value.getCompleteTime());
                        // Placeholder 8 repeats the id from placeholder 1, so an update can't move
                        // a row to another id. An id that isn't stored matches nothing and yields
                        // 0.
                        if (value.getId() == null) {
                            stmt.bindNull(8);
                        } else {
                            stmt.bindString(8, value.getId());
                        }
                    }
                };
    }

    @Override
    public long insert(final DownloadedEntity entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, redirect, false, 1223);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Room throws here when the call comes from within a suspending transaction, before
        // anything is written.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns SQLite's row id of the row just written; after a REPLACE this is the new
            // row's id.
            long result = insertAdapter.insertAndReturnId(entity);
            // Success is marked only after the write returns. If it throws, endTransaction in
            // finally rolls back instead of committing.
            database.setTransactionSuccessful();
            return result;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(final DownloadedEntity entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, redirect, false, 1218);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int rows = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle yields the number of rows removed: 1 if the id was stored, 0 if not.
            rows += deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
            return rows;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(final DownloadedEntity entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, redirect, false, 1225);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int rows = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // 1 when a stored row had this id and was rewritten, 0 when none did.
            rows += updateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return rows;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateAll(final List<? extends DownloadedEntity> entityList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entityList}, this, redirect, false, 1220);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int rows = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each element is updated in turn and the counts are added, all inside one
            // transaction, so one failing element undoes the whole list. Three entities with two
            // stored ids give 2; an empty list gives 0.
            rows += updateAdapter.handleMultiple(entityList);
            database.setTransactionSuccessful();
            return rows;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public List<DownloadedEntity> getAll() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 1219);
        if (proxyResult.isSupported) {
            return (List<DownloadedEntity>) proxyResult.result;
        }
        // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
        final String sql = "SELECT * FROM downloaded";
        // A pooled query with no argument slots, returned to the pool by release in finally.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // Column positions are resolved once before the loop. A column missing from the result
            // throws here instead of mapping wrong fields.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int _cursorIndexOfFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            final int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            final int _cursorIndexOfCreateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            final int _cursorIndexOfCompleteTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "completeTime");
            // Sized to the row count, so adding never has to grow the list. An empty table gives
            // an empty list, never null.
            final List<DownloadedEntity> _result = new ArrayList<DownloadedEntity>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and stops after the last.
            while (cursor.moveToNext()) {
                final DownloadedEntity _item;
                _item = new DownloadedEntity();
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpType;
                if (cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final float _tmpProgress;
                // Read without a null check, unlike the string columns; the value narrows back
                // from the double written by bind.
                _tmpProgress = cursor.getFloat(_cursorIndexOfProgress);
                _item.setProgress(_tmpProgress);
                final String _tmpFilePath;
                if (cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final int _tmpDownloadState;
                // Read as an int, matching the int that bind widened to a long.
                _tmpDownloadState = cursor.getInt(_cursorIndexOfDownloadState);
                _item.setDownloadState(_tmpDownloadState);
                final long _tmpCreateTime;
                // Both times are read with getLong and no null check, mirroring bindLong on write.
                _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpCompleteTime;
                _tmpCompleteTime = cursor.getLong(_cursorIndexOfCompleteTime);
                _item.setCompleteTime(_tmpCompleteTime);
                _result.add(_item);
            }
            // Each row becomes a fresh entity, so changing the returned objects doesn't touch the
            // table until they are passed back to update.
            return _result;
        } finally {
            // Closing the cursor before releasing the query keeps the pooled query from being
            // reused while it is still being read.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public DownloadedEntity getById(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, redirect, false, 1222);
        if (proxyResult.isSupported) {
            return (DownloadedEntity) proxyResult.result;
        }
        // A null id binds NULL, and id = NULL matches no row, so getById(null) returns null.
        final String sql = "SELECT * FROM downloaded where id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (id == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, id);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int _cursorIndexOfFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            final int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            final int _cursorIndexOfCreateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            final int _cursorIndexOfCompleteTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "completeTime");
            final DownloadedEntity _result;
            // Only the first matching row is mapped; with no match the result is null rather than
            // an empty entity.
            if (cursor.moveToFirst()) {
                _result = new DownloadedEntity();
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpType;
                if (cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = cursor.getString(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final float _tmpProgress;
                // The same narrowing read as in getAll, so a value stored from a float comes back
                // unchanged.
                _tmpProgress = cursor.getFloat(_cursorIndexOfProgress);
                _result.setProgress(_tmpProgress);
                final String _tmpFilePath;
                if (cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
                }
                _result.setFilePath(_tmpFilePath);
                final int _tmpDownloadState;
                _tmpDownloadState = cursor.getInt(_cursorIndexOfDownloadState);
                _result.setDownloadState(_tmpDownloadState);
                final long _tmpCreateTime;
                _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final long _tmpCompleteTime;
                _tmpCompleteTime = cursor.getLong(_cursorIndexOfCompleteTime);
                _result.setCompleteTime(_tmpCompleteTime);
            } else {
                // Callers have to handle null here; an absent id and a null id both end in this
                // branch.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on success and on failure, so neither the cursor nor the pooled query is
            // leaked.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns an empty list, since every column here is bound with plain bind calls and no
     * converter class is used.
     */
    public static List<Class<?>> getRequiredConverters() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 1217);
        if (proxyResult.isSupported) {
            return (List<Class<?>>) proxyResult.result;
        }
        return Collections.emptyList();
    }
}
