/*
 * Stores and reads cached playable rows in the cached_playable table, grouped by queueId. The
 * constructor prepares an INSERT OR REPLACE adapter and a shared delete statement that the later
 * methods reuse. insertAndReturnIds and deleteByQueueId each run in their own transaction, and
 * getByQueueId maps cursor rows back into entities. Each method first calls PatchProxy.proxy with
 * a fixed id; when the result reports isSupported, it returns that result and skips its own body.
 * The entity's extra value is stored in and read from the playableJson column.
 */
package com.talrabex.biz.playing.common.repo.recent.db;

import android.database.Cursor;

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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PlayableCacheDaoImpl extends RecentPlayableDao {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Every query method calls assertNotSuspendingTransaction on this database before touching it.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<RecentPlayableEntity> insertionAdapter;

    /**
     * Each use must call acquire, then bind, execute and release, in that order, so that the
     * compiled statement can be reused safely.
     */
    private final SharedSQLiteStatement deleteStatement;

  public PlayableCacheDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RecentPlayableEntity>(database) {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public String createQuery() {
        // On a uniqueness conflict the existing row is replaced, so the insert does not fail.
        return "INSERT OR REPLACE INTO `cached_playable` (`id`,`queueId`,`playableType`,`playableJson`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          RecentPlayableEntity value) {
        if (PatchProxy.proxy(new Object[] { stmt, value }, this, patchRedirect, false, 7224).isSupported) {
            return;
        }

        // Placeholder indexes 1 to 4 follow the column order in createQuery, and a null getter
        // value is bound as SQL NULL.
        if (value.getPlayableId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlayableId());
        }

        if (value.getQueueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQueueId());
        }

        if (value.getPlayableType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayableType());
        }

        // The entity's extra value goes into the playableJson column, which getByQueueId reads
        // back through setExtra.
        if (value.getExtra() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtra());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder query = new StringBuilder();
        // Its one placeholder is bound by deleteByQueueId after acquire and before the statement
        // runs.
        query.append("DELETE FROM cached_playable WHERE queueId = ?");
        return query.toString();
      }
    };
  }

  @Override
  public List<Long> insertAndReturnIds(final Collection<RecentPlayableEntity> playables) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playables}, this, patchRedirect, false, 7227);
     if (proxyResult.isSupported) {
         return (List) proxyResult.result;
     }

    // The insert runs inside a transaction that is marked successful only if the whole batch is
    // inserted; it is ended in finally on both paths.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns one row id per entity in the collection's iteration order; an empty collection
      // gives an empty list.
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(playables);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteByQueueId(final String queueId) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queueId}, this, patchRedirect, false, 7225);
      if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
      }
      database.assertNotSuspendingTransaction();
      final SupportSQLiteStatement stmt = deleteStatement.acquire();
      // In SQL, queueId = NULL never matches, so a null queueId deletes 0 rows here and selects
      // nothing in getByQueueId.
      if (queueId == null) {
          stmt.bindNull(1);
      } else {
          stmt.bindString(1, queueId);
      }
      database.beginTransaction();
      try {
          // Returns the number of rows deleted, for example 3 when three rows share this queueId
          // and 0 when none do.
          int _result = stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
      } finally {
          database.endTransaction();
          // This comes after endTransaction() inside finally, so it runs even when the delete throws.
          deleteStatement.release(stmt);
      }
  }

  @Override
  public List<RecentPlayableEntity> getByQueueId(final String queueId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queueId}, this, patchRedirect, false, 7228);
    if (proxyResult.isSupported) {
        return (List) proxyResult.result;
    }
    final String _sql = "SELECT * FROM cached_playable WHERE queueId = ?";
    // Takes a pooled query with room for one argument; the finally block gives it back through
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (queueId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, queueId);
    }
    database.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without a copy, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {

      // Column indexes are looked up once before the loop, and the lookup throws if a column is
      // missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");

      final int _cursorIndexOfQueueId = CursorUtil.getColumnIndexOrThrow(_cursor, "queueId");

      final int _cursorIndexOfPlayableType = CursorUtil.getColumnIndexOrThrow(_cursor, "playableType");

      final int _cursorIndexOfPlayableJson = CursorUtil.getColumnIndexOrThrow(_cursor, "playableJson");

      // Sized to the row count, so the list does not need to grow while rows are added.
      final List<RecentPlayableEntity> _result = new ArrayList<RecentPlayableEntity>(_cursor.getCount());
      RecentPlayableEntity _item;
      while(_cursor.moveToNext()) {
        _item = new RecentPlayableEntity();

        final String _tmpId;
        // Each column is checked for NULL first, so a NULL stored value comes back as a Java null
        // and not as a string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setPlayableId(_tmpId);

        final String _tmpQueueId;
        if (_cursor.isNull(_cursorIndexOfQueueId)) {
          _tmpQueueId = null;
        } else {
          _tmpQueueId = _cursor.getString(_cursorIndexOfQueueId);
        }
        _item.setQueueId(_tmpQueueId);

        final String _tmpPlayableType;
        if (_cursor.isNull(_cursorIndexOfPlayableType)) {
          _tmpPlayableType = null;
        } else {
          _tmpPlayableType = _cursor.getString(_cursorIndexOfPlayableType);
        }
        _item.setPlayableType(_tmpPlayableType);

        final String _tmpPlayableJson;
        if (_cursor.isNull(_cursorIndexOfPlayableJson)) {
          _tmpPlayableJson = null;
        } else {
          _tmpPlayableJson = _cursor.getString(_cursorIndexOfPlayableJson);
        }
        _item.setExtra(_tmpPlayableJson);

        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws: the cursor is closed first, then the pooled query is
      // released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO uses no type converter classes.
   */
  public static List<Class<?>> getConverterClasses() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 7226);
    if (proxyResult.isSupported) {
        return (List) proxyResult.result;
    }
    return Collections.emptyList();
  }
}
