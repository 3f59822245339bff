/*
 * Stores and reads social player rows in social_player_table for a Room database. One insertion
 * adapter writes a SocialPlayerEntry into twelve positional columns. Each query binds its
 * arguments into a pooled RoomSQLiteQuery and rebuilds SocialPlayerEntry objects from the cursor
 * with the same column-by-column decoding. Relationship, notification state and evidence values go
 * through one shared SocialTypeConverters instance, and PresenceStatus goes through the two local
 * string mappers, so every read must decode exactly what the insert encoded. Suspending queries
 * run once through CoroutinesRoom.execute and release their statement afterwards; Flow queries
 * re-run on every change to the table and hold their statement until the callable is finalized.
 * The higher-level operations are forwarded to SocialDao.DefaultImpls with this DAO as receiver,
 * and five of them are wrapped in withTransaction.
 */
package com.netflix.games.social.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netflix.games.social.PresenceStatus;
import com.netflix.games.social.SocialEventHandler;
import com.netflix.games.social.notification.SocialNotification;
import com.netflix.games.social.network.ServerPlayerEntry;
import com.netflix.games.social.ui.models.SocialPlayer;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements SocialDao against a single RoomDatabase. Each method either runs SQL on __db directly
 * or forwards to SocialDao.DefaultImpls with this instance, so those default bodies reach the
 * queries and the insert defined in this class.
 */
public final class SocialDao_Impl implements SocialDao {
  /**
   * Shared by the insertion adapter, every query callable, every flow and the withTransaction
   * wrappers; all reads and writes of this DAO go through this one database.
   */
  final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertEntry call; it pairs the INSERT text
   * from createQuery with the per-entry binding in bind.
   */
  private final EntityInsertionAdapter<SocialPlayerEntry> __insertionAdapterOfSocialPlayerEntry;

  /**
   * Single converter instance used both when binding values and when decoding cursor rows, so the
   * stored encodings of relationship, notification state and evidence lists are produced and read
   * back by the same code.
   */
  final SocialTypeConverters socialTypeConverters = new SocialTypeConverters();

