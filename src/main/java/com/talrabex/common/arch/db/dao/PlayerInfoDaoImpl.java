/*
 * Implements data access for the player_info table on Room, keyed by mediaId. The constructor
 * builds three entity adapters and one shared delete statement against the same database, and the
 * methods reuse them. Every write begins a transaction, marks it successful only after the
 * statement returns, and ends it in finally, so a thrown error rolls the change back. Reads
 * acquire a pooled query, bind mediaId, map the cursor and release both in finally. All methods
 * except deleteAll and countByMediaId first ask PatchProxy with their own numeric id and, when
 * isSupported, return its result without touching the database.
 */
package com.talrabex.common.arch.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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
import com.talrabex.common.arch.db.entity.VideoPlayInfo;

import java.util.Collections;
import java.util.List;

public final class PlayerInfoDaoImpl extends PlayerInfoDao {
    /**
     * Static redirect passed to PatchProxy by every patched method here, the static converter
     * lookup as well as the instance calls.
     */
    public static ChangeQuickRedirect patchRedirect15;
    private final RoomDatabase database;

    /**
     * Writes all four columns; on a uniqueness conflict INSERT OR REPLACE replaces the stored row
     * rather than failing.
     */
    private final EntityInsertionAdapter<VideoPlayInfo> insertAdapter;

    /**
     * Deletes by mediaId alone, so entities that differ only in other fields remove the same row.
     */
    private final EntityDeletionOrUpdateAdapter<VideoPlayInfo> deleteAdapter;

    /**
     * Rewrites all four columns of the row found by mediaId; UPDATE OR ABORT aborts the statement
     * on a constraint conflict.
     */
    private final EntityDeletionOrUpdateAdapter<VideoPlayInfo> updateAdapter;

