/*
 * Maps TrackRow objects to rows of the downloaded_track table and back. Each of the four object
 * fields goes through its own converter to a string before binding, and is rebuilt from that
 * string after a read; the id is bound as it is. The constructor builds three entity adapters and
 * one shared delete statement once. The insert, delete, update, updateAll and deleteById methods
 * each run one of them inside a transaction of their own, and getById runs a one-row query. Every
 * public method, and each adapter's bind, first calls PatchProxy.proxy and returns that call's
 * result instead when it reports isSupported.
 */
package com.talrabex.biz.download.init.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the {@code downloaded_track} table; all columns but the id
 * are stored as strings through the converters.
 */
public final class BaseTrackDao_Impl extends BaseTrackDao {
    /**
     * Passed to PatchProxy.proxy at the top of each method of this class. The anonymous adapters
     * below declare their own static redirect, which shadows this one inside their bind methods,
     * so a value set here does not reach them.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * The one database that every adapter and statement is built on; each write method opens and
     * closes its transaction here.
     */
    private final RoomDatabase database;

    /**
     * Each converter is used in both directions: its from method runs in the adapters' bind, and
     * its to method runs in getById. A value read back is only as faithful as that round trip.
     */
    private final TrackConverter trackConverter = new TrackConverter();

    private final EventContextConverter eventContextConverter = new EventContextConverter();

    private final VideoInfoConverter videoInfoConverter = new VideoInfoConverter();

    private final com.talrabex.common.arch.db.cache.QualityConverter qualityConverter = new com.talrabex.common.arch.db.cache.QualityConverter();

    /**
     * Binds all five columns for an insert; used only by insert.
     */
    private final androidx.room.EntityInsertionAdapter<TrackRow> insertAdapter;

    /**
     * Binds only the id, so the other fields of the entity passed to delete have no effect on
     * which row goes.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<TrackRow> deleteAdapter;

    /**
     * Binds all five columns, and then the id again for the WHERE clause.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<TrackRow> updateAdapter;

    /**
     * A single statement that is reused across deleteById calls. It has to be acquired before
     * binding and released afterwards, so that the next call can take it.
     */
    private final SharedSQLiteStatement deleteQuery;

