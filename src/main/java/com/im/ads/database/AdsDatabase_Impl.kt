/*
 * Implements AdsDatabase on SQLite with a single custom_ads table, and hands out one lazily built
 * DAO. createOpenHelper passes a RoomOpenHelper delegate to the configured factory, so table
 * creation, schema validation and open callbacks run when the file is first opened. The
 * invalidation tracker watches custom_ads so observers can learn of writes. clearAllTables empties
 * that table inside a transaction, then checkpoints and vacuums the file. The identity hash
 * written to room_master_table is the same one handed to RoomOpenHelper, which checks the stored
 * value when the file is opened.
 */
package com.im.ads.database

import android.os.Build
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.ads.custom.CustomAdDao
import app.ads.custom.CustomAdsDao_Impl

@Suppress("DEPRECATION")
public class AdsDatabase_Impl : AdsDatabase() {
  /**
   * Built on the first getAdsDao call and reused after that, so every caller shares one DAO bound
   * to this database.
   */
  private val _adsDao: Lazy<CustomAdsDao_Impl> = lazy {
    CustomAdsDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 given here is the schema version; opening a file stored at another version sends
    // RoomOpenHelper down its migration path.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Types and NOT NULL flags here must agree with onValidateSchema below, or the next open
        // fails validation; adId is the primary key, so a second row with the same adId conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `custom_ads` (`adId` TEXT NOT NULL, `title` TEXT, `description` TEXT, `logo` TEXT, `bgImage` TEXT, `size` TEXT NOT NULL, `ctaTxt` TEXT, `redirectUrl` TEXT NOT NULL, `expireDateInMilli` INTEGER NOT NULL, `renderedCount` INTEGER NOT NULL, `renderCap` INTEGER NOT NULL, PRIMARY KEY(`adId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Keeps the schema identity in one fixed row; INSERT OR REPLACE leaves a single row even
        // if creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ec91e49c96ce1cc093366c8cadbce88')")
      }

      // Used on destructive migration: drops the table, then tells each registered callback, in
      // order, that the data is gone.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `custom_ads`")
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // Runs only when the file is first created, after createAllTables, and forwards to each
      // registered callback in order.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase must be set before internalInitInvalidationTracker and callbacks, which use it.
        mDatabase = db
        // Tracking is set up on this connection before any user callback runs.
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
        // Removes any full-text-search sync triggers left by an older schema after a migration.
        dropFtsSyncTriggers(db)
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Expected shape of custom_ads: the boolean is NOT NULL, the int is the primary-key
        // position (1 only for adId, 0 elsewhere), and no column has a default.
        val _columnsCustomAds: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(11)
        _columnsCustomAds.put("adId", TableInfo.Column("adId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("logo", TableInfo.Column("logo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("bgImage", TableInfo.Column("bgImage", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("size", TableInfo.Column("size", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("ctaTxt", TableInfo.Column("ctaTxt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("redirectUrl", TableInfo.Column("redirectUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("expireDateInMilli", TableInfo.Column("expireDateInMilli", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("renderedCount", TableInfo.Column("renderedCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomAds.put("renderCap", TableInfo.Column("renderCap", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomAds: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCustomAds: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCustomAds: TableInfo = TableInfo("custom_ads", _columnsCustomAds,
            _foreignKeysCustomAds, _indicesCustomAds)
        // Reads the columns, foreign keys and indices actually present in the open file.
        val _existingCustomAds: TableInfo = TableInfo.read(db, "custom_ads")
        // Any difference, for example renderCap stored as nullable, gives a failed result carrying
        // both descriptions, and the database does not open.
        if (!_infoCustomAds.equals(_existingCustomAds)) {
          return RoomOpenHelper.ValidationResult(false,
              "custom_ads(com.im.ads.database.entities.CustomAdsData).\n"
                  + " Expected:\n" + _infoCustomAds + "\n"
                  + " Found:\n" + _existingCustomAds)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "8ec91e49c96ce1cc093366c8cadbce88", "2eb3c2b851577c08fbb414c4a77a5356")
    // Passes the database name and the callback above to the factory from config; a null name
    // gives an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * No shadow tables or views map to other tables; custom_ads is the only table tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0),
      "custom_ads")

  public override fun clearAllTables() {
    // The delete and VACUUM block, so calling this on the main thread throws.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    // Before API 21 deferred foreign keys are unavailable, so foreign-key checks are switched off
    // around the delete instead.
    val _supportsDeferForeignKeys: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE")
      }
      super.beginTransaction()
      if (_supportsDeferForeignKeys) {
        // Deferred checks last only until this transaction commits.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      }
      _db.execSQL("DELETE FROM `custom_ads`")
      super.setTransactionSuccessful()
    } finally {
      // Runs even when the delete throws, so the transaction is always ended and foreign keys are
      // switched back on.
      super.endTransaction()
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE")
      }
      // Moves write-ahead log content into the main file so VACUUM can shrink it; the cursor is
      // closed at once because no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is still
      // open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    // Maps the DAO class to the converter classes it needs, here an empty list.
    _typeConvertersMap.put(CustomAdDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Version 1 has no auto-migrations, so this set and the list below stay empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same lazily built instance on every call.
   */
  public override fun getAdsDao(): CustomAdDao = _adsDao.value
}
