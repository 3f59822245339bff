/*
 * Stores and reads achievement rows for player profiles in one SQLite table, achievement_table,
 * through Room, with each row found by a profile GUID plus an achievement name. Writes go through
 * one insert adapter and three reusable UPDATE/DELETE statements, each run in its own transaction
 * on Room's coroutine executor. The multi-step operations (upsertAll, replaceEntries,
 * refreshEntries) run the interface's default bodies inside one suspending transaction. One-shot
 * reads bind a pooled query, run it once and release it. The observe methods return Flows that
 * re-run one bound query whenever achievement_table changes, and every row read is mapped to an
 * AchievementEntry through the shared Converters instance.
 */
package com.netflix.games.progression.achievements.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All fields are final and set once, in the constructor or at declaration. Each method keeps its
 * per-call state in locals that the Callable it builds captures, so calls do not share mutable
 * state through the instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AchievementDao_Impl implements AchievementDao {
  // Database that every query, transaction and table-invalidation Flow in this class runs against.
  final RoomDatabase __db;

  // Writes one AchievementEntry into the seventeen columns of the INSERT below; in this class only
  // insertAll uses it.
  final EntityInsertionAdapter<AchievementEntry> __insertionAdapterOfAchievementEntry;

  // Turns AchievementType and AchievementState into the integers stored in the achievement_type
  // and state columns, and back again on read. It is built here directly, one per DAO, and is not
  // supplied by the database.
  final Converters __converters = new Converters();

  // Reusable compiled UPDATE that adds one to unlock_retry_count. It is acquired and released
  // around each incrementUnlockRetry call, so its bindings never outlive that call.
  final SharedSQLiteStatement __preparedStmtOfIncrementUnlockRetry;

  // Reusable compiled UPDATE that adds one to notify_retry_count. incrementNotifyRetry acquires
  // and releases it in the same way.
  final SharedSQLiteStatement __preparedStmtOfIncrementNotifyRetry;

  // Reusable compiled DELETE for one profile_guid and name pair. deleteEntry uses it and returns
  // the affected-row count.
  final SharedSQLiteStatement __preparedStmtOfDeleteEntry;

  // Builds the insert adapter and the three shared statements against the given database. Each
  // object supplies its SQL text through createQuery, so the SQL for a write lives next to the
  // object that runs it.
  public AchievementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchievementEntry = new EntityInsertionAdapter<AchievementEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that clashes on a primary or unique key and
        // writes the new row in its place. Inserting an entry whose key already exists therefore
        // overwrites every column, including both retry counts and the timestamps. The seventeen ?
        // marks are filled by bind below, in exactly the column order listed here.
        return "INSERT OR REPLACE INTO `achievement_table` (`profile_guid`,`name`,`title`,`locked_description`,`unlocked_description`,`locked_icon_url`,`unlocked_icon_url`,`unlock_timestamp`,`notification_timestamp`,`remote_create_timestamp`,`achievement_type`,`stat_name`,`stat_threshold_value`,`state`,`unlock_retry_count`,`notify_retry_count`,`locked_sort_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AchievementEntry value) {
        // profile_guid and name are bound with no null branch, so an entry must carry both. Every
        // read path also reads them back as plain strings.
        stmt.bindString(1, value.getProfileGuid());
        stmt.bindString(2, value.getName());
        // Each optional text column gets an explicit NULL when its getter returns null, so the
        // column stays NULL instead of holding some placeholder text.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getLockedDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLockedDescription());
        }
        if (value.getUnlockedDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnlockedDescription());
        }
        if (value.getLockedIconUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLockedIconUrl());
        }
        if (value.getUnlockedIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnlockedIconUrl());
        }
        // The three timestamps are nullable Long values. Binding NULL avoids unboxing a null Long
        // into bindLong's primitive parameter, which would throw NullPointerException; it also
        // keeps "unset" apart from zero.
        if (value.getUnlockTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUnlockTimestamp());
        }
        if (value.getNotificationTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getNotificationTimestamp());
        }
        if (value.getRemoteCreateTimestamp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getRemoteCreateTimestamp());
        }
        // The type is stored as the integer that fromAchievementType returns. Every read path
        // passes that integer back through toAchievementType.
        stmt.bindLong(11, __converters.fromAchievementType(value.getAchievementType()));
        if (value.getStatName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatName());
        }
        // stat_threshold_value is read back with getLong. The retry counters and locked_sort_order
        // bound after it are read back with getInt, so values written there need to fit an int.
        stmt.bindLong(13, value.getStatThresholdValue());
        // state is stored as the integer from fromAchievementState. Every read path throws
        // IllegalStateException when toAchievementState yields null for the stored integer, so any
        // state written here must convert back to a non-null value.
        stmt.bindLong(14, __converters.fromAchievementState(value.getState()));
        stmt.bindLong(15, value.getUnlockRetryCount());
        stmt.bindLong(16, value.getNotifyRetryCount());
        // locked_sort_order drives the ordering in getByProfile and, for locked rows, in
        // observeSortedByStates.
        stmt.bindLong(17, value.getLockedSortOrder());
      }
    };
    this.__preparedStmtOfIncrementUnlockRetry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The newlines and indentation inside the SQL are whitespace that SQLite ignores. Bind
        // slots are 1 profile_guid, 2 state, 3 name. A row is bumped only while its state still
        // equals the given code, so once a row has moved to another state the call changes
        // nothing.
        final String _query = "\n"
                + "    UPDATE achievement_table"
                + "\n"
                + "    SET unlock_retry_count = unlock_retry_count + 1"
                + "\n"
                + "    WHERE profile_guid = ?"
                + "\n"
                + "    AND state = ?"
                + "\n"
                + "    AND name = ?"
                + "\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementNotifyRetry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the unlock statement but touches notify_retry_count. Its slots are also
        // profile_guid, then state, then name. A row whose state no longer matches is left as it
        // is.
        final String _query = "\n"
                + "    UPDATE achievement_table"
                + "\n"
                + "    SET notify_retry_count = notify_retry_count + 1"
                + "\n"
                + "    WHERE profile_guid = ?"
                + "\n"
                + "    AND state = ?"
                + "\n"
                + "    AND name = ?"
                + "\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row matching both profile_guid and name. Rows of other profiles with the
        // same name stay.
        final String _query = "DELETE FROM achievement_table where profile_guid = ? AND name = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because the Converters used here come from the field above, not from the
  // database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the interface's default upsertAll body inside Room's suspending withTransaction. Every
  // DAO call that body makes therefore shares one transaction, and all of them commit or roll back
  // together. If the body throws, none of its writes remain.
  @Override
  public Object upsertAll(final AchievementEntry[] entries,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      // AchievementDao.DefaultImpls holds the interface's default method bodies as static methods
      // that take the receiver first. Passing AchievementDao_Impl.this makes the body's own DAO
      // calls come back to this class. The transaction's continuation __cont is passed on, not
      // $completion.
      return AchievementDao.DefaultImpls.upsertAll(AchievementDao_Impl.this, entries, __cont);
    }, $completion);
  }

  // Inserts the whole array as one transaction on Room's write path; the true argument asks
  // CoroutinesRoom.execute for a transaction. Entries are written in array order through INSERT OR
  // REPLACE, so if two entries in the array share a key, the later one is what remains. An empty
  // array commits an empty transaction.
  @Override
  public Object insertAll(final AchievementEntry[] entries,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If any single insert throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls back every row already written in this batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAchievementEntry.insert(entries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits when setTransactionSuccessful was reached and rolls back
          // otherwise. Leaving it out would keep the transaction open on the connection for later
          // callers.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reports whether achievement_table holds any row at all, for any profile. EXISTS gives a single
  // row with 1 or 0, and SQLite stops scanning at the first row it finds. The false argument runs
  // the read outside a transaction, and the cancellation signal lets Room interrupt it when the
  // calling coroutine is cancelled.
  @Override
  public Object hasEntries(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS (SELECT 1 FROM achievement_table)";
    // Pooled query with zero bind slots. It has to be released exactly once, which the finally
    // block does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // An EXISTS select always yields one row. The else branch only gives false if the cursor
          // somehow comes back empty.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, so the pooled object is not
          // returned while the cursor still reads from it.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists each profile GUID that owns at least one row, once each because of DISTINCT. There is no
  // ORDER BY, so the order is whatever SQLite produces, and an empty table yields an empty list.
  @Override
  public Object getProfileGuids(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT DISTINCT profile_guid FROM achievement_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Pre-sized from getCount so the list does not grow while rows are copied. Each element
          // is the single selected column at index 0.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs the interface's default replaceEntries body for profileGuid, newEntries and maxProfiles
  // inside one suspending transaction. The body's deletes and inserts on this DAO therefore land
  // together or not at all.
  @Override
  public Object replaceEntries(final String profileGuid, final List<AchievementEntry> newEntries,
      final int maxProfiles, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return AchievementDao.DefaultImpls.replaceEntries(AchievementDao_Impl.this, profileGuid, newEntries, maxProfiles, __cont);
    }, $completion);
  }

  // Wraps the default refreshEntries body in the same way. A failure part-way through rolls back
  // everything the body had already written for the profile.
  @Override
  public Object refreshEntries(final String profileGuid, final List<AchievementEntry> newEntries,
      final int maxProfiles, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return AchievementDao.DefaultImpls.refreshEntries(AchievementDao_Impl.this, profileGuid, newEntries, maxProfiles, __cont);
    }, $completion);
  }

  // Looks up the row for one profile and one achievement name; gameAchievementId is matched
  // against the name column. With LIMIT 1 and moveToFirst, a missing row yields null rather than
  // an exception, so callers have to handle a null result.
  @Override
  public Object getEntry(final String profileGuid, final String gameAchievementId,
      final Continuation<? super AchievementEntry> $completion) {
    final String _sql = "SELECT * FROM achievement_table WHERE profile_guid = ? AND name = ? LIMIT 1";
    // Two bind slots, filled in the order the ? marks appear: 1 profile_guid, then 2 name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    _statement.bindString(_argIndex, gameAchievementId);
    // The signal goes to CoroutinesRoom.execute so that cancelling the caller can stop a running
    // read. The query itself is still released in the finally block.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AchievementEntry>() {
      @Override
      public AchievementEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name because SELECT * does not fix them in this code.
          // getColumnIndexOrThrow throws if any of the seventeen columns is missing, so dropping
          // or renaming a column fails here when a row is read.
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          final AchievementEntry _result;
          // Only the first row is mapped. With LIMIT 1 there is at most one, and an empty cursor
          // sends control to the null result below.
          if (_cursor.moveToFirst()) {
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            // Each nullable column is checked with isNull first. For the Long timestamps this
            // matters: reading a NULL with getLong gives 0 on Android's SQLite cursor, so without
            // the check "unset" would read back as zero.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            // Timestamps are kept as boxed Long so that a NULL column comes back as null, matching
            // how bind writes a null getter value.
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            // The type integer is converted without a null check, unlike state below. Whatever
            // toAchievementType returns goes straight into the entry.
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            // When toAchievementState returns null for a stored integer, the read throws
            // IllegalStateException instead of building an entry with no state. The finally block
            // still closes the cursor and releases the query as the exception leaves the call.
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            // The counters and the sort order are NOT NULL-style reads with no isNull check. A
            // NULL there would come back as 0.
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            // Arguments follow the insert's column order, seventeen values from profile GUID to
            // locked sort order. Changing AchievementEntry's constructor means changing every
            // mapping block in this class the same way.
            _result = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row for one profile, sorted by locked_sort_order ascending, with ties broken by
  // remote_create_timestamp newest first. For example (order 2, created 100), (1, 50) and (1, 90)
  // come back as (1, 90), (1, 50), (2, 100). A NULL creation time sorts last within its tie
  // because SQLite treats NULL as smaller than any value.
  @Override
  public Object getByProfile(final String profileGuid,
      final Continuation<? super List<AchievementEntry>> $completion) {
    final String _sql = "SELECT * FROM achievement_table WHERE profile_guid = ? ORDER BY locked_sort_order ASC, remote_create_timestamp DESC";
    // One bind slot, filled with profileGuid at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AchievementEntry>>() {
      @Override
      public List<AchievementEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run, before the loop, so each row reuses them
          // instead of searching by name again.
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          // An unknown profile gives an empty list, not null; the loop body simply never runs.
          final List<AchievementEntry> _result = new ArrayList<AchievementEntry>(_cursor.getCount());
          // moveToNext starts from before the first row, so the first call lands on row one and
          // the loop ends after the last row.
          while (_cursor.moveToNext()) {
            final AchievementEntry _item;
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            // A row whose state integer does not convert aborts the whole list with
            // IllegalStateException; no partial list is returned.
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            // Rows are added in cursor order, so the list keeps the ORDER BY from the query.
            _item = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns one profile's rows whose state is one of the given codes, ordered by unlock_timestamp.
  // No direction is given, so SQLite sorts ascending, and rows with NULL unlock_timestamp come
  // before every timestamped row.
  @Override
  public Object getByStates(final String profileGuid, final List<Integer> states,
      final Continuation<? super List<AchievementEntry>> $completion) {
    // The IN clause is built per call because its length depends on states. appendPlaceholders
    // writes one ? per element, separated by commas, so a two-element list gives IN (?,?) and the
    // statement needs three arguments in all.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM achievement_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE profile_guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND state IN (");
    // For an empty states list the clause becomes IN (), which SQLite accepts and which matches no
    // row, so the result is an empty list.
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY unlock_timestamp");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // One slot for profile_guid plus one per state code. RoomSQLiteQuery.acquire sizes its binding
    // arrays from this count.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    // State codes fill positions 2 onward in list order, right after the profile GUID. Each
    // Integer is unboxed here, so a null element throws NullPointerException before any query
    // runs.
    for (int _item : states) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AchievementEntry>>() {
      @Override
      public List<AchievementEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          // The result list is sized to the cursor's row count, which is the number of matching
          // rows.
          final List<AchievementEntry> _result = new ArrayList<AchievementEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AchievementEntry _item_1;
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            // An unrecognised state integer stops the read, even though the row matched one of the
            // requested state codes.
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            _item_1 = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The strings in titles are matched against the name column, not title. Names that have no row
  // for the profile are simply missing from the result, so the list can be shorter than titles.
  // Repeated names still give each row once, because IN only tests membership. There is no ORDER
  // BY, so the order is unspecified.
  @Override
  public Object getByNames(final String profileGuid, final List<String> titles,
      final Continuation<? super List<AchievementEntry>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM achievement_table WHERE profile_guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND name IN (");
    // The number of ? marks in the IN list equals titles.size(). An empty list gives IN () and
    // therefore an empty result.
    final int _inputSize = titles.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For three names the statement has four arguments: profileGuid at 1, then the names at 2, 3
    // and 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    // Names are bound as strings in list order, starting right after the profile GUID.
    for (String _item : titles) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AchievementEntry>>() {
      @Override
      public List<AchievementEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          // Rows are copied as they come from SQLite. Callers needing a particular order must sort
          // the list themselves.
          final List<AchievementEntry> _result = new ArrayList<AchievementEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AchievementEntry _item_1;
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            _item_1 = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same filter as getByStates with an explicit ASC on unlock_timestamp. Since SQLite's default
  // direction is ascending, both return rows in the same order, with NULL unlock times first.
  @Override
  public Object getByStatesOrdered(final String profileGuid, final List<Integer> states,
      final Continuation<? super List<AchievementEntry>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM achievement_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE profile_guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND state IN (");
    // Placeholder count follows states.size(), exactly as in the other state-filtered reads.
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY unlock_timestamp ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Arguments: 1 profile_guid, then one slot per state code in list order.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    // Each state code is bound as a long. Unboxing a null element would throw before the query is
    // acquired for reading.
    for (int _item : states) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AchievementEntry>>() {
      @Override
      public List<AchievementEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          // Each pass of the loop below builds one AchievementEntry from the current row.
          final List<AchievementEntry> _result = new ArrayList<AchievementEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AchievementEntry _item_1;
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            // A failed conversion here throws out of the suspend call, and the finally block still
            // releases the cursor and the query.
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            _item_1 = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Filters one profile's rows by state code and sorts them by notification_timestamp ascending.
  // The oldest notification comes first, and rows that were never notified (NULL) come before all
  // of them.
  @Override
  public Object getByStatesOrderedByNotification(final String profileGuid,
      final List<Integer> states, final Continuation<? super List<AchievementEntry>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM achievement_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE profile_guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND state IN (");
    // An empty states list yields IN () and so an empty result, as in the other state-filtered
    // queries.
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY notification_timestamp ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Slot 1 holds the profile GUID, and slots 2 through states.size()+1 hold the state codes.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    for (int _item : states) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AchievementEntry>>() {
      @Override
      public List<AchievementEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          // The list holds rows in notification order because the loop copies rows in cursor
          // order.
          final List<AchievementEntry> _result = new ArrayList<AchievementEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AchievementEntry _item_1;
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            // The state column is checked for a non-null conversion on every row, just as in the
            // other reads.
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            _item_1 = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Adds one to unlock_retry_count of the row matching the profile, the name and the given state
  // code. The shared statement is acquired before the transaction starts and released in finally
  // after endTransaction, so it is returned for reuse even when the update throws.
  @Override
  public Object incrementUnlockRetry(final String profileGuid, final String gameAchievementId,
      final int achievementState, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnlockRetry.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, profileGuid);
        _argIndex = 2;
        // Slots follow the WHERE clause (profile_guid, state, name), not the method's parameter
        // order (profileGuid, gameAchievementId, achievementState). The state code therefore goes
        // in slot 2 and the name in slot 3.
        _stmt.bindLong(_argIndex, achievementState);
        _argIndex = 3;
        _stmt.bindString(_argIndex, gameAchievementId);
        __db.beginTransaction();
        try {
          // The count of changed rows is discarded. A call that matches no row finishes normally
          // and leaves the table as it was.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfIncrementUnlockRetry.release(_stmt);
        }
      }
    }, $completion);
  }

  // Adds one to notify_retry_count of the row matching the profile, name and state code. It
  // follows the same acquire, transaction and release order as incrementUnlockRetry.
  @Override
  public Object incrementNotifyRetry(final String profileGuid, final String gameAchievementId,
      final int achievementState, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementNotifyRetry.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, profileGuid);
        _argIndex = 2;
        // Here too the state code takes slot 2 and gameAchievementId takes slot 3, matching the
        // WHERE clause.
        _stmt.bindLong(_argIndex, achievementState);
        _argIndex = 3;
        _stmt.bindString(_argIndex, gameAchievementId);
        __db.beginTransaction();
        try {
          // The write and its commit happen inside the transaction. If executeUpdateDelete throws,
          // endTransaction rolls the change back.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfIncrementNotifyRetry.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the row for one profile and name and returns how many rows went. The result is 0 when
  // nothing matched, so callers can tell whether the entry existed.
  @Override
  public Object deleteEntry(final String profileGuid, final String gameAchievementId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntry.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, profileGuid);
        _argIndex = 2;
        _stmt.bindString(_argIndex, gameAchievementId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the affected-row count, which is boxed and returned only
          // after the transaction is marked successful.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // The statement is released after endTransaction, so its bindings are cleared only once
          // the delete is committed or rolled back.
          __preparedStmtOfDeleteEntry.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a Flow of the profile's row count. The count is re-queried whenever Room reports a
  // change to achievement_table. Invalidation is tracked per table, so writes for other profiles
  // also cause a re-query.
  @Override
  public Flow<Integer> observeCount(final String profileGuid) {
    final String _sql = "SELECT COUNT(*) FROM achievement_table WHERE profile_guid = ? ";
    // The query is acquired and bound once, outside the callable, and every emission reuses it.
    // That is why the finally block below only closes the cursor and leaves the release to
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    // The table array tells Room which table's changes should re-run the callable. A query
    // touching another table would need that name added here.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"achievement_table"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // COUNT(*) always returns one row, so the fallback 0 is reached only if the cursor
            // comes back empty.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is garbage collected. After that the callable
      // must not run again, since its statement would no longer be valid.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Flow version of getByStatesOrdered: one profile's rows in the given states, by
  // unlock_timestamp ascending, re-queried on every change to achievement_table. The state codes
  // are copied into the statement at call time, so changing the list afterwards does not change
  // what the Flow filters on.
  @Override
  public Flow<List<AchievementEntry>> observeByStates(final String profileGuid,
      final List<Integer> states) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM achievement_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE profile_guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND state IN (");
    // The IN list length is fixed when the Flow is created. Each re-run uses the same placeholders
    // and the same bound values.
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY unlock_timestamp ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    // A single bound query serves the Flow's whole lifetime, so it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    // State codes occupy slots 2 onward in list order. A null element fails here, before the Flow
    // is returned.
    for (int _item : states) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The callable runs once when collection starts and again after each invalidation of
    // achievement_table.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"achievement_table"}, new Callable<List<AchievementEntry>>() {
      @Override
      public List<AchievementEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          // Every emission is a newly built list, so lists already handed to collectors are not
          // changed later.
          final List<AchievementEntry> _result = new ArrayList<AchievementEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AchievementEntry _item_1;
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            // A state that cannot be converted makes this emission throw, which ends the Flow for
            // its collector with IllegalStateException.
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            _item_1 = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays bound for the next emission and
          // is released in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Flow of how many of the profile's rows have one of the given state codes. It is recounted
  // after each change to achievement_table, and an empty states list yields 0.
  @Override
  public Flow<Integer> observeCountByStates(final String profileGuid, final List<Integer> states) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM achievement_table WHERE profile_guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND state IN (");
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For two state codes the count has three slots: the profile GUID followed by the two codes.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    // Codes are bound once, in list order, starting at position 2.
    for (int _item : states) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The table array makes every write through this DAO's insert, update or delete re-run the
    // count.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"achievement_table"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // COUNT always returns a row, so this 0 is only a fallback for an empty cursor.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is collected, as in observeCount.
        _statement.release();
      }
    });
  }

  // Returns a Flow of one profile's rows whose state is in activeStates; waitingStates and
  // lockedStates only shape the sort. The first key puts waiting rows (0) before locked rows (1),
  // and rows in neither list get NULL, which sorts first under ascending order. Waiting rows then
  // go by unlock_timestamp newest first, and locked rows by locked_sort_order ascending, then
  // remote_create_timestamp newest first. If a state is in both lists, the first WHEN makes it
  // count as waiting.
  @Override
  public Flow<List<AchievementEntry>> observeSortedByStates(String profileGuid,
      List<Integer> activeStates, List<Integer> waitingStates, List<Integer> lockedStates) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("    SELECT * FROM achievement_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("    WHERE profile_guid = ");
    _stringBuilder.append("?");
    // Only activeStates filters rows. A row whose state is in waitingStates or lockedStates but
    // not in activeStates is never returned.
    _stringBuilder.append(" AND state IN (");
    final int _inputSize = activeStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ORDER BY");
    _stringBuilder.append("\n");
    // A CASE with no ELSE yields NULL for unmatched rows. For example, waiting rows W1 (unlock
    // 200) and W2 (300) and locked rows L1 (order 1, created 10), L2 (order 1, created 20) and L3
    // (order 0) come out as W2, W1, L3, L2, L1.
    _stringBuilder.append("        CASE");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN state IN (");
    final int _inputSize_1 = waitingStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") THEN 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN state IN (");
    final int _inputSize_2 = lockedStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(") THEN 1");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END,");
    _stringBuilder.append("\n");
    // Only waiting rows get a value for this key. Every other row gets NULL and ties with the
    // rest, so this key reorders only the waiting block.
    _stringBuilder.append("        CASE");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN state IN (");
    final int _inputSize_3 = waitingStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_3);
    _stringBuilder.append(") THEN unlock_timestamp");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END DESC,");
    _stringBuilder.append("\n");
    // Only locked rows get a sort order here, ascending, so a lower locked_sort_order appears
    // earlier among locked rows.
    _stringBuilder.append("        CASE");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN state IN (");
    final int _inputSize_4 = lockedStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_4);
    _stringBuilder.append(") THEN locked_sort_order");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END ASC,");
    _stringBuilder.append("\n");
    // For locked rows with equal locked_sort_order, the more recent remote_create_timestamp comes
    // first. A NULL creation time sorts last under DESC.
    _stringBuilder.append("        CASE");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHEN state IN (");
    final int _inputSize_5 = lockedStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_5);
    _stringBuilder.append(") THEN remote_create_timestamp");
    _stringBuilder.append("\n");
    _stringBuilder.append("        END DESC");
    _stringBuilder.append("\n");
    final String _sql = _stringBuilder.toString();
    // waitingStates appears twice and lockedStates three times in the SQL, so each list is
    // counted, and later bound, that many times. With 3 active, 1 waiting and 2 locked codes:
    // 1+3+1+2+1+2+2 = 12 slots.
    final int _argCount = 1 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Arguments are bound in the same order as the placeholder groups appear in the query.
    int _argIndex = 1;
    // Slot 1 holds the profile GUID, and the active codes follow from slot 2.
    _statement.bindString(_argIndex, profileGuid);
    _argIndex = 2;
    for (int _item : activeStates) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The first waiting group starts right after the active codes. With the sizes above it starts
    // at 2+3 = 5 and fills slot 5.
    _argIndex = 2 + _inputSize;
    for (int _item_1 : waitingStates) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    // The first locked group follows the first waiting group: 2+3+1 = 6, so it fills slots 6 and
    // 7.
    _argIndex = 2 + _inputSize + _inputSize_1;
    for (int _item_2 : lockedStates) {
      _statement.bindLong(_argIndex, _item_2);
      _argIndex++;
    }
    // The second waiting group feeds the unlock_timestamp CASE. It starts at 2+3+1+2 = 8.
    _argIndex = 2 + _inputSize + _inputSize_1 + _inputSize_2;
    for (int _item_3 : waitingStates) {
      _statement.bindLong(_argIndex, _item_3);
      _argIndex++;
    }
    // The second locked group feeds the locked_sort_order CASE. It starts at 2+3+1+2+1 = 9 and
    // fills slots 9 and 10.
    _argIndex = 2 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3;
    for (int _item_4 : lockedStates) {
      _statement.bindLong(_argIndex, _item_4);
      _argIndex++;
    }
    // The third locked group feeds the remote_create_timestamp CASE. It starts at 11 and fills 11
    // and 12, so its last slot equals _argCount.
    _argIndex = 2 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4;
    for (int _item_5 : lockedStates) {
      _statement.bindLong(_argIndex, _item_5);
      _argIndex++;
    }
    // The Flow re-runs this sort after every change to achievement_table, and the same bound query
    // is reused on each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"achievement_table"}, new Callable<List<AchievementEntry>>() {
      @Override
      public List<AchievementEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_guid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_description");
          final int _cursorIndexOfUnlockedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_description");
          final int _cursorIndexOfLockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_icon_url");
          final int _cursorIndexOfUnlockedIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked_icon_url");
          final int _cursorIndexOfUnlockTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_timestamp");
          final int _cursorIndexOfNotificationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_timestamp");
          final int _cursorIndexOfRemoteCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_create_timestamp");
          final int _cursorIndexOfAchievementType = CursorUtil.getColumnIndexOrThrow(_cursor, "achievement_type");
          final int _cursorIndexOfStatName = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_name");
          final int _cursorIndexOfStatThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stat_threshold_value");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUnlockRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_retry_count");
          final int _cursorIndexOfNotifyRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_retry_count");
          final int _cursorIndexOfLockedSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_sort_order");
          // Rows arrive already in the four-key order, and the loop keeps that order in the list.
          final List<AchievementEntry> _result = new ArrayList<AchievementEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AchievementEntry _item_6;
            final String _tmpProfileGuid;
            _tmpProfileGuid = _cursor.getString(_cursorIndexOfProfileGuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpLockedDescription;
            if (_cursor.isNull(_cursorIndexOfLockedDescription)) {
              _tmpLockedDescription = null;
            } else {
              _tmpLockedDescription = _cursor.getString(_cursorIndexOfLockedDescription);
            }
            final String _tmpUnlockedDescription;
            if (_cursor.isNull(_cursorIndexOfUnlockedDescription)) {
              _tmpUnlockedDescription = null;
            } else {
              _tmpUnlockedDescription = _cursor.getString(_cursorIndexOfUnlockedDescription);
            }
            final String _tmpLockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfLockedIconUrl)) {
              _tmpLockedIconUrl = null;
            } else {
              _tmpLockedIconUrl = _cursor.getString(_cursorIndexOfLockedIconUrl);
            }
            final String _tmpUnlockedIconUrl;
            if (_cursor.isNull(_cursorIndexOfUnlockedIconUrl)) {
              _tmpUnlockedIconUrl = null;
            } else {
              _tmpUnlockedIconUrl = _cursor.getString(_cursorIndexOfUnlockedIconUrl);
            }
            final Long _tmpUnlockTimestamp;
            if (_cursor.isNull(_cursorIndexOfUnlockTimestamp)) {
              _tmpUnlockTimestamp = null;
            } else {
              _tmpUnlockTimestamp = _cursor.getLong(_cursorIndexOfUnlockTimestamp);
            }
            final Long _tmpNotificationTimestamp;
            if (_cursor.isNull(_cursorIndexOfNotificationTimestamp)) {
              _tmpNotificationTimestamp = null;
            } else {
              _tmpNotificationTimestamp = _cursor.getLong(_cursorIndexOfNotificationTimestamp);
            }
            final Long _tmpRemoteCreateTimestamp;
            if (_cursor.isNull(_cursorIndexOfRemoteCreateTimestamp)) {
              _tmpRemoteCreateTimestamp = null;
            } else {
              _tmpRemoteCreateTimestamp = _cursor.getLong(_cursorIndexOfRemoteCreateTimestamp);
            }
            final AchievementType _tmpAchievementType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAchievementType);
            _tmpAchievementType = __converters.toAchievementType(_tmp);
            final String _tmpStatName;
            if (_cursor.isNull(_cursorIndexOfStatName)) {
              _tmpStatName = null;
            } else {
              _tmpStatName = _cursor.getString(_cursorIndexOfStatName);
            }
            final long _tmpStatThresholdValue;
            _tmpStatThresholdValue = _cursor.getLong(_cursorIndexOfStatThresholdValue);
            final AchievementState _tmpState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfState);
            // Unconvertible state integers end this emission with IllegalStateException, as in the
            // other observe methods.
            final AchievementState _tmp_2 = __converters.toAchievementState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.progression.achievements.db.AchievementState, but it was null.");
            } else {
              _tmpState = _tmp_2;
            }
            final int _tmpUnlockRetryCount;
            _tmpUnlockRetryCount = _cursor.getInt(_cursorIndexOfUnlockRetryCount);
            final int _tmpNotifyRetryCount;
            _tmpNotifyRetryCount = _cursor.getInt(_cursorIndexOfNotifyRetryCount);
            final int _tmpLockedSortOrder;
            _tmpLockedSortOrder = _cursor.getInt(_cursorIndexOfLockedSortOrder);
            _item_6 = new AchievementEntry(_tmpProfileGuid,_tmpName,_tmpTitle,_tmpLockedDescription,_tmpUnlockedDescription,_tmpLockedIconUrl,_tmpUnlockedIconUrl,_tmpUnlockTimestamp,_tmpNotificationTimestamp,_tmpRemoteCreateTimestamp,_tmpAchievementType,_tmpStatName,_tmpStatThresholdValue,_tmpState,_tmpUnlockRetryCount,_tmpNotifyRetryCount,_tmpLockedSortOrder);
            _result.add(_item_6);
          }
          return _result;
        } finally {
          // As in the other Flows, only the cursor is closed after each run. The bound statement
          // stays alive for the next one.
          _cursor.close();
        }
      }

      // Releases the query once the Flow's callable is garbage collected. From then on it must not
      // be queried again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
