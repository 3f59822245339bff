/*
 * Implements the request queue's DAO on Room. Each suspend method hands a Callable to
 * CoroutinesRoom.execute, which runs it off the caller's thread and resumes the continuation with
 * its result. Insert, update and delete run inside a database transaction, and update and delete
 * share __execute, which binds its arguments as strings in order. next and getAll share __query,
 * which maps cursor rows to RequestEntry objects and returns either the list or its first element.
 * The insert adapter and the two shared statements are built once in the constructor and reused on
 * every call, so each use acquires and then releases them.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestDao_Impl implements RequestDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so inserting an entry whose key already exists replaces that
  // row instead of failing on the primary key.
  private final EntityInsertionAdapter<RequestEntry> __insertionAdapterOfRequestEntry;

  // Shared statements are compiled once and lent out through acquire and release; __execute hands
  // each one back after every use.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RequestDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestEntry = new EntityInsertionAdapter<RequestEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `request_table` (`user`,`slot`,`payload`,`timestamp`,`key`,`type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RequestEntry entity) {
        // Bind positions follow the column list in createQuery: 1 user, 2 slot, 3 payload, 4
        // timestamp, 5 key, 6 type.
        statement.bindString(1, entity.getUser());
        statement.bindString(2, entity.getSlot());
        // Payload is the only nullable column, so only it gets a bindNull branch, because
        // bindString rejects null.
        if (entity.getPayload() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPayload());
        }
        statement.bindLong(4, entity.getTimestamp());
        statement.bindString(5, entity.getKey());
        statement.bindLong(6, entity.getType());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Key is the primary key, so this changes at most one row, and none when that key's row
        // belongs to another slot.
        return "UPDATE request_table SET payload = ? WHERE slot = ? AND key = ?";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes at most one row because key is the primary key; an unknown key deletes nothing
        // and raises no error.
        return "DELETE FROM request_table WHERE key = ?";
      }
    };
  }

  @Override
  public Object insert(final RequestEntry entry, final Continuation<? super Unit> $completion) {
    // The true argument tells Room that the callable opens a transaction of its own.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRequestEntry.insert(entry);
          // The transaction commits only if insert returns normally; if it throws, endTransaction
          // in the finally block rolls it back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final String slot, final String payload, final String key, final Continuation<? super Unit> $completion) {
    // Arguments follow the placeholders in the UPDATE, which are payload, slot and key, not the
    // parameter order of this method.
    return __execute(__preparedStmtOfUpdate, $completion, payload, slot, key);
  }

  @Override
  public Object delete(final String key, final Continuation<? super Unit> $completion) {
    return __execute(__preparedStmtOfDelete, $completion, key);
  }

  @Override
  public Object next(final String user, final String slot, final Continuation<? super RequestEntry> $completion) {
    // Picks the row with the smallest timestamp for this user and slot, so requests come out
    // oldest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM request_table WHERE user = ? AND slot = ? ORDER BY timestamp LIMIT 1", 2);
    _statement.bindString(1, user);
    _statement.bindString(2, slot);
    // With _single true, __query returns the first entry, or null when the user has nothing queued
    // for the slot.
    return __query(_statement, true, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<RequestEntry>> $completion) {
    // Returns the whole queue ordered by timestamp, or an empty list when the table is empty.
    return __query(RoomSQLiteQuery.acquire("SELECT * FROM request_table ORDER BY timestamp", 0), false, $completion);
  }

  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM request_table", 0);
    // The cancellation signal lets a cancelled coroutine stop the query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) yields one row; the 0 fallback covers a cursor that has none.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          // Release hands the query object back to RoomSQLiteQuery's pool, so it must not be used
          // after this.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs a shared UPDATE or DELETE with _args bound as strings at positions 1 to n. For example,
  // delete binds key at 1, and update binds payload, slot and key at 1, 2 and 3.
  private Object __execute(final SharedSQLiteStatement _holder, final Continuation<? super Unit> $completion, final String... _args) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction begins, so a binding failure
        // never opens one.
        final SupportSQLiteStatement _stmt = _holder.acquire();
        for (int _i = 0; _i < _args.length; _i++) {
          _stmt.bindString(_i + 1, _args[_i]);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after endTransaction inside the finally block, so it goes
          // back to the shared holder even when the update throws.
          _holder.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads columns by name, not position, and builds one RequestEntry per row. With _single it
  // returns the first entry or null; otherwise it returns the whole list, which is empty when no
  // rows match.
  private Object __query(final RoomSQLiteQuery _statement, final boolean _single, final Continuation $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if the result lacks a column, so a schema mismatch fails
          // before any row is read.
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The list is sized to the cursor's row count, so adding the rows never grows it.
          final List<RequestEntry> _result = new ArrayList<RequestEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Payload is read through isNull, so a NULL column stays null instead of being read as
            // a string.
            _result.add(new RequestEntry(_cursor.getString(_cursorIndexOfUser), _cursor.getString(_cursorIndexOfSlot),
                _cursor.isNull(_cursorIndexOfPayload) ? null : _cursor.getString(_cursorIndexOfPayload),
                _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getString(_cursorIndexOfKey), _cursor.getInt(_cursorIndexOfType)));
          }
          if (_single) {
            return _result.isEmpty() ? null : _result.get(0);
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor is closed and the query released even when mapping a row throws.
          _statement.release();
        }
      }
    }, $completion);
  }
}