  public SocialDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is created against the same __db, so its inserts take part in whatever
    // transaction insertEntry opens on that database.
    this.__insertionAdapterOfSocialPlayerEntry = new EntityInsertionAdapter<SocialPlayerEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that collides with an existing one on a uniqueness
        // constraint is deleted and written again whole, so an insert doubles as a full update of
        // every column. The twelve column names map by position to placeholders 1 to 12 used in
        // bind below, and the same names are looked up by every query in this class.
        return "INSERT OR REPLACE INTO `social_player_table` (`profile_ucid`,`ucid`,`handle`,`avatar_url`,`relationship`,`notification_state`,`presence`,`presence_latest_timestamp`,`presence_app_title`,`presence_app_id`,`player_blocked_timestamp`,`social_evidences`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per inserted entry with placeholders numbered from 1; the index order here
      // must follow the column list in createQuery exactly, or values land in the wrong columns
      // without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, SocialPlayerEntry value) {
        // profile_ucid and ucid are bound without a null check, so the entry must carry both;
        // every read path also fetches them without isNull.
        stmt.bindString(1, value.getProfileUcid());
        stmt.bindString(2, value.getUcid());
        // Nullable text columns bind SQL NULL explicitly instead of handing a null to bindString;
        // the readers test isNull on the same columns and turn NULL back into null.
        if (value.getHandle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHandle());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatarUrl());
        }
        // The relationship is stored as the converter's Integer, unboxed into bindLong, so a null
        // from the converter would throw NullPointerException before the insert runs.
        final Integer _tmp = socialTypeConverters.fromSocialPlayerState(value.getRelationship());
        stmt.bindLong(5, _tmp);
        // The notification state uses the same Integer-to-long path as the relationship; the
        // queries that filter on notification_state bind values from this same converter method so
        // that the comparisons match.
        final Integer _tmp_1 = socialTypeConverters.fromSocialNotificationState(value.getNotificationState());
        stmt.bindLong(6, _tmp_1);
        // Presence is stored as text through presenceStatusToString, so only ONLINE and OFFLINE
        // can be written; any other value throws IllegalArgumentException and the insert is
        // abandoned.
        final String _tmp_2 = presenceStatusToString(value.getPresence());
        stmt.bindString(7, _tmp_2);
        // The two timestamps and the app id are nullable boxed numbers: null becomes SQL NULL, and
        // any other value is unboxed into bindLong, with the Integer app id widened to long.
        if (value.getPresenceLatestTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPresenceLatestTimestamp());
        }
        if (value.getPresenceAppTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPresenceAppTitle());
        }
        if (value.getPresenceAppId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPresenceAppId());
        }
        if (value.getPlayerBlockedTimestamp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPlayerBlockedTimestamp());
        }
        // The whole evidence list is serialized into one string by the converter and bound without
        // a null check, so the converter must return non-null text; it is read back from the same
        // column with fromSocialEvidenceList.
        final String _tmp_3 = socialTypeConverters.toSocialEvidenceList(value.getSocialEvidences());
        stmt.bindString(12, _tmp_3);
      }
    };
  }

  /**
   * Returns no converter classes for the database to supply, since SocialTypeConverters is created
   * directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps PresenceStatus to the text kept in the presence column. The strings must match
   * presenceStatusFromString exactly: ONLINE is written as "ONLINE" and read back as
   * PresenceStatus.ONLINE. A null argument fails in the switch itself with NullPointerException,
   * before the default branch is reached.
   */
  String presenceStatusToString(final PresenceStatus _value) {
    switch (_value) {
      case ONLINE: {
        return "ONLINE";
      }
      case OFFLINE: {
        return "OFFLINE";
      }
      // Reached only by a PresenceStatus constant not listed above; adding a constant needs a case
      // here and a matching case in presenceStatusFromString, or rows carrying it can be neither
      // written nor read.
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Inverse of presenceStatusToString, used for every row read by this class. The match is
   * case-sensitive, so a stored "online" throws IllegalArgumentException, and a null string throws
   * NullPointerException from the switch; either way the whole query fails rather than skipping
   * the row.
   */
  PresenceStatus presenceStatusFromString(final String _value) {
    switch (_value) {
      case "ONLINE": {
        return PresenceStatus.ONLINE;
      }
      case "OFFLINE": {
        return PresenceStatus.OFFLINE;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Blocking insert of one entry. assertNotSuspendingTransaction throws IllegalStateException if
   * called from a coroutine context inherited from a suspending Room transaction, then the insert
   * runs inside its own begin, mark-successful, end sequence.
   */
  @Override
  public void insertEntry(final SocialPlayerEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSocialPlayerEntry.insert(entry);
      // Marked successful only after insert returns, so an exception from bind or from SQLite
      // leaves the transaction unmarked and it is rolled back when ended.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path; it commits when setTransactionSuccessful was reached and rolls back
      // otherwise, and it must follow beginTransaction one for one.
      __db.endTransaction();
    }
  }

  /**
   * Forwards to the interface's default body, passing this instance so that body can use the
   * queries implemented here; the continuation is handed through unchanged.
   */
  @Override
  public Object printAll(final UserProfile profile, Continuation<? super Unit> continuation) {
    return SocialDao.DefaultImpls.printAll(SocialDao_Impl.this, profile, continuation);
  }

  /**
   * Suspending read of one profile's rows whose relationship equals any value in the list. The SQL
   * is built on each call because the IN list needs one placeholder per element: for three
   * relationships it ends with "relationship IN (?,?,?)" and _argCount is 1 + 3 = 4.
   */
  @Override
  public Object getEntriesByRelationship(final String profileUcid,
      final List<? extends SocialRelationship> relationship, Continuation<? super List<SocialPlayerEntry>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM social_player_table WHERE profile_ucid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND relationship IN (");
    // With an empty list the text becomes "relationship IN ()" and _argCount is 1; SQLite accepts
    // an empty IN list and it matches no row, so the result is an empty list.
    final int _inputSize = relationship.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    // acquire returns a query object from Room's pool sized for _argCount bindings; it is returned
    // with release in the finally block of call, after the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Index 1 is the profile; the relationship values then fill indexes 2 onward in list iteration
    // order, which is the order of the appended placeholders.
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    for (SocialRelationship _item : relationship) {
      // Each relationship becomes the converter's integer, the same encoding the insert adapter
      // stores, so a value encoded differently here would simply match no row.
      final Integer _tmp = socialTypeConverters.fromSocialPlayerState(_item);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex ++;
    }
    // Ties coroutine cancellation to a platform CancellationSignal so that cancelling the caller
    // can cancel the pending work.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction; execute runs the callable on a Room
    // dispatcher and resumes the continuation with the list it returns.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SocialPlayerEntry>>() {
      @Override
      public List<SocialPlayerEntry> call() throws Exception {
        // maybeCopy is false, so the live cursor is iterated directly instead of being copied into
        // memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, not per row;
          // getColumnIndexOrThrow throws IllegalArgumentException if any of these twelve names is
          // missing, so renaming a column means changing these strings and the INSERT text
          // together.
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          // getCount gives the exact number of matching rows, so the list is sized once and never
          // grows while filling.
          final List<SocialPlayerEntry> _result = new ArrayList<SocialPlayerEntry>(_cursor.getCount());
          // Each row is read into locals and then passed positionally to the twelve-argument
          // constructor, so reordering SocialPlayerEntry's parameters would silently swap fields
          // in every mapping block of this class.
          while(_cursor.moveToNext()) {
            final SocialPlayerEntry _item;
            final String _tmpProfileUcid;
            // Read without isNull because the insert adapter never writes NULL into profile_ucid
            // or ucid.
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            // isNull is tested before reading; for the numeric columns further down this matters
            // because getLong and getInt would turn a NULL into 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp;
            // The relationship is read as an int and decoded; if the converter returns null for
            // the stored number, the row raises IllegalStateException and the whole query fails
            // instead of building an entry with a null relationship.
            _tmp = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_1 = socialTypeConverters.toSocialPlayerState(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_1;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_2;
            // Notification state is decoded without a null check, so whatever the converter
            // returns, null included, goes straight into the constructor.
            _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_2);
            final PresenceStatus _tmpPresence;
            final String _tmp_3;
            // Presence text is decoded by presenceStatusFromString, so a stored value other than
            // ONLINE or OFFLINE aborts the whole query with IllegalArgumentException.
            _tmp_3 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_3);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            // Read as an Integer through getInt because the insert adapter writes this column from
            // an Integer, so stored values fit the int range.
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_4;
            // The evidence string is read without isNull and handed to the converter, which
            // rebuilds the list written by toSocialEvidenceList.
            _tmp_4 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_4);
            _item = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
            _result.add(_item);
          }
          // An empty list, not null, is returned when no row matches.
          return _result;
        } finally {
          // Both the cursor and the pooled statement are released even when a decode step throws;
          // the statement is not needed again because this query runs only once.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Observable form of the relationship query for a single value: the IN list holds one fixed
   * placeholder, so the SQL text is constant and both arguments are bound once, before the flow is
   * created.
   */
  @Override
  public Flow<List<SocialPlayerEntry>> getEntriesByRelationshipFlow(final String profileUcid,
      final SocialRelationship relationship) {
    final String _sql = "SELECT * FROM social_player_table WHERE profile_ucid = ? and relationship IN (?)";
    // Acquired once per flow rather than once per emission; the same bound statement serves every
    // re-query of this flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    final Integer _tmp = socialTypeConverters.fromSocialPlayerState(relationship);
    _statement.bindLong(_argIndex, _tmp);
    // createFlow re-runs the callable each time social_player_table is invalidated and emits the
    // fresh list; the flow is cold, so nothing runs until it is collected.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"social_player_table"}, new Callable<List<SocialPlayerEntry>>() {
      @Override
      public List<SocialPlayerEntry> call() throws Exception {
        // Only the cursor is closed after each run, because the statement stays bound for the next
        // emission and is released later in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final List<SocialPlayerEntry> _result = new ArrayList<SocialPlayerEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SocialPlayerEntry _item;
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            // A row whose relationship cannot be decoded throws inside the flow, which ends
            // collection with that exception rather than skipping the row.
            final SocialRelationship _tmpRelationship;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_2 = socialTypeConverters.toSocialPlayerState(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_2;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_3);
            final PresenceStatus _tmpPresence;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_4);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_5);
            _item = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
            _result.add(_item);
          }
          // Every emission is a new list; when the filter matches nothing the flow emits an empty
          // list instead of staying silent.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to Room only when this callable is garbage-collected,
      // because the flow may re-query at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspending single-row lookup by profile and ucid; the statement is released after this one
   * read, and the result is null when no row matches.
   */
  @Override
  public Object getEntry(final String profileUcid, final String ucid,
      Continuation<? super SocialPlayerEntry> continuation) {
    final String _sql = "SELECT * FROM social_player_table WHERE profile_ucid = ? and ucid = ?";
    // Two fixed placeholders, 1 for the profile and 2 for the player ucid, both bound as text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    _statement.bindString(_argIndex, ucid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SocialPlayerEntry>() {
      @Override
      public SocialPlayerEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final SocialPlayerEntry _result;
          // moveToFirst reads only the first row; if several rows shared this profile_ucid and
          // ucid, the others would be ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_1 = socialTypeConverters.toSocialPlayerState(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_1;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_2);
            final PresenceStatus _tmpPresence;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_3);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_4);
            _result = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
          } else {
            // No matching row yields null rather than an exception, so callers must handle a
            // missing player.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the statement are freed after the single read whether or not a row was
          // found or decoding failed.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reads every row of every profile; unlike getAllEntries it binds nothing, which is why the
   * query is acquired with zero arguments.
   */
  @Override
  public Object getAll(Continuation<? super List<SocialPlayerEntry>> continuation) {
    final String _sql = "SELECT * FROM social_player_table ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SocialPlayerEntry>>() {
      @Override
      public List<SocialPlayerEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final List<SocialPlayerEntry> _result = new ArrayList<SocialPlayerEntry>(_cursor.getCount());
          // The query has no ORDER BY, so rows arrive in whatever order SQLite returns them and
          // callers must not rely on any ordering.
          while(_cursor.moveToNext()) {
            final SocialPlayerEntry _item;
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_1 = socialTypeConverters.toSocialPlayerState(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_1;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_2);
            final PresenceStatus _tmpPresence;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_3);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_4);
            _item = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspending read of all rows for one profile_ucid, bound at index 1; other profiles' rows are
   * excluded.
   */
  @Override
  public Object getAllEntries(final String profileUcid,
      Continuation<? super List<SocialPlayerEntry>> continuation) {
    final String _sql = "SELECT * FROM social_player_table WHERE profile_ucid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SocialPlayerEntry>>() {
      @Override
      public List<SocialPlayerEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          // For a profile with no rows getCount is 0, the loop body never runs, and an empty list
          // is returned.
          final List<SocialPlayerEntry> _result = new ArrayList<SocialPlayerEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SocialPlayerEntry _item;
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_1 = socialTypeConverters.toSocialPlayerState(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_1;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_2);
            final PresenceStatus _tmpPresence;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_3);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_4);
            _item = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Observes a single row by profile and ucid; each table change re-runs the lookup and emits the
   * current entry, or null while no such row exists.
   */
  @Override
  public Flow<SocialPlayerEntry> getEntryFlow(final String profileUcid, final String ucid) {
    final String _sql = "SELECT * FROM social_player_table WHERE profile_ucid = ? and ucid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    _statement.bindString(_argIndex, ucid);
    // The observed table list holds only social_player_table, so a write to any row of the table,
    // even another profile's, triggers a re-query of this one row.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"social_player_table"}, new Callable<SocialPlayerEntry>() {
      @Override
      public SocialPlayerEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final SocialPlayerEntry _result;
          // Only the first matching row is decoded; when the cursor is empty the flow emits null
          // instead of finishing.
          if(_cursor.moveToFirst()) {
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_1 = socialTypeConverters.toSocialPlayerState(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_1;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_2);
            final PresenceStatus _tmpPresence;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_3);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_4);
            _result = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each emission, while the statement stays bound for later
          // re-queries.
          _cursor.close();
        }
      }

      // Releases the statement shared by every re-query of this flow, once this callable is no
      // longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes one profile's row with a given handle. The handle is bound with bindString, so the
   * lookup needs a non-null handle, and rows whose handle column is NULL never satisfy "handle =
   * ?".
   */
  @Override
  public Flow<SocialPlayerEntry> getEntryByHandleFlow(final String profileUcid,
      final String handle) {
    final String _sql = "SELECT * FROM social_player_table WHERE profile_ucid = ? and handle = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    _statement.bindString(_argIndex, handle);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"social_player_table"}, new Callable<SocialPlayerEntry>() {
      @Override
      public SocialPlayerEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final SocialPlayerEntry _result;
          // If two rows of a profile share a handle, only the first one the cursor returns is
          // emitted, and without ORDER BY that choice is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_1 = socialTypeConverters.toSocialPlayerState(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_1;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_2);
            final PresenceStatus _tmpPresence;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_3);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_4);
            _result = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // As in the other flows, only the cursor is closed here; the statement is released in
          // finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspending read of one profile's rows whose notification_state equals either of two given
   * states. Passing the same state twice is allowed and acts like a single equality test.
   */
  @Override
  public Object getUnacknowledgedNotifications(final String profileUcid,
      final SocialNotificationState state1, final SocialNotificationState state2,
      Continuation<? super List<SocialPlayerEntry>> continuation) {
    // Fixed SQL with three placeholders, in order the profile, state1 and state2; the parentheses
    // keep the OR inside the profile filter, so rows of other profiles in state2 are not returned.
    final String _sql = "\n        SELECT * FROM social_player_table\n        WHERE\n        profile_ucid = ?\n        AND\n        (notification_state = ?\n        OR\n        notification_state = ?)\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    // Both states pass through the same converter method the insert adapter uses for
    // notification_state, so the compared integers match what is stored.
    final Integer _tmp = socialTypeConverters.fromSocialNotificationState(state1);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final Integer _tmp_1 = socialTypeConverters.fromSocialNotificationState(state2);
    _statement.bindLong(_argIndex, _tmp_1);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SocialPlayerEntry>>() {
      @Override
      public List<SocialPlayerEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final List<SocialPlayerEntry> _result = new ArrayList<SocialPlayerEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SocialPlayerEntry _item;
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_3 = socialTypeConverters.toSocialPlayerState(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_3;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_4);
            final PresenceStatus _tmpPresence;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_5);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_6);
            _item = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
            _result.add(_item);
          }
          // Rows come back as full entries, so callers can see each row's relationship alongside
          // the notification state that matched.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Tells whether the table holds any row at all, across every profile, without decoding an entry.
   */
  @Override
  public Object hasEntries(Continuation<? super Boolean> continuation) {
    // EXISTS stops at the first row it finds and always produces exactly one result row, holding 0
    // or 1 in column 0.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM social_player_table)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // The single EXISTS row is always present; the false branch only covers a cursor with no
          // row.
          if(_cursor.moveToFirst()) {
            // Any non-zero value counts as true, so 1 from EXISTS means the table is not empty.
            _result = _cursor.getInt(0) != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Observes one profile's rows that match either branch: relationship in the given list with
   * notificationState, or relationship equal to otherRelationship with otherNotificationState. The
   * SQL is rebuilt on each call because the list length sets how many placeholders the IN clause
   * gets.
   */
  @Override
  public Flow<List<SocialPlayerEntry>> getNotificationsInternalFlow(final String profileUcid,
      final List<? extends SocialRelationship> relationships, final SocialNotificationState notificationState,
      final SocialRelationship otherRelationship, final SocialNotificationState otherNotificationState) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM social_player_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("        profile_ucid = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND");
    _stringBuilder.append("\n");
    // The double opening parenthesis starts the OR group, so both branches stay under the
    // profile_ucid filter above.
    _stringBuilder.append("        ((relationship IN (");
    // With an empty list the first branch becomes "relationship IN ()", which matches nothing, so
    // only the otherRelationship branch can return rows.
    final int _inputSize = relationships.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND notification_state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        OR");
    _stringBuilder.append("\n");
    _stringBuilder.append("        (relationship = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND notification_state = ");
    _stringBuilder.append("?");
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Four fixed placeholders plus one per list element. For two relationships the order is
    // profile 1, list 2 and 3, notificationState 4, otherRelationship 5, otherNotificationState 6,
    // and _argCount is 4 + 2 = 6.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    for (SocialRelationship _item : relationships) {
      final Integer _tmp = socialTypeConverters.fromSocialPlayerState(_item);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex ++;
    }
    // The index is recomputed from _inputSize rather than carried over from the loop; both give 2
    // + _inputSize, so for an empty list notificationState is bound at index 2.
    _argIndex = 2 + _inputSize;
    final Integer _tmp_1 = socialTypeConverters.fromSocialNotificationState(notificationState);
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 3 + _inputSize;
    final Integer _tmp_2 = socialTypeConverters.fromSocialPlayerState(otherRelationship);
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 4 + _inputSize;
    final Integer _tmp_3 = socialTypeConverters.fromSocialNotificationState(otherNotificationState);
    _statement.bindLong(_argIndex, _tmp_3);
    // The statement bound above is captured by the flow and reused on each re-query, so the filter
    // values stay fixed for the life of the flow.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"social_player_table"}, new Callable<List<SocialPlayerEntry>>() {
      @Override
      public List<SocialPlayerEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final List<SocialPlayerEntry> _result = new ArrayList<SocialPlayerEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SocialPlayerEntry _item;
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_5 = socialTypeConverters.toSocialPlayerState(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_5;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_6);
            final PresenceStatus _tmpPresence;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_7);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_8);
            _item = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing only the cursor keeps the bound statement usable for the next invalidation of
          // the table.
          _cursor.close();
        }
      }

      // Returns the shared statement to Room's pool once the callable becomes unreachable, ending
      // its use by this flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot suspending form of getNotificationsInternalFlow, with the same SQL text and the same
   * binding order; here the statement is released right after the single read.
   */
  @Override
  public Object getNotificationsInternal(final String profileUcid,
      final List<? extends SocialRelationship> relationships, final SocialNotificationState notificationState,
      final SocialRelationship otherRelationship, final SocialNotificationState otherNotificationState,
      Continuation<? super List<SocialPlayerEntry>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM social_player_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("        profile_ucid = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ((relationship IN (");
    final int _inputSize = relationships.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND notification_state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        OR");
    _stringBuilder.append("\n");
    _stringBuilder.append("        (relationship = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND notification_state = ");
    _stringBuilder.append("?");
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Same count rule as the flow version: with one relationship in the list _argCount is 5, and
    // the three trailing values go to indexes 3, 4 and 5.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, profileUcid);
    _argIndex = 2;
    for (SocialRelationship _item : relationships) {
      final Integer _tmp = socialTypeConverters.fromSocialPlayerState(_item);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    final Integer _tmp_1 = socialTypeConverters.fromSocialNotificationState(notificationState);
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 3 + _inputSize;
    final Integer _tmp_2 = socialTypeConverters.fromSocialPlayerState(otherRelationship);
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 4 + _inputSize;
    final Integer _tmp_3 = socialTypeConverters.fromSocialNotificationState(otherNotificationState);
    _statement.bindLong(_argIndex, _tmp_3);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SocialPlayerEntry>>() {
      @Override
      public List<SocialPlayerEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_ucid");
          final int _cursorIndexOfUcid = CursorUtil.getColumnIndexOrThrow(_cursor, "ucid");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfNotificationState = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_state");
          final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
          final int _cursorIndexOfPresenceLatestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_latest_timestamp");
          final int _cursorIndexOfPresenceAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_title");
          final int _cursorIndexOfPresenceAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_app_id");
          final int _cursorIndexOfPlayerBlockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "player_blocked_timestamp");
          final int _cursorIndexOfSocialEvidences = CursorUtil.getColumnIndexOrThrow(_cursor, "social_evidences");
          final List<SocialPlayerEntry> _result = new ArrayList<SocialPlayerEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SocialPlayerEntry _item;
            final String _tmpProfileUcid;
            _tmpProfileUcid = _cursor.getString(_cursorIndexOfProfileUcid);
            final String _tmpUcid;
            _tmpUcid = _cursor.getString(_cursorIndexOfUcid);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final SocialRelationship _tmpRelationship;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRelationship);
            final SocialRelationship _tmp_5 = socialTypeConverters.toSocialPlayerState(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected non-null com.netflix.games.social.db.SocialRelationship, but it was null.");
            } else {
              _tmpRelationship = _tmp_5;
            }
            final SocialNotificationState _tmpNotificationState;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfNotificationState);
            _tmpNotificationState = socialTypeConverters.toSocialNotificationState(_tmp_6);
            final PresenceStatus _tmpPresence;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPresence);
            _tmpPresence = presenceStatusFromString(_tmp_7);
            final Long _tmpPresenceLatestTimestamp;
            if (_cursor.isNull(_cursorIndexOfPresenceLatestTimestamp)) {
              _tmpPresenceLatestTimestamp = null;
            } else {
              _tmpPresenceLatestTimestamp = _cursor.getLong(_cursorIndexOfPresenceLatestTimestamp);
            }
            final String _tmpPresenceAppTitle;
            if (_cursor.isNull(_cursorIndexOfPresenceAppTitle)) {
              _tmpPresenceAppTitle = null;
            } else {
              _tmpPresenceAppTitle = _cursor.getString(_cursorIndexOfPresenceAppTitle);
            }
            final Integer _tmpPresenceAppId;
            if (_cursor.isNull(_cursorIndexOfPresenceAppId)) {
              _tmpPresenceAppId = null;
            } else {
              _tmpPresenceAppId = _cursor.getInt(_cursorIndexOfPresenceAppId);
            }
            final Long _tmpPlayerBlockedTimestamp;
            if (_cursor.isNull(_cursorIndexOfPlayerBlockedTimestamp)) {
              _tmpPlayerBlockedTimestamp = null;
            } else {
              _tmpPlayerBlockedTimestamp = _cursor.getLong(_cursorIndexOfPlayerBlockedTimestamp);
            }
            final List<SocialEvidence> _tmpSocialEvidences;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfSocialEvidences);
            _tmpSocialEvidences = socialTypeConverters.fromSocialEvidenceList(_tmp_8);
            _item = new SocialPlayerEntry(_tmpProfileUcid,_tmpUcid,_tmpHandle,_tmpAvatarUrl,_tmpRelationship,_tmpNotificationState,_tmpPresence,_tmpPresenceLatestTimestamp,_tmpPresenceAppTitle,_tmpPresenceAppId,_tmpPlayerBlockedTimestamp,_tmpSocialEvidences);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally because no further run of this query will use the statement.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Forwards to the interface's default body with this instance, so the notification flow it
   * returns is built from the queries of this class.
   */
  @Override
  public Flow<List<SocialNotification>> getNotificationsFlow(final String profileUcid) {
    return SocialDao.DefaultImpls.getNotificationsFlow(this, profileUcid);
  }

  /**
   * Suspending counterpart of getNotificationsFlow, forwarded the same way with the caller's
   * continuation passed through.
   */
  @Override
  public Object getNotifications(final String profileUcid, Continuation<? super List<SocialNotification>> continuation) {
    return SocialDao.DefaultImpls.getNotifications(this, profileUcid, continuation);
  }

  /**
   * Forwards to the default body, which can build its SocialPlayer flow on top of the entry flows
   * defined here.
   */
  @Override
  public Flow<List<SocialPlayer>> getSocialPlayersFlow(final String profileUcid,
      final SocialRelationship relationship) {
    return SocialDao.DefaultImpls.getSocialPlayersFlow(this, profileUcid, relationship);
  }

  /**
   * Forwards the single-player lookup to the default body, passing the continuation through
   * unchanged.
   */
  @Override
  public Object getSocialPlayer(final String profileUcid, final String ucid,
      Continuation<? super SocialPlayer> continuation) {
    return SocialDao.DefaultImpls.getSocialPlayer(this, profileUcid, ucid, continuation);
  }

  /**
   * Flow form of getSocialPlayer, forwarded with this instance as receiver.
   */
  @Override
  public Flow<SocialPlayer> getSocialPlayerFlow(final String profileUcid, final String ucid) {
    return SocialDao.DefaultImpls.getSocialPlayerFlow(this, profileUcid, ucid);
  }

  /**
   * Handle-keyed variant forwarded to the default body, which can observe getEntryByHandleFlow
   * defined above.
   */
  @Override
  public Flow<SocialPlayer> getSocialPlayerByHandleFlow(final String profileUcid, final String handle) {
    return SocialDao.DefaultImpls.getSocialPlayerByHandleFlow(this, profileUcid, handle);
  }

  /**
   * Runs the default update body inside withTransaction on __db, so the reads and writes it makes
   * through this DAO commit or roll back together. The lambda's parameter is the continuation
   * inside the transaction and is passed to the body in place of the outer one.
   */
  @Override
  public Object updateOnNrtsRelationshipEvent(final String profileUcid, final String ucid,
      final SocialRelationship relationship, final SocialEventHandler handler, final Function1<? super Continuation<? super Integer>, ?> function,
      Continuation<? super SocialPlayerEntry> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        transactionContinuation -> SocialDao.DefaultImpls.updateOnNrtsRelationshipEvent(this, profileUcid, ucid,
            relationship, handler, function, transactionContinuation), continuation);
  }

  /**
   * Presence changes go through the same transactional wrapper; presenceTimestamp and
   * presenceAppId may be null, matching the nullable presence columns written by the insert
   * adapter.
   */
  @Override
  public Object updateOnNrtsPresenceEvent(final String profileUcid, final String ucid,
      final PresenceStatus presence, final Long presenceTimestamp, final Integer presenceAppId,
      final SocialEventHandler handler, final Function1<? super Continuation<? super Integer>, ?> function,
      Continuation<? super SocialPlayerEntry> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        transactionContinuation -> SocialDao.DefaultImpls.updateOnNrtsPresenceEvent(this, profileUcid, ucid,
            presence, presenceTimestamp, presenceAppId, handler, function, transactionContinuation), continuation);
  }

  /**
   * A single server entry is applied inside one transaction, so the default body's lookup and
   * write see no change from other writers in between.
   */
  @Override
  public Object insertServerEntry(final ServerPlayerEntry serverEntry, final SocialEventHandler handler,
      final Function1<? super Continuation<? super Integer>, ?> function,
      Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        transactionContinuation -> SocialDao.DefaultImpls.insertServerEntry(this, serverEntry, handler, function,
            transactionContinuation), continuation);
  }

  /**
   * A whole server list is applied in one transaction, so if the body throws part way, none of the
   * rows it wrote through __db are kept.
   */
  @Override
  public Object insertServerList(final String profileUcid, final List<ServerPlayerEntry> serverEntries,
      final SocialEventHandler handler, final SocialRelationship relationship,
      final Function1<? super Continuation<? super Integer>, ?> function,
      Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        transactionContinuation -> SocialDao.DefaultImpls.insertServerList(this, profileUcid, serverEntries,
            handler, relationship, function, transactionContinuation), continuation);
  }

  /**
   * The notifications for a profile are processed inside one transaction, so the state updates
   * they cause are committed together or not at all.
   */
  @Override
  public Object onNotified(final String profileUcid, final List<SocialNotification> notifications,
      final SocialEventHandler handler, final Function1<? super Continuation<? super Integer>, ?> function,
      Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        transactionContinuation -> SocialDao.DefaultImpls.onNotified(this, profileUcid, notifications, handler,
            function, transactionContinuation), continuation);
  }

  /**
   * Unlike the five methods above, this one calls the default body directly and opens no
   * transaction itself; whether its steps run atomically depends on the context it is called from.
   */
  @Override
  public Object insertAndTriggerOnUpdate(final SocialPlayerEntry entry,
      final SocialPlayerEntry existingEntry, final SocialEventHandler handler, final boolean notify,
      final Function1<? super Continuation<? super Integer>, ?> function,
      Continuation<? super Unit> continuation) {
    return SocialDao.DefaultImpls.insertAndTriggerOnUpdate(this, entry, existingEntry, handler, notify, function, continuation);
  }
}
