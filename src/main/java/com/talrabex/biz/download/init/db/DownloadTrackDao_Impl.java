/*
 * DAO implementation for the download_track table, where each row is a DownloadedTrackRow. Four
 * converter objects turn the row's track, event context, video info and quality into TEXT columns
 * on write, and back into objects on read. The constructor prepares three entity adapters
 * (insert-or-replace, delete by id, update by id) and one shared delete-by-id statement, all tied
 * to the given RoomDatabase. Every write runs in its own transaction on that database and is
 * refused inside a suspending transaction. findById reads at most one row and returns null when no
 * row matches.
 */
package com.talrabex.biz.download.init.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import com.talrabex.common.arch.db.cache.QualityConverter;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadTrackDao_Impl extends DownloadedTrackDao {
  // Hotfix hook: when a patch is installed, PatchProxy takes over the calls below
  public static ChangeQuickRedirect changeQuickRedirect;

  // Each DAO has its own converter instances, used on both the write and read paths. The string
  // that each from method produces must therefore be readable by the matching to method.
  private final TrackConverter trackConverter = new TrackConverter();

  private final EventContextConverter eventContextConverter = new EventContextConverter();

  private final VideoInfoConverter videoInfoConverter = new VideoInfoConverter();

  private final QualityConverter qualityConverter = new QualityConverter();

  // Database that owns the transactions, the statement cache and query execution for every method
  // here.
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<DownloadedTrackRow> __insertionAdapterOfDownloadedTrackRow;

  private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadedTrackRow> __deletionAdapterOfDownloadedTrackRow;

  private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadedTrackRow> __updateAdapterOfDownloadedTrackRow;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public DownloadTrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadedTrackRow = new androidx.room.EntityInsertionAdapter<DownloadedTrackRow>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, writing an id that already exists deletes the old row and stores
        // the new one, so the table keeps one row per id. The placeholder order id, track,
        // eventContext, videoInfo, quality matches bind indexes 1 to 5 below.
        return "INSERT OR REPLACE INTO `download_track` (`id`,`track`,`eventContext`,`videoInfo`,`quality`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadedTrackRow value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 1196).isSupported) {
          return;
        }
        // A null id is bound as NULL. Because id is TEXT NOT NULL, the statement then fails with a
        // constraint error instead of inserting.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = DownloadTrackDao_Impl.this.trackConverter.fromTrack(value.getTrack());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DownloadTrackDao_Impl.this.eventContextConverter.fromEventContext(value.getEventContext());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DownloadTrackDao_Impl.this.videoInfoConverter.fromVideoInfo(value.getVideoInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        // quality is NOT NULL in the schema, so fromQuality must return a string or the write
        // fails.
        _tmp_3 = DownloadTrackDao_Impl.this.qualityConverter.fromQuality(value.getQuality());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfDownloadedTrackRow = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadedTrackRow>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // Only the id is bound, so a row is deleted by key whatever its other fields hold.
        return "DELETE FROM `download_track` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadedTrackRow value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 1197).isSupported) {
          return;
        }
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDownloadedTrackRow = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadedTrackRow>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint error. The id is bound twice, at 1
        // as the new value and at 6 in the WHERE clause, so the key itself never changes. A row
        // whose id is not stored updates nothing.
        return "UPDATE OR ABORT `download_track` SET `id` = ?,`track` = ?,`eventContext` = ?,`videoInfo` = ?,`quality` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadedTrackRow value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 1198).isSupported) {
          return;
        }
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = DownloadTrackDao_Impl.this.trackConverter.fromTrack(value.getTrack());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DownloadTrackDao_Impl.this.eventContextConverter.fromEventContext(value.getEventContext());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DownloadTrackDao_Impl.this.videoInfoConverter.fromVideoInfo(value.getVideoInfo());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = DownloadTrackDao_Impl.this.qualityConverter.fromQuality(value.getQuality());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        // Sixth placeholder, which fills the WHERE id = ? match.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // Compiled once and handed out through acquire and release, so repeated deleteById calls reuse
    // one statement.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from download_track where id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(DownloadedTrackRow track) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 1203);
    if (result.isSupported) {
      return (Long) result.result;
    }
    // Room's check that rejects this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row, not its TEXT id.
      long _result = __insertionAdapterOfDownloadedTrackRow.insertAndReturnId(track);
      // Marking success before endTransaction makes it commit. If the adapter throws,
      // endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(DownloadedTrackRow track) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 1202);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the DELETE changed: 1 when the id was stored, 0
      // otherwise.
      _total += __deletionAdapterOfDownloadedTrackRow.handle(track);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<? extends DownloadedTrackRow> tracks) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{tracks}, this, changeQuickRedirect, false, 1205);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per element and sums the counts, all inside this one
      // transaction. An empty list returns 0. For example, three rows of which two are stored give
      // 2.
      _total += __deletionAdapterOfDownloadedTrackRow.handleMultiple(tracks);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(DownloadedTrackRow track) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 1199);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Returns 1 when a row with that id existed and was rewritten, and 0 when none matched.
      _total += __updateAdapterOfDownloadedTrackRow.handle(track);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1200).isSupported) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, so it returns
    // to the shared pool even when the delete throws. Unlike delete, this method does not report
    // how many rows it removed.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public DownloadedTrackRow findById(String id) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1204);
    if (result.isSupported) {
      return (DownloadedTrackRow) result.result;
    }
    // Pooled query with one argument. It is released in finally only after the cursor is closed.
    final String _sql = "SELECT * FROM download_track WHERE id  = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs outside any transaction and with no cancellation signal. The cursor is read
    // once and closed before returning.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the column order of SELECT * does not matter. A
      // missing column throws.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrack = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final int _cursorIndexOfEventContext = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "eventContext");
      final int _cursorIndexOfVideoInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoInfo");
      final int _cursorIndexOfQuality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final DownloadedTrackRow _result;
      // id is the primary key, so at most one row matches. Only the first row is read, and no row
      // gives a null result.
      if(_cursor.moveToFirst()) {
        _result = new DownloadedTrackRow();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmp;
        // A NULL column reaches the converter as a null String, and toTrack decides what the row
        // field then becomes.
        if (_cursor.isNull(_cursorIndexOfTrack)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTrack);
        }
        _result.setTrack(trackConverter.toTrack(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEventContext)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEventContext);
        }
        _result.setEventContext(eventContextConverter.toEventContext(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVideoInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfVideoInfo);
        }
        _result.setVideoInfo(videoInfoConverter.toVideoInfo(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfQuality)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfQuality);
        }
        // quality is NOT NULL in the table, so a stored row always supplies a string here.
        _result.setQuality(qualityConverter.toQuality(_tmp_3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Static, and called from DownloadDatabase_Impl.getRequiredTypeConverters. The empty list means
  // no converter for this DAO has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1201);
    if (result.isSupported) {
      return (List<Class<?>>) result.result;
    }
    return Collections.emptyList();
  }
}