    public BaseTrackDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter =
                new androidx.room.EntityInsertionAdapter<TrackRow>(database) {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public String createQuery() {
                        // OR REPLACE means that a row clashing on a uniqueness constraint is
                        // removed and this one written in its place, instead of the insert
                        // failing.
                        return "INSERT OR REPLACE INTO `downloaded_track` (`id`,`track`,`eventContext`,`videoInfo`,`quality`) VALUES (?,?,?,?,?)";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TrackRow value) {
                        // When the proxy result is supported, bind returns before any placeholder
                        // is set.
                        if (PatchProxy.proxy(new Object[]{stmt, value}, this, redirect, false, 1228).isSupported) {
                            return;
                        }
                        // Placeholders 1 to 5 follow the column order written in createQuery, so
                        // reordering either side breaks the mapping.
                        if (value.getId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.getId());
                        }
                        final String _tmp;
                        // Whatever fromTrack returns is stored. A null result becomes a NULL
                        // column, and getById later passes that null straight to toTrack.
                        _tmp = trackConverter.fromTrack(value.getTrack());
                        if (_tmp == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, _tmp);
                        }
                        final String _tmp_1;
                        _tmp_1 = eventContextConverter.fromEventContext(value.getEventContext());
                        if (_tmp_1 == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, _tmp_1);
                        }
                        final String _tmp_2;
                        _tmp_2 = videoInfoConverter.fromVideoInfo(value.getVideoInfo());
                        if (_tmp_2 == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, _tmp_2);
                        }
                        final String _tmp_3;
                        _tmp_3 = qualityConverter.fromQuality(value.getQuality());
                        if (_tmp_3 == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, _tmp_3);
                        }
                    }
                };
        this.deleteAdapter =
                new androidx.room.EntityDeletionOrUpdateAdapter<TrackRow>(database) {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public String createQuery() {
                        // With a null id the clause becomes id = NULL, which is never true in SQL,
                        // so nothing is deleted.
                        return "DELETE FROM `downloaded_track` WHERE `id` = ?";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TrackRow value) {
                        if (PatchProxy.proxy(new Object[]{stmt, value}, this, redirect, false, 1229).isSupported) {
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
                new androidx.room.EntityDeletionOrUpdateAdapter<TrackRow>(database) {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public String createQuery() {
                        // OR ABORT makes a constraint conflict fail the statement with an
                        // exception. That leaves the caller's transaction unmarked, so it rolls
                        // back.
                        return "UPDATE OR ABORT `downloaded_track` SET `id` = ?,`track` = ?,`eventContext` = ?,`videoInfo` = ?,`quality` = ? WHERE `id` = ?";
                    }

                    @Override
                    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TrackRow value) {
                        if (PatchProxy.proxy(new Object[]{stmt, value}, this, redirect, false, 1230).isSupported) {
                            return;
                        }
                        if (value.getId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.getId());
                        }
                        final String _tmp;
                        _tmp = trackConverter.fromTrack(value.getTrack());
                        if (_tmp == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, _tmp);
                        }
                        final String _tmp_1;
                        _tmp_1 = eventContextConverter.fromEventContext(value.getEventContext());
                        if (_tmp_1 == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, _tmp_1);
                        }
                        final String _tmp_2;
                        _tmp_2 = videoInfoConverter.fromVideoInfo(value.getVideoInfo());
                        if (_tmp_2 == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, _tmp_2);
                        }
                        final String _tmp_3;
                        _tmp_3 = qualityConverter.fromQuality(value.getQuality());
                        if (_tmp_3 == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, _tmp_3);
                        }
                        // Placeholder 6 comes from the same getId as placeholder 1, so an update
                        // never changes a row's id. An entity whose id isn't stored matches no row
                        // and counts as 0.
                        if (value.getId() == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, value.getId());
                        }
                    }
                };
        this.deleteQuery =
                new SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        // Same effect as deleteAdapter, but keyed by a bare id string, so no
                        // TrackRow is needed.
                        return "Delete from downloaded_track where id = ?";
                    }
                };
    }

    @Override
    public long insert(final TrackRow entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, redirect, false, 1232);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Room throws here if the call is made from inside a suspending transaction, before any
        // transaction is opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns SQLite's row id of the written row; after a REPLACE this is the id of the
            // new row.
            long result = insertAdapter.insertAndReturnId(entity);
            // Marks success before endTransaction in finally commits. If insertAndReturnId throws,
            // this line is skipped and endTransaction rolls the insert back.
            database.setTransactionSuccessful();
            return result;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(final TrackRow entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, redirect, false, 1231);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int rows = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle reports how many rows were removed: 1 when a row with that id existed,
            // otherwise 0.
            rows += deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
            return rows;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(final TrackRow entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, redirect, false, 1235);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int rows = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // 1 if a stored row had this id and was rewritten, 0 if none matched.
            rows += updateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return rows;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateAll(final List<? extends TrackRow> entityList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entityList}, this, redirect, false, 1236);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int rows = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the update once per element and sums the counts, all inside this
            // one transaction. A failing element rolls back the earlier ones too. For example, a
            // list of three where two ids are stored returns 2, and an empty list returns 0.
            rows += updateAdapter.handleMultiple(entityList);
            database.setTransactionSuccessful();
            return rows;
        }  finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, redirect, false, 1233).isSupported) {
            return;
        }
        database.assertNotSuspendingTransaction();
        // The id is bound before the transaction opens; a null id binds NULL, which matches no
        // row.
        androidx.sqlite.db.SupportSQLiteStatement stmt = deleteQuery.acquire();
        int _argIndex = 1;
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        database.beginTransaction();
        try {
            // The count of deleted rows is dropped, so callers can't tell whether anything
            // matched.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        }  finally {
            database.endTransaction();
            // Released in finally so the shared statement is handed back even when the delete
            // throws.
            deleteQuery.release(stmt);
        }
    }

    @Override
    public TrackRow getById(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, redirect, false, 1237);
        if (proxyResult.isSupported) {
            return (TrackRow) proxyResult.result;
        }
        final String sql = "SELECT * FROM downloaded_track WHERE id  = ?";
        // Takes a pooled query with one argument slot; it has to be released in finally once the
        // cursor is read.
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
            // Column positions are looked up once, before reading. A missing column throws here
            // rather than giving wrong data.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTrack = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "track");
            final int _cursorIndexOfEventContext = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "eventContext");
            final int _cursorIndexOfVideoInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "videoInfo");
            final int _cursorIndexOfQuality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "quality");
            final TrackRow _result;
            // Only the first row is read. No match, including a null id, gives null rather than an
            // empty TrackRow.
            if (cursor.moveToFirst()) {
                _result = new TrackRow();
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmp;
                if (cursor.isNull(_cursorIndexOfTrack)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getString(_cursorIndexOfTrack);
                }
                // A NULL column reaches toTrack as null; what comes back depends on that
                // converter.
                _result.setTrack(trackConverter.toTrack(_tmp));
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfEventContext)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getString(_cursorIndexOfEventContext);
                }
                _result.setEventContext(eventContextConverter.toEventContext(_tmp_1));
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfVideoInfo)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getString(_cursorIndexOfVideoInfo);
                }
                _result.setVideoInfo(videoInfoConverter.toVideoInfo(_tmp_2));
                final String _tmp_3;
                if (cursor.isNull(_cursorIndexOfQuality)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getString(_cursorIndexOfQuality);
                }
                _result.setQuality(qualityConverter.toQuality(_tmp_3));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is returned to its pool, on success or failure
            // alike.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns an empty list, because the four converters are plain fields created inside this
     * class.
     */
    public static List<Class<?>> getRequiredConverters() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 1234);
        if (proxyResult.isSupported) {
            return (List<Class<?>>) proxyResult.result;
        }
        return Collections.emptyList();
    }
}
