/*
 * Maps UploadTask objects to rows of the upload_item table and back, using Room's adapter and
 * statement classes on one RoomDatabase. Writes go through one of three entity adapters
 * (insert-or-replace, delete by id, update by id) or a shared prepared statement, and each runs
 * inside its own transaction. Reads return RxJava Maybe values whose callables run the SQL only
 * when subscribed and rebuild each UploadTask column by column. Two converter fields and a pair of
 * private enum helpers handle the File, file-list and MediaStatus columns, and the write and read
 * sides use the same column-to-property mapping.
 */
package com.talrabex.common.arch.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.talrabex.common.arch.db.cache.FileConverter;
import com.talrabex.common.arch.db.entity.UploadTask;
import com.talrabex.common.arch.upload.MediaStatus;
import com.talrabex.common.arch.upload.UploadFileListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method and adapter callback first calls PatchProxy.proxy; when the returned result has
 * isSupported set, the method returns result.result cast to its own return type and skips its
 * body, and void callbacks simply return. The anonymous adapters and callables use their own
 * static patchRedirect field, not the class-level redirect.
 */
public final class UploadItemDao extends MediaTaskDao {
  // Hotfix hook: when a patch is loaded it may supply a method's result instead.
  public static ChangeQuickRedirect redirect;

  /**
   * The single database that every adapter, shared statement and query in this class is built on
   * and runs its transactions against.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert; it binds all 25 columns from
   * one UploadTask.
   */
  private final EntityInsertionAdapter<UploadTask> __insertionAdapterOfUploadTask;

  /**
   * Turns the task's local File into the text stored in the file column and turns that text back
   * into a File on read; the insert, update and both query paths share this one instance.
   */
  private final FileConverter __fileConverter = new FileConverter();

  /**
   * Serializes the task's file list to JSON for the attachment column and parses it back when rows
   * are read.
   */
  private final UploadFileListConverter __uploadFileListConverter = new UploadFileListConverter();

