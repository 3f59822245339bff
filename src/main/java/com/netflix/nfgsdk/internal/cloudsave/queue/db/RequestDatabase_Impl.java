/*
 * Builds the queue's SQLite database for Room. createOpenHelper supplies the callback that creates
 * the schema and, on open, hands the database to Room and starts its invalidation tracker.
 * createInvalidationTracker watches request_table, the one table here, and requestDao lazily
 * creates one RequestDao_Impl that every caller shares. clearAllTables empties the queue and then
 * compacts the database file.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestDatabase_Impl extends RequestDatabase {
  // Volatile so that the unlocked check in requestDao sees a DAO fully built by another thread.
  private volatile RequestDao _requestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) is schema version 1, matching the @Database version. Room checks the two hash
    // strings that follow against room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every column except payload is NOT NULL, and key is the primary key the DAO's
        // insert-or-replace and delete rely on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `request_table` (`user` TEXT NOT NULL, `slot` TEXT NOT NULL, `payload` TEXT, `timestamp` INTEGER NOT NULL, `key` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b1e2c9d4a6f8e0b3c5d7a9f1e2b4c6d')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `request_table`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts because the tracker works on the database
        // that was just opened.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7b1e2c9d4a6f8e0b3c5d7a9f1e2b4c6d", "d6c4b2e1f9a7c5e3b0d8f6a4c2e9b7a1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no views or shadow tables to map, so both maps are empty and request_table is the
    // only table tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "request_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `request_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint runs, and VACUUM follows only when no
      // transaction is open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RequestDao requestDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
    // inside the lock stops two threads from each building one.
    if (_requestDao != null) {
      return _requestDao;
    } else {
      synchronized(this) {
        if(_requestDao == null) {
          _requestDao = new RequestDao_Impl(this);
        }
        return _requestDao;
      }
    }
  }
}