    /**
     * Compiled once and shared, so each use must acquire it, bind, execute and release it.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    public PlayerInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<VideoPlayInfo>(database) {
            public static ChangeQuickRedirect redirect;

            @Override
            public String createQuery() {
                // Placeholder order fixes the bind indexes below: 1 mediaId, 2 urlPlayerInfo, 3
                // expireAt, 4 videoModelString.
                return "INSERT OR REPLACE INTO `player_info` (`mediaId`,`urlPlayerInfo`,`expireAt`,`videoModelString`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoPlayInfo entity) {
                // When a patch handles binding, this method binds nothing itself.
                if (PatchProxy.proxy(new Object[]{statement, entity}, this, redirect, false, 15058).isSupported) {
                    return;
                }
                // Null strings are bound as SQL NULL through bindNull instead of being passed to
                // bindString; the same check repeats for every nullable column.
                if (entity.getMediaId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMediaId());
                }

                if (entity.getUrlPlayerInfo() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUrlPlayerInfo());
                }

                // expireAt is a primitive long, so it has no null case and is always bound as a
                // number.
                long expireAt = entity.getExpireAt();
                statement.bindLong(3, expireAt);
                if (entity.getVideoModelString() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getVideoModelString());
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VideoPlayInfo>(database) {
            public static ChangeQuickRedirect redirect;

            @Override
            public String createQuery() {
                return "DELETE FROM `player_info` WHERE `mediaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoPlayInfo entity) {
                if (PatchProxy.proxy(new Object[]{statement, entity}, this, redirect, false, 15059).isSupported) {
                    return;
                }
                // A null mediaId binds NULL, and since NULL = NULL is not true in SQL, such an
                // entity deletes no row.
                if (entity.getMediaId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMediaId());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VideoPlayInfo>(database) {
            public static ChangeQuickRedirect redirect;

            @Override
            public String createQuery() {
                // Placeholder 5 is the WHERE key and receives the same mediaId as column 1, so an
                // entity with mediaId m1 sets mediaId to m1 on row m1: other columns change in
                // place and a row is never renamed.
                return "UPDATE OR ABORT `player_info` SET `mediaId` = ?,`urlPlayerInfo` = ?,`expireAt` = ?,`videoModelString` = ? WHERE `mediaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoPlayInfo entity) {
                if (PatchProxy.proxy(new Object[]{statement, entity}, this, redirect, false, 15060).isSupported) {
                    return;
                }
                if (entity.getMediaId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMediaId());
                }

                if (entity.getUrlPlayerInfo() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUrlPlayerInfo());
                }

                long expireAt = entity.getExpireAt();
                statement.bindLong(3, expireAt);
                if (entity.getVideoModelString() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getVideoModelString());
                }

                // WHERE clause key
                if (entity.getMediaId() == null) {
                    // With a null mediaId the WHERE clause compares against NULL, matches nothing,
                    // and the update reports zero rows.
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMediaId());
                }

            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same delete as the delete adapter, but keyed by a bare id string so callers need
                // no entity.
                return "DELETE FROM player_info WHERE mediaId = ?";
            }
        };
    }

    /**
     * Reports no type converters unless a patch supplies a list; every column here maps to a plain
     * string or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, patchRedirect15, true, 15063);
        return proxyResult.isSupported ? (List)proxyResult.result : Collections.emptyList();
    }

    @Override
    public long insert(VideoPlayInfo videoPlayInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPlayInfo}, this, patchRedirect15, false, 15065);
        if (proxyResult.isSupported) {
            return (Long)proxyResult.result;
        } else {
            // Room guard against running this blocking call inside a suspending transaction; it
            // comes before beginTransaction so misuse fails before anything is opened.
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();

            long rowId;
            try {
                rowId = this.insertAdapter.insertAndReturnId(videoPlayInfo);
                // Reached only if the insert returned normally; if it threw, endTransaction in
                // finally runs without this mark and the insert is rolled back.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }

            return rowId;
        }
    }

    @Override
    public int delete(VideoPlayInfo videoPlayInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPlayInfo}, this, patchRedirect15, false, 15066);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();

            int deleted;
            try {
                // handle returns the number of rows removed, 0 when no stored row has this
                // mediaId.
                deleted = 0 + this.deleteAdapter.handle(videoPlayInfo);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }

            return deleted;
        }
    }

    @Override
    public int updateAll(List<? extends VideoPlayInfo> videoPlayInfos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPlayInfos}, this, patchRedirect15, false, 15067);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();

            int updated;
            try {
                // handleMultiple runs the update once per element and sums the counts, so three
                // entities of which one has no stored row give 2; one transaction covers all, so a
                // failure on any element rolls back the earlier ones too.
                updated = 0 + this.updateAdapter.handleMultiple(videoPlayInfos);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }

            return updated;
        }
    }

    @Override
    public int update(VideoPlayInfo videoPlayInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPlayInfo}, this, patchRedirect15, false, 15061);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();

            int updated;
            try {
                // Count of rows the single update touched; 0 when the mediaId is absent or null.
                updated = 0 + this.updateAdapter.handle(videoPlayInfo);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }

            return updated;
        }
    }

    @Override
    public int deleteByMediaId(String mediaId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaId}, this, patchRedirect15, false, 15062);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            this.database.assertNotSuspendingTransaction();
            // Acquired and bound before the transaction begins, and released only in finally after
            // endTransaction, so it returns to reuse even when execution throws.
            SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
            if (mediaId == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, mediaId);
            }

            this.database.beginTransaction();

            int deleted;
            try {
                // executeUpdateDelete gives the number of rows removed, so a missing or null
                // mediaId yields 0.
                deleted = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
                this.deleteByIdStatement.release(statement);
            }

            return deleted;
        }
    }

    @Override
    public VideoPlayInfo findByMediaId(String mediaId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaId}, this, patchRedirect15, false, 15064);
        if (proxyResult.isSupported) {
            return (VideoPlayInfo)proxyResult.result;
        } else {
            // Pooled query sized for one argument; it must be released, which happens in finally
            // below.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM player_info WHERE mediaId = ?", 1);
            if (mediaId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, mediaId);
            }

            this.database.assertNotSuspendingTransaction();
            // Passing false reads the live cursor instead of a copied one, and no cancellation
            // signal is supplied.
            Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal)null);

            try {
                // Each index lookup throws if the column is absent, so a schema mismatch fails
                // before any row is read, even on an empty result.
                int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
                int urlPlayerInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "urlPlayerInfo");
                int expireAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireAt");
                int videoModelStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoModelString");
                VideoPlayInfo found = null;
                // Only the first row is mapped; no match returns null, and any further rows are
                // ignored.
                if (cursor.moveToFirst()) {
                    found = new VideoPlayInfo();
                    found.setMediaId(cursor.isNull(mediaIdIndex) ? null : cursor.getString(mediaIdIndex));
                    found.setUrlPlayerInfo(cursor.isNull(urlPlayerInfoIndex) ? null : cursor.getString(urlPlayerInfoIndex));
                    found.setExpireAt(cursor.getLong(expireAtIndex));
                    found.setVideoModelString(cursor.isNull(videoModelStringIndex) ? null : cursor.getString(videoModelStringIndex));
                }

                VideoPlayInfo result = found;
                return result;
            } finally {
                // Cursor and pooled query are freed even when mapping throws.
                cursor.close();
                query.release();
            }
        }
    }

    @Override
    public int deleteAll(List<? extends VideoPlayInfo> videoPlayInfos) {
        // This method and countByMediaId skip the PatchProxy check and always reach the database.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Sums per-entity deletions in one transaction; entities whose mediaId matches nothing
            // add 0.
            int deleted = this.deleteAdapter.handleMultiple(videoPlayInfos);
            this.database.setTransactionSuccessful();
            // Returning inside try still runs finally, so endTransaction commits after
            // setTransactionSuccessful.
            return deleted;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int countByMediaId(String mediaId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM player_info WHERE mediaId = ?", 1);
        if (mediaId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, mediaId);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, (CancellationSignal)null);
        try {
            // COUNT(*) always yields one row, so the 0 fallback only guards an empty cursor; a
            // null mediaId matches nothing and counts 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
