/*
 * Stores, updates, deletes and reads download records in the `downloadable` table through Room,
 * one row per DownloadableEntity keyed by `id`. The constructor builds three statement adapters
 * that share a single bind order (id, type, progress, filePath, downloadState, createTime,
 * completeTime). The insert and update methods wrap their adapter calls in a transaction on the
 * shared RoomDatabase. The two query methods map cursor columns back onto new entities by column
 * name. Before any real work, every method asks PatchProxy.proxy whether to answer instead; when
 * the returned result reports isSupported, its value is returned and the database is never
 * touched.
 */
package com.talrabex.biz.download.init.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.talrabex.common.arch.db.entity.Grouped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DownloadableDaoImpl extends DownloadableBaseDao {
  /**
   * Passed to every PatchProxy.proxy call in this class. The anonymous adapters each declare their
   * own field of the same name, so they are checked separately from the outer methods.
   */
  public static ChangeQuickRedirect quickRedirect;

  private final RoomDatabase database;

  /**
   * The upsert statement used by insertDownloadable; it is created once and reused for every
   * insert.
   */
  private final EntityInsertionAdapter<DownloadableEntity> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<DownloadableEntity> deleteAdapter;

  /**
   * Rewrites every column of the row whose id matches; it is shared by the single and list update
   * methods.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadableEntity> updateAdapter;

  public DownloadableDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Because of INSERT OR REPLACE, a row that hits a uniqueness conflict is deleted and the new
    // row is written, instead of the insert failing.
    this.insertAdapter = new EntityInsertionAdapter<DownloadableEntity>(__db) {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `downloadable` (`id`,`type`,`progress`,`filePath`,`downloadState`,`createTime`,`completeTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadableEntity value) {
        // Parameters are 1-based and must follow the column order in createQuery exactly.
        // Reordering either side would silently store values in the wrong columns.
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, quickRedirect, false, 1244).isSupported) {
          return;
        }
        // The nullable String fields are bound as SQL NULL when absent. Progress, state and both
        // times are primitives, so they are bound directly with no null check.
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
        // The float progress is widened to double for binding. getProgress reads it back with
        // getFloat.
        stmt.bindDouble(3, value.getProgress());
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        stmt.bindLong(5, value.getDownloadState());
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getCompleteTime());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DownloadableEntity>(__db) {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public String createQuery() {
        // The row is matched by id alone, so only the entity's id matters when deleting.
        return "DELETE FROM `downloadable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadableEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, quickRedirect, false, 1245).isSupported) {
          return;
        }
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadableEntity>(__db) {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort this statement and throw, rather than
        // replacing or ignoring rows.
        return "UPDATE OR ABORT `downloadable` SET `id` = ?,`type` = ?,`progress` = ?,`filePath` = ?,`downloadState` = ?,`createTime` = ?,`completeTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadableEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, quickRedirect, false, 1246).isSupported) {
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
        stmt.bindDouble(3, value.getProgress());
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        stmt.bindLong(5, value.getDownloadState());
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getCompleteTime());
        // Parameter 8 is the WHERE id and is bound from the same getId as parameter 1. The update
        // therefore only ever rewrites the row that already has this id and never moves a row to a
        // new key.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
  }

  @Override
  public int updateEntity(Grouped entity) {
    // The cast throws ClassCastException if a Grouped that is not a DownloadableEntity is passed
    // in.
    return updateDownloadable((DownloadableEntity) entity);
  }

  @Override
  public long insertEntity(Grouped entity) {
    return insertDownloadable((DownloadableEntity) entity);
  }

  public long insertDownloadable(final DownloadableEntity downloadable) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadable}, this, quickRedirect, false, 1247);
    if (proxyResult.isSupported) return ((Long) proxyResult.result).longValue();
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite rowid of the written row. If it throws,
      // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
      long __result = insertAdapter.insertAndReturnId(downloadable);
      database.setTransactionSuccessful();
      return __result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteDownloadable(final DownloadableEntity downloadable) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadable}, this, quickRedirect, false, 1256);
    if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the number of rows deleted: 0 when no row has this id, otherwise 1. The
      // added 0 does not change the value.
      int _result = deleteAdapter.handle(downloadable) + 0;
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateDownloadables(List<? extends DownloadableEntity> downloadable) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadable}, this, quickRedirect, false, 1253);
    if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All entities are updated inside one transaction, so a failure on any one of them rolls
      // back the whole list. The result is the sum of the rows changed; for example, 3 entities of
      // which 2 exist give 2. An empty list gives 0.
      int _result = updateAdapter.handleMultiple(downloadable) + 0;
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  public int updateDownloadable(final DownloadableEntity downloadable) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadable}, this, quickRedirect, false, 1251);
    if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // Ends at 0 when no stored row has the entity's id, since the update then matches nothing.
      _total += updateAdapter.handle(downloadable);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<DownloadableEntity> getAllDownloadables() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1248);
    if (proxyResult.isSupported) return (List<DownloadableEntity>) proxyResult.result;
    final String _sql = "SELECT * FROM downloadable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The query runs without a cancellation signal and with the copy flag false, so the cursor is
    // read directly.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name rather than by position, so reordering the table's columns
      // does not break the mapping; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      // The list is sized from the cursor's row count, so an empty table returns an empty list,
      // not null.
      final List<DownloadableEntity> _result = new ArrayList<DownloadableEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadableEntity _item;
        _item = new DownloadableEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final float _tmpProgress;
        _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.setDownloadState(_tmpDownloadState);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _item.setCompleteTime(_tmpCompleteTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws. Skipping
      // release would leak the acquired RoomSQLiteQuery.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadableEntity getDownloadable(String downloadId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadId}, this, quickRedirect, false, 1249);
    if (proxyResult.isSupported) return (DownloadableEntity) proxyResult.result;
    final String _sql = "SELECT * FROM downloadable where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadId binds NULL, and `id = NULL` is never true in SQL, so this lookup then
    // returns null.
    if (downloadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      final DownloadableEntity _result;
      // Only the first matching row is mapped; with the id as the row's key at most one can match.
      if(_cursor.moveToFirst()) {
        _result = new DownloadableEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final float _tmpProgress;
        _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _result.setCompleteTime(_tmpCompleteTime);
      } else {
        // A missing row is reported as null rather than an exception, so callers must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @SuppressWarnings("unchecked")
  public static List<Class<?>> getRequiredConverters() {
    // As a static method it passes null as the target and true as the static flag. Otherwise it
    // answers with an empty list, meaning this DAO needs no type converters.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 1250);
    if (proxyResult.isSupported) return (List<Class<?>>) proxyResult.result;
    final List<Class<?>> _result = Collections.emptyList();
    return _result;
  }
}
