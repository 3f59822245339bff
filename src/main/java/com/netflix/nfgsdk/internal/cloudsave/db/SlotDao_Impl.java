/*
 * Implements the slot DAO on Room's runtime classes: writes run through CoroutinesRoom.execute
 * inside a transaction, and reads run through a cancellable execute outside one. The constructor
 * prepares one insertion adapter and four reusable delete statements. Each delete method passes
 * its statement and arguments to __execute. Each query method builds a RoomSQLiteQuery and hands
 * it to __querySlots or __queryIds. __bind binds arguments by position, so their order must match
 * the placeholders.
 */
package com.netflix.nfgsdk.internal.cloudsave.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SlotDao_Impl extends SlotDao {
  private final RoomDatabase __db;

  // Binds a Slot into INSERT OR REPLACE, so a row with the same profile, slot and state is
  // replaced rather than rejected.
  private final EntityInsertionAdapter<Slot> __insertionAdapterOfSlot;

  // Each SharedSQLiteStatement holds one query that is reused across calls. The acquire and
  // release in __execute must pair up so the next call can take the statement again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSlot;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSlot_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSlot_2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOtherStateSlot;

  public SlotDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSlot = new EntityInsertionAdapter<Slot>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `slot_table` (`profileGuid`,`slotId`,`content`,`state`,`lastSnapshotId`,`requestUuid`,`remoteTimestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Slot entity) {
        // Indices 1 to 7 follow the column list in createQuery. profileGuid, slotId and state are
        // NOT NULL columns and are bound directly; the other four may be null.
        statement.bindString(1, entity.getProfileGuid());
        statement.bindString(2, entity.getSlotId());
        __bindNullable(statement, 3, entity.getContent());
        statement.bindLong(4, entity.getState());
        __bindNullable(statement, 5, entity.getLastSnapshotId());
        __bindNullable(statement, 6, entity.getRequestUuid());
        __bindNullable(statement, 7, entity.getRemoteTimestamp());
      }
    };
    this.__preparedStmtOfDeleteSlot = __statement(__db, "DELETE FROM slot_table WHERE profileGuid = ? AND requestUuid = ?");
    this.__preparedStmtOfDeleteSlot_1 = __statement(__db, "DELETE FROM slot_table WHERE profileGuid = ? AND slotId = ? AND requestUuid = ?");
    this.__preparedStmtOfDeleteSlot_2 = __statement(__db, "DELETE FROM slot_table WHERE profileGuid = ? AND slotId = ? AND state = ?");
    this.__preparedStmtOfDeleteOtherStateSlot = __statement(__db, "DELETE FROM slot_table WHERE profileGuid = ? AND slotId = ? AND state != ?");
  }

  @Override
  public Object saveSlot(final Slot slot, final Continuation<? super Unit> $completion) {
    // The true argument runs the callable on Room's transaction path. Without
    // setTransactionSuccessful, the endTransaction in finally rolls the insert back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSlot.insert(slot);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSlot(final String profileGuid, final String requestUuid, final Continuation<? super Unit> $completion) {
    // Deletes every row of the profile that carries that request key, in any slot or state.
    return __execute(__preparedStmtOfDeleteSlot, $completion, profileGuid, requestUuid);
  }

  @Override
  public Object deleteSlot(final String profileGuid, final String slotId, final String requestUuid, final Continuation<? super Unit> $completion) {
    return __execute(__preparedStmtOfDeleteSlot_1, $completion, profileGuid, slotId, requestUuid);
  }

  @Override
  public Object deleteSlot(final String profileGuid, final String slotId, final int state, final Continuation<? super Unit> $completion) {
    // The int state travels through the Object varargs as an Integer, which __bind binds as a
    // long.
    return __execute(__preparedStmtOfDeleteSlot_2, $completion, profileGuid, slotId, state);
  }

  @Override
  public Object deleteOtherStateSlot(final String profileGuid, final String slotId, final int state, final Continuation<? super Unit> $completion) {
    return __execute(__preparedStmtOfDeleteOtherStateSlot, $completion, profileGuid, slotId, state);
  }

  @Override
  public Object getSlots(final String profileGuid, final Continuation<? super List<Slot>> $completion) {
    return __querySlots(RoomSQLiteQuery.acquire("SELECT * FROM slot_table WHERE profileGuid = ?", 1), false, $completion, profileGuid);
  }

  @Override
  public Object getAllSlots(final Continuation<? super List<Slot>> $completion) {
    return __querySlots(RoomSQLiteQuery.acquire("SELECT * FROM slot_table", 0), false, $completion);
  }

  @Override
  public Object getSlot(final String profileGuid, final String slotId, final List<Integer> states, final Continuation<? super Slot> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds one placeholder per state. For states [2, 3] the SQL ends in "state IN (?,?) LIMIT 1"
    // and needs 4 arguments: profileGuid at 1, slotId at 2, then 2 and 3 at 3 and 4.
    _stringBuilder.append("SELECT * FROM slot_table WHERE profileGuid = ? AND slotId = ? AND state IN (");
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") LIMIT 1");
    // The count given to acquire must equal the placeholder total, 2 plus the number of states.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 2 + _inputSize);
    final Object[] _args = new Object[2 + _inputSize];
    _args[0] = profileGuid;
    _args[1] = slotId;
    for (int _i = 0; _i < _inputSize; _i++) {
      _args[2 + _i] = states.get(_i);
    }
    return __querySlots(_statement, true, $completion, _args);
  }

  @Override
  public Object getSlot(final String profileGuid, final String slotId, final String requestUuid, final Continuation<? super Slot> $completion) {
    return __querySlots(RoomSQLiteQuery.acquire("SELECT * FROM slot_table WHERE profileGuid = ? AND slotId = ? AND requestUuid = ? LIMIT 1", 3), true, $completion, profileGuid, slotId, requestUuid);
  }

  @Override
  public Object getSlotIds(final String profileGuid, final Continuation<? super List<String>> $completion) {
    return __queryIds(RoomSQLiteQuery.acquire("SELECT DISTINCT slotId FROM slot_table WHERE profileGuid = ?", 1), $completion, profileGuid);
  }

  @Override
  public Object getSlotIds(final String profileGuid, final int state, final Continuation<? super List<String>> $completion) {
    return __queryIds(RoomSQLiteQuery.acquire("SELECT DISTINCT slotId FROM slot_table WHERE profileGuid = ? AND state = ?", 2), $completion, profileGuid, state);
  }

  // Wraps a fixed query string as a reusable statement whose createQuery always returns that
  // string.
  private static SharedSQLiteStatement __statement(final RoomDatabase __db, final String _query) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return _query;
      }
    };
  }

  // Null strings get an explicit bindNull, so the optional columns are bound through here.
  private static void __bindNullable(final SupportSQLiteStatement _stmt, final int _index, final String _value) {
    if (_value == null) {
      _stmt.bindNull(_index);
    } else {
      _stmt.bindString(_index, _value);
    }
  }

  // Maps argument i to parameter i + 1 because SQLite parameters count from 1. Integer values bind
  // as longs, and everything else is cast to String.
  private static void __bind(final androidx.sqlite.db.SupportSQLiteProgram _stmt, final Object[] _args) {
    for (int _i = 0; _i < _args.length; _i++) {
      if (_args[_i] instanceof Integer) {
        _stmt.bindLong(_i + 1, (Integer) _args[_i]);
      } else {
        _stmt.bindString(_i + 1, (String) _args[_i]);
      }
    }
  }

  private Object __execute(final SharedSQLiteStatement _holder, final Continuation<? super Unit> $completion, final Object... _args) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction opens. Release comes after it ends, so the
        // statement is free for the next caller even when the delete throws.
        final SupportSQLiteStatement _stmt = _holder.acquire();
        __bind(_stmt, _args);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          _holder.release(_stmt);
        }
      }
    }, $completion);
  }

  // _single chooses the shape of the result: the first row or null for the getSlot queries, the
  // whole list for the others.
  private Object __querySlots(final RoomSQLiteQuery _statement, final boolean _single, final Continuation $completion, final Object... _args) {
    // Arguments are bound on the calling thread before the query is queued, so the callable only
    // runs the query and reads it.
    __bind(_statement, _args);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so SELECT * does not depend on column order; a missing
          // column throws instead of mapping wrongly.
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profileGuid");
          final int _cursorIndexOfSlotId = CursorUtil.getColumnIndexOrThrow(_cursor, "slotId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLastSnapshotId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSnapshotId");
          final int _cursorIndexOfRequestUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "requestUuid");
          final int _cursorIndexOfRemoteTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteTimestamp");
          final List<Slot> _result = new ArrayList<Slot>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The nullable columns check isNull before reading, which keeps absent values as null.
            _result.add(new Slot(_cursor.getString(_cursorIndexOfProfileGuid), _cursor.getString(_cursorIndexOfSlotId),
                _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent),
                _cursor.getInt(_cursorIndexOfState),
                _cursor.isNull(_cursorIndexOfLastSnapshotId) ? null : _cursor.getString(_cursorIndexOfLastSnapshotId),
                _cursor.isNull(_cursorIndexOfRequestUuid) ? null : _cursor.getString(_cursorIndexOfRequestUuid),
                _cursor.isNull(_cursorIndexOfRemoteTimestamp) ? null : _cursor.getString(_cursorIndexOfRemoteTimestamp)));
          }
          if (_single) {
            // Every single-row query has LIMIT 1, so the list holds at most one row here.
            return _result.isEmpty() ? null : _result.get(0);
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing returns the pooled RoomSQLiteQuery, so the query must not be used after this
          // call.
          _statement.release();
        }
      }
    }, $completion);
  }

  private Object __queryIds(final RoomSQLiteQuery _statement, final Continuation $completion, final Object... _args) {
    __bind(_statement, _args);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Index 0 is the only selected column, slotId.
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