  /**
   * Deletes by item_id only; the bound entity's other fields play no part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<UploadTask> __deletionAdapterOfUploadTask;

  /**
   * Rewrites all 25 columns of the row whose item_id matches the task's id, and binds that id a
   * second time for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<UploadTask> __updateAdapterOfUploadTask;

  /**
   * Shared statement that deletes the row with a given item_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement that deletes every row carrying a given trackId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTrackId;

  /**
   * Shared statement that writes one status value, acquired and released by countByStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Only sets up query text and binding rules for each adapter and statement; nothing is run
   * against the database here.
   */
  public UploadItemDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadTask = new EntityInsertionAdapter<UploadTask>(__db) {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes an existing row that conflicts on a key and stores the new one
        // in its place. nullif turns a task id of 0 into NULL, so a task that has no id yet does
        // not write 0 into item_id.
        return "INSERT OR REPLACE INTO `upload_item` (`item_id`,`file`,`extra`,`contentType`,`status`,`progress`,`createTime`,`updateTime`,`groupId`,`groupType`,`token`,`tosHost`,`serverHost`,`username`,`userkey`,`imageUri`,`videoId`,`editId`,`postId`,`trackId`,`feeling`,`mediaSource`,`fromModel`,`attachment`,`extraJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement fstmt, UploadTask value) {
        if (PatchProxy.proxy(new Object[]{fstmt, value}, this, patchRedirect, false, 15080).isSupported) {
          return;
        }
        // Parameter positions 1 to 25 follow the column list in the query text exactly, so
        // reordering one side without the other stores values under the wrong columns.
        fstmt.bindLong(1, value.getTaskId());
        // A null File, or a null result from the converter, is stored as NULL.
        final String _tmp = __fileConverter.toPath(value.getLocalFile());
        if (_tmp == null) {
          fstmt.bindNull(2);
        } else {
          fstmt.bindString(2, _tmp);
        }
        // Nullable strings are bound with bindNull explicitly because the Android statement
        // bindString does not accept a null value.
        if (value.getLocalPath() == null) {
          fstmt.bindNull(3);
        } else {
          fstmt.bindString(3, value.getLocalPath());
        }
        // The upload type integer is stored in the contentType column.
        fstmt.bindLong(4, value.getUploadType());
        if (value.getStatus() == null) {
          fstmt.bindNull(5);
        } else {
          // The status is stored as the exact text of its constant name, for example PAUSE becomes
          // "PAUSE".
          fstmt.bindString(5, __MediaStatus_enumToString(value.getStatus()));
        }
        fstmt.bindLong(6, value.getProgress());
        // Start time goes to createTime and end time to updateTime; the query methods read them
        // back the same way.
        fstmt.bindLong(7, value.getStartTime());
        fstmt.bindLong(8, value.getEndTime());
        // The cache key is stored in groupId, and the retry count that follows is stored in
        // groupType.
        if (value.getCacheKey() == null) {
          fstmt.bindNull(9);
        } else {
          fstmt.bindString(9, value.getCacheKey());
        }
        fstmt.bindLong(10, value.getRetryTimes());
        // File name, directory, md5, mime type and thumbnail go to token, tosHost, serverHost,
        // username and userkey in that order; the readers use the same pairing.
        if (value.getFileName() == null) {
          fstmt.bindNull(11);
        } else {
          fstmt.bindString(11, value.getFileName());
        }
        if (value.getDirectory() == null) {
          fstmt.bindNull(12);
        } else {
          fstmt.bindString(12, value.getDirectory());
        }
        if (value.getMd5() == null) {
          fstmt.bindNull(13);
        } else {
          fstmt.bindString(13, value.getMd5());
        }
        if (value.getMimeType() == null) {
          fstmt.bindNull(14);
        } else {
          fstmt.bindString(14, value.getMimeType());
        }
        if (value.getThumbnail() == null) {
          fstmt.bindNull(15);
        } else {
          fstmt.bindString(15, value.getThumbnail());
        }
        // Cover URL, title, subtitle and remark go to imageUri, videoId, editId and postId.
        if (value.getCoverUrl() == null) {
          fstmt.bindNull(16);
        } else {
          fstmt.bindString(16, value.getCoverUrl());
        }
        if (value.getTitle() == null) {
          fstmt.bindNull(17);
        } else {
          fstmt.bindString(17, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          fstmt.bindNull(18);
        } else {
          fstmt.bindString(18, value.getSubtitle());
        }
        if (value.getRemark() == null) {
          fstmt.bindNull(19);
        } else {
          fstmt.bindString(19, value.getRemark());
        }
        // Stored in the trackId column, which the delete-by-track statement filters on.
        if (value.getTrackId() == null) {
          fstmt.bindNull(20);
        } else {
          fstmt.bindString(20, value.getTrackId());
        }
        // Tag is stored in feeling and source in mediaSource.
        if (value.getTag() == null) {
          fstmt.bindNull(21);
        } else {
          fstmt.bindString(21, value.getTag());
        }
        if (value.getSource() == null) {
          fstmt.bindNull(22);
        } else {
          fstmt.bindString(22, value.getSource());
        }
        // Priority is stored in the fromModel column as an integer.
        fstmt.bindLong(23, value.getPriority());
        // The whole file list is stored as one JSON string in attachment; if the converter yields
        // null, the column is NULL.
        final String _tmp_1 = __uploadFileListConverter.toJson(value.getFiles());
        if (_tmp_1 == null) {
          fstmt.bindNull(24);
        } else {
          fstmt.bindString(24, _tmp_1);
        }
        // Free-form JSON text goes to extraJson unchanged.
        if (value.getJson() == null) {
          fstmt.bindNull(25);
        } else {
          fstmt.bindString(25, value.getJson());
        }
      }
    };
    this.__deletionAdapterOfUploadTask = new EntityDeletionOrUpdateAdapter<UploadTask>(__db) {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public String createQuery() {
        // Room sums the rows affected by this statement, so deleting a task whose id is not stored
        // counts 0.
        return "DELETE FROM `upload_item` WHERE `item_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement fstmt, UploadTask value) {
        if (PatchProxy.proxy(new Object[]{fstmt, value}, this, patchRedirect, false, 15083).isSupported) {
          return;
        }
        fstmt.bindLong(1, value.getTaskId());
      }
    };
    this.__updateAdapterOfUploadTask = new EntityDeletionOrUpdateAdapter<UploadTask>(__db) {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement with an exception on a constraint conflict, and the
        // caller's transaction then ends without being marked successful.
        return "UPDATE OR ABORT `upload_item` SET `item_id` = ?,`file` = ?,`extra` = ?,`contentType` = ?,`status` = ?,`progress` = ?,`createTime` = ?,`updateTime` = ?,`groupId` = ?,`groupType` = ?,`token` = ?,`tosHost` = ?,`serverHost` = ?,`username` = ?,`userkey` = ?,`imageUri` = ?,`videoId` = ?,`editId` = ?,`postId` = ?,`trackId` = ?,`feeling` = ?,`mediaSource` = ?,`fromModel` = ?,`attachment` = ?,`extraJson` = ? WHERE `item_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement fstmt, UploadTask value) {
        if (PatchProxy.proxy(new Object[]{fstmt, value}, this, patchRedirect, false, 15084).isSupported) {
          return;
        }
        // Positions 1 to 25 mirror the insert binding exactly, including the same column mapping
        // and null handling.
        fstmt.bindLong(1, value.getTaskId());
        final String _tmp = __fileConverter.toPath(value.getLocalFile());
        if (_tmp == null) {
          fstmt.bindNull(2);
        } else {
          fstmt.bindString(2, _tmp);
        }
        if (value.getLocalPath() == null) {
          fstmt.bindNull(3);
        } else {
          fstmt.bindString(3, value.getLocalPath());
        }
        fstmt.bindLong(4, value.getUploadType());
        if (value.getStatus() == null) {
          fstmt.bindNull(5);
        } else {
          fstmt.bindString(5, __MediaStatus_enumToString(value.getStatus()));
        }
        fstmt.bindLong(6, value.getProgress());
        fstmt.bindLong(7, value.getStartTime());
        fstmt.bindLong(8, value.getEndTime());
        if (value.getCacheKey() == null) {
          fstmt.bindNull(9);
        } else {
          fstmt.bindString(9, value.getCacheKey());
        }
        fstmt.bindLong(10, value.getRetryTimes());
        if (value.getFileName() == null) {
          fstmt.bindNull(11);
        } else {
          fstmt.bindString(11, value.getFileName());
        }
        if (value.getDirectory() == null) {
          fstmt.bindNull(12);
        } else {
          fstmt.bindString(12, value.getDirectory());
        }
        if (value.getMd5() == null) {
          fstmt.bindNull(13);
        } else {
          fstmt.bindString(13, value.getMd5());
        }
        if (value.getMimeType() == null) {
          fstmt.bindNull(14);
        } else {
          fstmt.bindString(14, value.getMimeType());
        }
        if (value.getThumbnail() == null) {
          fstmt.bindNull(15);
        } else {
          fstmt.bindString(15, value.getThumbnail());
        }
        if (value.getCoverUrl() == null) {
          fstmt.bindNull(16);
        } else {
          fstmt.bindString(16, value.getCoverUrl());
        }
        if (value.getTitle() == null) {
          fstmt.bindNull(17);
        } else {
          fstmt.bindString(17, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          fstmt.bindNull(18);
        } else {
          fstmt.bindString(18, value.getSubtitle());
        }
        if (value.getRemark() == null) {
          fstmt.bindNull(19);
        } else {
          fstmt.bindString(19, value.getRemark());
        }
        if (value.getTrackId() == null) {
          fstmt.bindNull(20);
        } else {
          fstmt.bindString(20, value.getTrackId());
        }
        if (value.getTag() == null) {
          fstmt.bindNull(21);
        } else {
          fstmt.bindString(21, value.getTag());
        }
        if (value.getSource() == null) {
          fstmt.bindNull(22);
        } else {
          fstmt.bindString(22, value.getSource());
        }
        fstmt.bindLong(23, value.getPriority());
        final String _tmp_1 = __uploadFileListConverter.toJson(value.getFiles());
        if (_tmp_1 == null) {
          fstmt.bindNull(24);
        } else {
          fstmt.bindString(24, _tmp_1);
        }
        if (value.getJson() == null) {
          fstmt.bindNull(25);
        } else {
          fstmt.bindString(25, value.getJson());
        }
        // The 26th parameter is the WHERE item_id, so the row is found by the task's current id; a
        // task with an unknown id updates nothing.
        fstmt.bindLong(26, value.getTaskId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes one parameter, the item id.
        final String _query = "DELETE FROM upload_item WHERE item_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTrackId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes one parameter; every row sharing that track id matches, so more than one row can
        // go in one call.
        final String _query = "DELETE FROM upload_item WHERE trackId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has one parameter and no WHERE clause.
        final String _query = "UPDATE upload_item set status = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UploadTask uploadItem) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{uploadItem}, this, redirect, false, 15104);
    if (result.isSupported) {
      return (Long) result.result;
    }
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the change back.
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; for a task id of 0 this is the id the database
      // assigned, which the caller must use to refer to the row later.
      long _result = __insertionAdapterOfUploadTask.insertAndReturnId(uploadItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final UploadTask uploadItem) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{uploadItem}, this, redirect, false, 15100);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Adds the affected-row count, so the result is 1 when a row with that id existed and 0
      // otherwise.
      _total += __deletionAdapterOfUploadTask.handle(uploadItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every given item through the deletion adapter.
  @Override
  public int deleteAll(final List<? extends UploadTask> uploadItems) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{uploadItems}, this, redirect, false, 15106);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple binds and runs the delete once per item and sums the counts; an empty list
      // returns 0. All deletions share one transaction, so a failure part way rolls back the ones
      // already done.
      _total += __deletionAdapterOfUploadTask.handleMultiple(uploadItems);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final UploadTask uploadItem) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{uploadItem}, this, redirect, false, 15107);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Returns 1 when a row with the task's id was rewritten and 0 when none matched.
      _total += __updateAdapterOfUploadTask.handle(uploadItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the given status on every stored item and returns the number of changed rows.
  @Override
  public int countByStatus(final MediaStatus status) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{status}, this, redirect, false, 15096);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    __db.assertNotSuspendingTransaction();
    // Acquiring the shared statement before binding gives this call the compiled statement; it
    // must be released afterwards so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // A null status binds NULL, so every row ends up with a NULL status, which the readers turn
    // back into a null status.
    if (status == null) {
      _stmt.bindNull(1);
    } else {
      // For example MediaStatus.FAILED is bound as the text "FAILED".
      _stmt.bindString(1, __MediaStatus_enumToString(status));
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows the update changed; with three stored items the result is 3.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, even when the update throws.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Maybe<UploadTask> _queryItemById(final long itemId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{itemId}, this, redirect, false, 15093);
    if (result.isSupported) {
      return (io.reactivex.Maybe<UploadTask>) result.result;
    }
    final String _sql = "SELECT * FROM upload_item WHERE item_id = ?";
    // Takes a query object from Room's pool sized for one argument; the id is bound into slot 1
    // right away.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    // When the callable returns null because no row matched, the Maybe completes without a value
    // instead of emitting.
    return io.reactivex.Maybe.fromCallable(new Callable<UploadTask>() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15086).isSupported) {
          return;
        }
        _statement.release();
      }

      @Override
      public UploadTask call() throws Exception {
        // Delegates to loadTask so the hook check there can intercept the load.
        return loadTask();
      }

      public UploadTask loadTask() throws Exception {
        PatchProxyResult loadResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15085);
        if (loadResult.isSupported) {
          return (UploadTask) loadResult.result;
        }
        // false asks Room not to copy the cursor into memory, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, so SELECT * column order does not matter;
          // a missing column throws IllegalArgumentException.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupType");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfTosHost = CursorUtil.getColumnIndexOrThrow(_cursor, "tosHost");
          final int _cursorIndexOfServerHost = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHost");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfUserkey = CursorUtil.getColumnIndexOrThrow(_cursor, "userkey");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfEditId = CursorUtil.getColumnIndexOrThrow(_cursor, "editId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(_cursor, "feeling");
          final int _cursorIndexOfMediaSource = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaSource");
          final int _cursorIndexOfFromModel = CursorUtil.getColumnIndexOrThrow(_cursor, "fromModel");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfExtraJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extraJson");
          final UploadTask _result;
          // Only the first row is read and any further rows are ignored; an empty result gives
          // null.
          if (_cursor.moveToFirst()) {
            _result = new UploadTask();
            _result.setTaskId(_cursor.getLong(_cursorIndexOfItemId));
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFile)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFile);
            }
            // NULL in the file column is handed to the converter as null.
            _result.setLocalFile(__fileConverter.toFile(_tmp));
            _result.setLocalPath(_cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra));
            _result.setUploadType(_cursor.getInt(_cursorIndexOfContentType));
            // The status text is passed without an isNull check; text that names no constant makes
            // the converter throw, and the Maybe delivers that as an error.
            _result.setStatus(__stringToMediaStatus(_cursor.getString(_cursorIndexOfStatus)));
            _result.setProgress(_cursor.getLong(_cursorIndexOfProgress));
            // createTime fills the start time and updateTime the end time, the reverse of the
            // insert mapping.
            _result.setStartTime(_cursor.getLong(_cursorIndexOfCreateTime));
            _result.setEndTime(_cursor.getLong(_cursorIndexOfUpdateTime));
            // Each remaining text column is read with an isNull check and assigned to the property
            // it was written from; for example token becomes the file name.
            _result.setCacheKey(_cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId));
            _result.setRetryTimes(_cursor.getInt(_cursorIndexOfGroupType));
            _result.setFileName(_cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken));
            _result.setDirectory(_cursor.isNull(_cursorIndexOfTosHost) ? null : _cursor.getString(_cursorIndexOfTosHost));
            _result.setMd5(_cursor.isNull(_cursorIndexOfServerHost) ? null : _cursor.getString(_cursorIndexOfServerHost));
            _result.setMimeType(_cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername));
            _result.setThumbnail(_cursor.isNull(_cursorIndexOfUserkey) ? null : _cursor.getString(_cursorIndexOfUserkey));
            _result.setCoverUrl(_cursor.isNull(_cursorIndexOfImageUri) ? null : _cursor.getString(_cursorIndexOfImageUri));
            _result.setTitle(_cursor.isNull(_cursorIndexOfVideoId) ? null : _cursor.getString(_cursorIndexOfVideoId));
            _result.setSubtitle(_cursor.isNull(_cursorIndexOfEditId) ? null : _cursor.getString(_cursorIndexOfEditId));
            _result.setRemark(_cursor.isNull(_cursorIndexOfPostId) ? null : _cursor.getString(_cursorIndexOfPostId));
            _result.setTrackId(_cursor.isNull(_cursorIndexOfTrackId) ? null : _cursor.getString(_cursorIndexOfTrackId));
            _result.setTag(_cursor.isNull(_cursorIndexOfFeeling) ? null : _cursor.getString(_cursorIndexOfFeeling));
            _result.setSource(_cursor.isNull(_cursorIndexOfMediaSource) ? null : _cursor.getString(_cursorIndexOfMediaSource));
            // The fromModel column is read as the integer priority.
            _result.setPriority(_cursor.getInt(_cursorIndexOfFromModel));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAttachment);
            }
            // The attachment JSON is parsed back into the file list; a NULL column reaches the
            // converter as null.
            _result.setFiles(__uploadFileListConverter.fromJson(_tmp_1));
            _result.setJson(_cursor.isNull(_cursorIndexOfExtraJson) ? null : _cursor.getString(_cursorIndexOfExtraJson));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when a converter or lookup throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public io.reactivex.Maybe<List<UploadTask>> _queryPendingItems() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 15105);
    if (result.isSupported) {
      return (io.reactivex.Maybe<List<UploadTask>>) result.result;
    }
    // Selects every row in the table, whatever its status.
    final String _sql = "SELECT * FROM upload_item";
    // Pooled query with no arguments, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable always returns a list, so the Maybe emits even when the table is empty, giving
    // an empty list rather than completing empty.
    return io.reactivex.Maybe.fromCallable(new Callable<List<UploadTask>>() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15088).isSupported) {
          return;
        }
        _statement.release();
      }

      @Override
      public List<UploadTask> call() throws Exception {
        return loadTasks();
      }

      public List<UploadTask> loadTasks() throws Exception {
        PatchProxyResult loadResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 15087);
        if (loadResult.isSupported) {
          return (List<UploadTask>) loadResult.result;
        }
        // Same cursor options as the single-item load: no in-memory copy and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupType");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfTosHost = CursorUtil.getColumnIndexOrThrow(_cursor, "tosHost");
          final int _cursorIndexOfServerHost = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHost");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfUserkey = CursorUtil.getColumnIndexOrThrow(_cursor, "userkey");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfEditId = CursorUtil.getColumnIndexOrThrow(_cursor, "editId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(_cursor, "feeling");
          final int _cursorIndexOfMediaSource = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaSource");
          final int _cursorIndexOfFromModel = CursorUtil.getColumnIndexOrThrow(_cursor, "fromModel");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfExtraJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extraJson");
          // Sized from the row count so adding items does not grow the list.
          final List<UploadTask> _result = new ArrayList<UploadTask>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once and stops
          // after the last.
          while(_cursor.moveToNext()) {
            final UploadTask _item;
            _item = new UploadTask();
            _item.setTaskId(_cursor.getLong(_cursorIndexOfItemId));
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFile)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFile);
            }
            _item.setLocalFile(__fileConverter.toFile(_tmp));
            _item.setLocalPath(_cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra));
            _item.setUploadType(_cursor.getInt(_cursorIndexOfContentType));
            // An unrecognized status string in any row throws and abandons the whole list.
            _item.setStatus(__stringToMediaStatus(_cursor.getString(_cursorIndexOfStatus)));
            _item.setProgress(_cursor.getLong(_cursorIndexOfProgress));
            _item.setStartTime(_cursor.getLong(_cursorIndexOfCreateTime));
            _item.setEndTime(_cursor.getLong(_cursorIndexOfUpdateTime));
            _item.setCacheKey(_cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId));
            _item.setRetryTimes(_cursor.getInt(_cursorIndexOfGroupType));
            _item.setFileName(_cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken));
            _item.setDirectory(_cursor.isNull(_cursorIndexOfTosHost) ? null : _cursor.getString(_cursorIndexOfTosHost));
            _item.setMd5(_cursor.isNull(_cursorIndexOfServerHost) ? null : _cursor.getString(_cursorIndexOfServerHost));
            _item.setMimeType(_cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername));
            _item.setThumbnail(_cursor.isNull(_cursorIndexOfUserkey) ? null : _cursor.getString(_cursorIndexOfUserkey));
            _item.setCoverUrl(_cursor.isNull(_cursorIndexOfImageUri) ? null : _cursor.getString(_cursorIndexOfImageUri));
            _item.setTitle(_cursor.isNull(_cursorIndexOfVideoId) ? null : _cursor.getString(_cursorIndexOfVideoId));
            _item.setSubtitle(_cursor.isNull(_cursorIndexOfEditId) ? null : _cursor.getString(_cursorIndexOfEditId));
            _item.setRemark(_cursor.isNull(_cursorIndexOfPostId) ? null : _cursor.getString(_cursorIndexOfPostId));
            _item.setTrackId(_cursor.isNull(_cursorIndexOfTrackId) ? null : _cursor.getString(_cursorIndexOfTrackId));
            _item.setTag(_cursor.isNull(_cursorIndexOfFeeling) ? null : _cursor.getString(_cursorIndexOfFeeling));
            _item.setSource(_cursor.isNull(_cursorIndexOfMediaSource) ? null : _cursor.getString(_cursorIndexOfMediaSource));
            _item.setPriority(_cursor.getInt(_cursorIndexOfFromModel));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAttachment);
            }
            // The attachment JSON becomes the file list, as in the single-item load.
            _item.setFiles(__uploadFileListConverter.fromJson(_tmp_1));
            _item.setJson(_cursor.isNull(_cursorIndexOfExtraJson) ? null : _cursor.getString(_cursorIndexOfExtraJson));
            // Rows are added in the order the cursor returns them; the query has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns an empty list because both converters are created directly as fields of this class.
   * The hook is called with a null instance since the method is static.
   */
  public static List<Class<?>> getRequiredConverters() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 15091);
    if (result.isSupported) {
      return (List<Class<?>>) result.result;
    }
    return Collections.emptyList();
  }

  /**
   * Each constant maps to text equal to its name, including the mixed-case "Init"; renaming a
   * constant changes the text written from then on.
   */
  private String __MediaStatus_enumToString(final MediaStatus _value) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{_value}, this, redirect, false, 15097);
    if (result.isSupported) {
      return (String) result.result;
    }
    // A null status gives null, which the writers bind as NULL.
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case Init:
      return "Init";
      case ENQUEUE:
      return "ENQUEUE";
      case PENDING:
      return "PENDING";
      case PROGRESSING:
      return "PROGRESSING";
      case COMPLETED:
      return "COMPLETED";
      case FAILED:
      return "FAILED";
      case PAUSE:
      return "PAUSE";
      case CANCEL:
      return "CANCEL";
      // Reached only by a constant with no case above, which then fails the write with
      // IllegalArgumentException.
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
          + _value);
    }
  }

  /**
   * Inverse of __MediaStatus_enumToString, used on every row the queries read.
   */
  private MediaStatus __stringToMediaStatus(final String _value) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{_value}, this, redirect, false, 15094);
    if (result.isSupported) {
      return (MediaStatus) result.result;
    }
    // A NULL status column reaches here as null and yields a null status.
    if (_value == null) {
      return null;
    }
    // Matching is exact and case sensitive: "PAUSE" gives MediaStatus.PAUSE, but "INIT" matches
    // nothing because only "Init" is listed.
    switch (_value) {
      case "Init":
      return MediaStatus.Init;
      case "ENQUEUE":
      return MediaStatus.ENQUEUE;
      case "PENDING":
      return MediaStatus.PENDING;
      case "PROGRESSING":
      return MediaStatus.PROGRESSING;
      case "COMPLETED":
      return MediaStatus.COMPLETED;
      case "FAILED":
      return MediaStatus.FAILED;
      case "PAUSE":
      return MediaStatus.PAUSE;
      case "CANCEL":
      return MediaStatus.CANCEL;
      default:
      // Any stored text outside the eight names, such as "paused", throws here and fails the query
      // that read it.
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
