/*
 * Supplies the concrete Room database behind ContactDatabase: it creates, drops, validates and
 * clears ten tables and hands out the two DAOs. Room calls createOpenHelper once, which wraps a
 * RoomOpenHelper around a delegate at schema version 6. That helper runs createAllTables for a
 * fresh file, migrations or dropAllTables for an older one, then onValidateSchema, and last
 * onOpen. The hash given to RoomOpenHelper, the row written to room_master_table, the CREATE TABLE
 * statements, the validation blocks and the tracker's table list all describe one schema, so a
 * schema change must touch each of them together.
 */
package com.im.contactapp.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.spam.RestrictedNumberDao
import app.data.spam.RestrictedNumberDao_Impl
import app.data.spam.SpamDao
import app.data.spam.SpamSuggestionDao
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class ContactDatabase_Impl : ContactDatabase() {
  /**
   * Built on the first call to restrictedNumberDao and reused afterwards; Kotlin's default lazy is
   * synchronized, so concurrent first calls still share a single instance bound to this database.
   */
  private val restrictedNumberDaoImpl: Lazy<RestrictedNumberDao> = lazy {
    RestrictedNumberDao_Impl(this)
  }

  /**
   * suggestionDao is typed as SpamDao but backed by SpamSuggestionDao; it follows the same
   * build-once, reuse-afterwards rule as the restricted-number DAO.
   */
  private val suggestionDaoImpl: Lazy<SpamDao> = lazy {
    SpamSuggestionDao(this)
  }

  /**
   * Empty shadow-table and view maps mean no FTS or view table is involved, so only the ten plain
   * tables are observed.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // These names must match the CREATE TABLE statements exactly, because the tracker can only
    // observe tables listed here.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "RestrictedNumberEntity",
        "VAO_NUMBERS_INFO", "MarkedNumberSpam", "SuggestedName", "MyMarkedNumberSpam",
        "MyMarkedSuggestName", "FetchedSpamAndSuggestionsFiles", "NumberSearchedToRemote",
        "CountryCodes", "OpportunityMissed")
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Version 6 is compared with the version stored in the file to decide whether migrations run.
    // The two strings passed after this delegate are the identity hash and the legacy hash. The
    // identity hash must equal the value createAllTables writes, or opening an existing file
    // fails.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(6) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // phNumber is the sole primary key, so the table holds at most one restriction per number.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RestrictedNumberEntity` (`phNumber` TEXT NOT NULL, `restrictionType` TEXT NOT NULL, PRIMARY KEY(`phNumber`))")
        // The composite key lets the same name and phoneNumber appear once for each
        // originUserNumber. email is the only nullable column anywhere in this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VAO_NUMBERS_INFO` (`name` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `originUserName` TEXT NOT NULL, `originUserNumber` TEXT NOT NULL, `email` TEXT, PRIMARY KEY(`name`, `phoneNumber`, `originUserNumber`))")
        // Rows are keyed by an autoincrement uid rather than phNumber, so one number can have
        // several rows, for example with different spamType or source values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MarkedNumberSpam` (`phNumber` TEXT NOT NULL, `spamType` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `spamCount` INTEGER NOT NULL, `extras` TEXT NOT NULL, `source` TEXT NOT NULL)")
        // This table has the same uid-keyed shape as MarkedNumberSpam, so one number can carry
        // several suggested names.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SuggestedName` (`phNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `suggestedCount` INTEGER NOT NULL, `extras` TEXT NOT NULL, `source` TEXT NOT NULL)")
        // Unlike MarkedNumberSpam, this table is keyed by phNumber, which allows only one spamType
        // row per number.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyMarkedNumberSpam` (`phNumber` TEXT NOT NULL, `spamType` TEXT NOT NULL, PRIMARY KEY(`phNumber`))")
        // phNumber is the key, so each number holds a single name here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyMarkedSuggestName` (`phNumber` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`phNumber`))")
        // The key is source, so each source value is recorded at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FetchedSpamAndSuggestionsFiles` (`source` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`source`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `NumberSearchedToRemote` (`phNumber` TEXT NOT NULL, `timeOfSearch` TEXT NOT NULL, PRIMARY KEY(`phNumber`))")
        // The key is dial_code, so two countries that share a dial_code cannot both be stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CountryCodes` (`name` TEXT NOT NULL, `dial_code` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`dial_code`))")
        // The key is the pair (phNumber, lookoutType): one number may appear once per lookoutType.
        db.execSQL("CREATE TABLE IF NOT EXISTS `OpportunityMissed` (`phNumber` TEXT NOT NULL, `lookoutType` TEXT NOT NULL, `timeOfSearch` TEXT NOT NULL, `name` TEXT NOT NULL, `isSpam` INTEGER NOT NULL, `spamCount` INTEGER NOT NULL, PRIMARY KEY(`phNumber`, `lookoutType`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the identity hash into a single row with id 42. INSERT OR REPLACE keeps it as one
        // row even when createAllTables runs again after dropAllTables, which leaves
        // room_master_table in place.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ce37864838ff2ca343239b0c907eca7')")
      }

      // Runs when the helper discards the old schema instead of migrating it. All ten tables are
      // dropped, registered callbacks get onDestructiveMigration, and createAllTables then
      // rebuilds the tables.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `RestrictedNumberEntity`")
        db.execSQL("DROP TABLE IF EXISTS `VAO_NUMBERS_INFO`")
        db.execSQL("DROP TABLE IF EXISTS `MarkedNumberSpam`")
        db.execSQL("DROP TABLE IF EXISTS `SuggestedName`")
        db.execSQL("DROP TABLE IF EXISTS `MyMarkedNumberSpam`")
        db.execSQL("DROP TABLE IF EXISTS `MyMarkedSuggestName`")
        db.execSQL("DROP TABLE IF EXISTS `FetchedSpamAndSuggestionsFiles`")
        db.execSQL("DROP TABLE IF EXISTS `NumberSearchedToRemote`")
        db.execSQL("DROP TABLE IF EXISTS `CountryCodes`")
        db.execSQL("DROP TABLE IF EXISTS `OpportunityMissed`")
        // mCallbacks may be null when no callbacks were registered, which is why every loop checks
        // it first.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // Runs only for a brand-new database, after createAllTables, and forwards onCreate to each
      // registered callback.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      // mDatabase is set and the invalidation tracker initialized before user callbacks run, so a
      // callback that queries or observes tables finds both ready.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
      }

      // After migrations finish, this removes any FTS sync triggers present in the database.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Checks the tables one by one in a fixed order. For each table it builds the expected
      // TableInfo from its columns, with no foreign keys and no indices, and compares it with what
      // TableInfo.read finds in the file. The first mismatch returns false with an Expected/Found
      // message, and the helper turns that into a failure. True is returned only when all ten
      // tables agree.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsRestrictedNumberEntity: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        // Column arguments are name, SQL type, notNull, primary-key position (1-based, 0 when the
        // column is not part of the key), default value and origin. Position 1 here matches
        // PRIMARY KEY(`phNumber`).
        _columnsRestrictedNumberEntity.put("phNumber", TableInfo.Column("phNumber", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRestrictedNumberEntity.put("restrictionType",
            TableInfo.Column("restrictionType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRestrictedNumberEntity: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesRestrictedNumberEntity: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoRestrictedNumberEntity: TableInfo = TableInfo("RestrictedNumberEntity",
            _columnsRestrictedNumberEntity, _foreignKeysRestrictedNumberEntity,
            _indicesRestrictedNumberEntity)
        // TableInfo.read reads the live table's columns, foreign keys and indices. equals compares
        // all of them, so an extra index or a changed nullability fails validation just as a
        // missing column would.
        val _existingRestrictedNumberEntity: TableInfo = TableInfo.read(db, "RestrictedNumberEntity")
        if (!_infoRestrictedNumberEntity.equals(_existingRestrictedNumberEntity)) {
          // The message names the table and its entity class, then prints the expected and found
          // schemas; this text is what appears when opening fails.
          return RoomOpenHelper.ValidationResult(false,
              "RestrictedNumberEntity(com.im.contactapp.data.database.entities.RestrictedNumberEntity).\n"
                  + " Expected:\n" + _infoRestrictedNumberEntity + "\n" + " Found:\n" + _existingRestrictedNumberEntity)
        }
        val _columnsVaoNumbersInfo: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        // Key positions 1, 2 and 3 for name, phoneNumber and originUserNumber follow the column
        // order in PRIMARY KEY(`name`, `phoneNumber`, `originUserNumber`). Reordering that key
        // changes these positions, and the change must be mirrored here.
        _columnsVaoNumbersInfo.put("name", TableInfo.Column("name", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVaoNumbersInfo.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        // originUserName is at position 0 because it is not part of the composite key.
        _columnsVaoNumbersInfo.put("originUserName",
            TableInfo.Column("originUserName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVaoNumbersInfo.put("originUserNumber",
            TableInfo.Column("originUserNumber", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false only here, matching `email TEXT` declared without NOT NULL.
        _columnsVaoNumbersInfo.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVaoNumbersInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesVaoNumbersInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoVaoNumbersInfo: TableInfo = TableInfo("VAO_NUMBERS_INFO",
            _columnsVaoNumbersInfo, _foreignKeysVaoNumbersInfo, _indicesVaoNumbersInfo)
        val _existingVaoNumbersInfo: TableInfo = TableInfo.read(db, "VAO_NUMBERS_INFO")
        if (!_infoVaoNumbersInfo.equals(_existingVaoNumbersInfo)) {
          return RoomOpenHelper.ValidationResult(false,
              "VAO_NUMBERS_INFO(com.im.contactapp.data.models.FirestoreVaoContactModel).\n"
                  + " Expected:\n" + _infoVaoNumbersInfo + "\n" + " Found:\n" + _existingVaoNumbersInfo)
        }
        val _columnsMarkedNumberSpam: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        // phNumber stays at position 0 because duplicates are allowed; only uid is a key column.
        _columnsMarkedNumberSpam.put("phNumber", TableInfo.Column("phNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarkedNumberSpam.put("spamType", TableInfo.Column("spamType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // uid is the single key column at position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT.
        _columnsMarkedNumberSpam.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarkedNumberSpam.put("spamCount", TableInfo.Column("spamCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMarkedNumberSpam.put("extras", TableInfo.Column("extras", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarkedNumberSpam.put("source", TableInfo.Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMarkedNumberSpam: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesMarkedNumberSpam: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMarkedNumberSpam: TableInfo = TableInfo("MarkedNumberSpam", _columnsMarkedNumberSpam,
            _foreignKeysMarkedNumberSpam, _indicesMarkedNumberSpam)
        val _existingMarkedNumberSpam: TableInfo = TableInfo.read(db, "MarkedNumberSpam")
        if (!_infoMarkedNumberSpam.equals(_existingMarkedNumberSpam)) {
          return RoomOpenHelper.ValidationResult(false,
              "MarkedNumberSpam(com.im.contactapp.data.models.MarkNumberSpam).\n" + " Expected:\n"
                  + _infoMarkedNumberSpam + "\n" + " Found:\n" + _existingMarkedNumberSpam)
        }
        val _columnsSuggestedName: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        _columnsSuggestedName.put("phNumber", TableInfo.Column("phNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestedName.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // As in MarkedNumberSpam, uid alone carries key position 1.
        _columnsSuggestedName.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestedName.put("suggestedCount", TableInfo.Column("suggestedCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestedName.put("extras", TableInfo.Column("extras", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestedName.put("source", TableInfo.Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSuggestedName: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSuggestedName: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSuggestedName: TableInfo = TableInfo("SuggestedName", _columnsSuggestedName,
            _foreignKeysSuggestedName, _indicesSuggestedName)
        val _existingSuggestedName: TableInfo = TableInfo.read(db, "SuggestedName")
        if (!_infoSuggestedName.equals(_existingSuggestedName)) {
          return RoomOpenHelper.ValidationResult(false,
              "SuggestedName(com.im.contactapp.data.models.SuggestName).\n" + " Expected:\n"
                  + _infoSuggestedName + "\n" + " Found:\n" + _existingSuggestedName)
        }
        val _columnsMyMarkedNumberSpam: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        // phNumber at position 1 reflects its role as the sole primary key, which sets this table
        // apart from MarkedNumberSpam.
        _columnsMyMarkedNumberSpam.put("phNumber", TableInfo.Column("phNumber", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyMarkedNumberSpam.put("spamType", TableInfo.Column("spamType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMyMarkedNumberSpam: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMyMarkedNumberSpam: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMyMarkedNumberSpam: TableInfo = TableInfo("MyMarkedNumberSpam",
            _columnsMyMarkedNumberSpam, _foreignKeysMyMarkedNumberSpam, _indicesMyMarkedNumberSpam)
        val _existingMyMarkedNumberSpam: TableInfo = TableInfo.read(db, "MyMarkedNumberSpam")
        if (!_infoMyMarkedNumberSpam.equals(_existingMyMarkedNumberSpam)) {
          return RoomOpenHelper.ValidationResult(false,
              "MyMarkedNumberSpam(com.im.contactapp.data.models.MyMarkedNumberSpam).\n" + " Expected:\n"
                  + _infoMyMarkedNumberSpam + "\n" + " Found:\n" + _existingMyMarkedNumberSpam)
        }
        val _columnsMyMarkedSuggestName: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        _columnsMyMarkedSuggestName.put("phNumber", TableInfo.Column("phNumber", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyMarkedSuggestName.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMyMarkedSuggestName: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMyMarkedSuggestName: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMyMarkedSuggestName: TableInfo = TableInfo("MyMarkedSuggestName",
            _columnsMyMarkedSuggestName, _foreignKeysMyMarkedSuggestName,
            _indicesMyMarkedSuggestName)
        val _existingMyMarkedSuggestName: TableInfo = TableInfo.read(db, "MyMarkedSuggestName")
        if (!_infoMyMarkedSuggestName.equals(_existingMyMarkedSuggestName)) {
          return RoomOpenHelper.ValidationResult(false,
              "MyMarkedSuggestName(com.im.contactapp.data.models.MyMarkedSuggestName).\n" + " Expected:\n"
                  + _infoMyMarkedSuggestName + "\n" + " Found:\n" + _existingMyMarkedSuggestName)
        }
        val _columnsFetchedSpamAndSuggestionsFiles: HashMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>(2)
        // source at position 1 mirrors PRIMARY KEY(`source`); type is validated as INTEGER.
        _columnsFetchedSpamAndSuggestionsFiles.put("source", TableInfo.Column("source", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFetchedSpamAndSuggestionsFiles.put("type", TableInfo.Column("type", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFetchedSpamAndSuggestionsFiles: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesFetchedSpamAndSuggestionsFiles: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFetchedSpamAndSuggestionsFiles: TableInfo =
            TableInfo("FetchedSpamAndSuggestionsFiles", _columnsFetchedSpamAndSuggestionsFiles,
            _foreignKeysFetchedSpamAndSuggestionsFiles, _indicesFetchedSpamAndSuggestionsFiles)
        val _existingFetchedSpamAndSuggestionsFiles: TableInfo =
            TableInfo.read(db, "FetchedSpamAndSuggestionsFiles")
        if (!_infoFetchedSpamAndSuggestionsFiles.equals(_existingFetchedSpamAndSuggestionsFiles)) {
          return RoomOpenHelper.ValidationResult(false,
              "FetchedSpamAndSuggestionsFiles(com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles).\n"
                  + " Expected:\n" + _infoFetchedSpamAndSuggestionsFiles + "\n" + " Found:\n"
                  + _existingFetchedSpamAndSuggestionsFiles)
        }
        val _columnsNumberSearchedToRemote: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        // phNumber is the key, so each number has a single timeOfSearch row.
        _columnsNumberSearchedToRemote.put("phNumber", TableInfo.Column("phNumber", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNumberSearchedToRemote.put("timeOfSearch",
            TableInfo.Column("timeOfSearch", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNumberSearchedToRemote: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesNumberSearchedToRemote: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNumberSearchedToRemote: TableInfo = TableInfo("NumberSearchedToRemote",
            _columnsNumberSearchedToRemote, _foreignKeysNumberSearchedToRemote,
            _indicesNumberSearchedToRemote)
        val _existingNumberSearchedToRemote: TableInfo = TableInfo.read(db,
            "NumberSearchedToRemote")
        if (!_infoNumberSearchedToRemote.equals(_existingNumberSearchedToRemote)) {
          return RoomOpenHelper.ValidationResult(false,
              "NumberSearchedToRemote(com.im.contactapp.data.database.entities.NumberSearchedToRemote).\n"
                  + " Expected:\n" + _infoNumberSearchedToRemote + "\n" + " Found:\n"
                  + _existingNumberSearchedToRemote)
        }
        val _columnsCountryCodes: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsCountryCodes.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // dial_code, not name or code, carries key position 1, matching PRIMARY KEY(`dial_code`).
        _columnsCountryCodes.put("dial_code", TableInfo.Column("dial_code", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCountryCodes.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCountryCodes: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCountryCodes: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCountryCodes: TableInfo = TableInfo("CountryCodes", _columnsCountryCodes,
            _foreignKeysCountryCodes, _indicesCountryCodes)
        val _existingCountryCodes: TableInfo = TableInfo.read(db, "CountryCodes")
        if (!_infoCountryCodes.equals(_existingCountryCodes)) {
          return RoomOpenHelper.ValidationResult(false,
              "CountryCodes(com.im.contactapp.data.database.entities.CountryCodes).\n"
                  + " Expected:\n" + _infoCountryCodes + "\n" + " Found:\n" + _existingCountryCodes)
        }
        val _columnsOpportunityMissed: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        // phNumber at position 1 and lookoutType at position 2 mirror PRIMARY KEY(`phNumber`,
        // `lookoutType`). Swapping them would fail validation even if the columns stayed the same.
        _columnsOpportunityMissed.put("phNumber", TableInfo.Column("phNumber", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOpportunityMissed.put("lookoutType", TableInfo.Column("lookoutType", "TEXT", true,
            2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpportunityMissed.put("timeOfSearch", TableInfo.Column("timeOfSearch", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpportunityMissed.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // isSpam is validated as INTEGER and NOT NULL, matching its CREATE statement.
        _columnsOpportunityMissed.put("isSpam", TableInfo.Column("isSpam", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOpportunityMissed.put("spamCount", TableInfo.Column("spamCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOpportunityMissed: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesOpportunityMissed: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoOpportunityMissed: TableInfo = TableInfo("OpportunityMissed",
            _columnsOpportunityMissed, _foreignKeysOpportunityMissed, _indicesOpportunityMissed)
        val _existingOpportunityMissed: TableInfo = TableInfo.read(db, "OpportunityMissed")
        if (!_infoOpportunityMissed.equals(_existingOpportunityMissed)) {
          return RoomOpenHelper.ValidationResult(false,
              "OpportunityMissed(com.im.contactapp.data.database.entities.OpportunityMissed).\n"
                  + " Expected:\n" + _infoOpportunityMissed + "\n" + " Found:\n"
                  + _existingOpportunityMissed)
        }
        // This point is reached only when every one of the ten tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "2ce37864838ff2ca343239b0c907eca7", "11fe908109676e20642b7d1bc1ebc807")
    // The file name comes from config.name, and the callback sends every open through
    // _openCallback, so the create, migrate, validate and open steps above always run.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The actual SQLite helper is built by the factory chosen in the database configuration.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Deletes every row of every table but keeps the schema and room_master_table, so the next open
   * needs no recreation or migration.
   */
  public override fun clearAllTables() {
    // This call throws if it runs on the main thread, unless the configuration allows main-thread
    // queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All ten DELETEs commit together. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the deletes back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `RestrictedNumberEntity`")
      _db.execSQL("DELETE FROM `VAO_NUMBERS_INFO`")
      _db.execSQL("DELETE FROM `MarkedNumberSpam`")
      _db.execSQL("DELETE FROM `SuggestedName`")
      _db.execSQL("DELETE FROM `MyMarkedNumberSpam`")
      _db.execSQL("DELETE FROM `MyMarkedSuggestName`")
      _db.execSQL("DELETE FROM `FetchedSpamAndSuggestionsFiles`")
      _db.execSQL("DELETE FROM `NumberSearchedToRemote`")
      _db.execSQL("DELETE FROM `CountryCodes`")
      _db.execSQL("DELETE FROM `OpportunityMissed`")
      super.setTransactionSuccessful()
    } finally {
      // The finally block runs after both success and failure, so the checkpoint and VACUUM are
      // attempted even after a rollback.
      super.endTransaction()
      // A full WAL checkpoint copies the logged changes into the main file before VACUUM. The
      // cursor is closed at once because no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction. It is therefore skipped when an outer
      // transaction is still open, for example when clearAllTables is called from within another
      // transaction.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * No auto-migrations are declared, so a version step needs a Migration supplied through the
   * configuration or a destructive fallback.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The set is empty because no auto-migration requires a spec.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _specsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _specsSet
  }

  /**
   * Each DAO maps to an empty list, so neither DAO requires a type converter to be registered.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    _typeConvertersMap.put(RestrictedNumberDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SpamDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns the same lazily built instance on every call.
   */
  public override fun restrictedNumberDao(): RestrictedNumberDao = restrictedNumberDaoImpl.value

  /**
   * Returns the shared SpamSuggestionDao instance, built on first use.
   */
  public override fun suggestionDao(): SpamDao = suggestionDaoImpl.value
}
