/*
 * Implements the Room database behind ClipsDatabase, holding a clips table of text values and a
 * SavedKeyboardTheme table of keyboard appearance settings. createOpenHelper wraps a delegate that
 * creates, drops, validates and opens the schema in a RoomOpenHelper, then hands it to the SQLite
 * helper factory from the configuration. When the file opens, onOpen stores the database and
 * starts the invalidation tracker, which createInvalidationTracker sets up to watch both tables.
 * ClipsDao lazily builds one DAO shared through a volatile field. clearAllTables empties both
 * tables in one transaction and then compacts the file.
 */
package com.quaroria.transparentkeyboard.datalayers.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ClipsDatabase_Impl extends ClipsDatabase {
    /**
     * Cached DAO; volatile so the unlocked null check in ClipsDao() sees a fully built instance
     * published by another thread.
     */
    private volatile ClipsDao _clipsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's argument 1 is the schema version; the two strings after the delegate are
        // the current and legacy identity hashes, checked against room_master_table when an
        // existing file is opened.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT means SQLite never reuses an id, even after the highest row is
                // deleted; value is NOT NULL, so inserting a null text fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `clips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` TEXT NOT NULL)");
                // Unique index on the primary key column; validation below expects it under
                // exactly this name, so renaming it here alone breaks opening.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_clips_id` ON `clips` (`id`)");
                // Only keyboardName, customBackgroundImagePath and keyboardImagePath accept null;
                // every other column is NOT NULL, and the three REAL columns hold height and text
                // sizes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SavedKeyboardTheme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyboardName` TEXT, `isSelected` INTEGER NOT NULL, `typeOfBackgroundSelected` INTEGER NOT NULL, `customGradientColor` INTEGER NOT NULL, `defaultGradientColorIndex` INTEGER NOT NULL, `customBackgroundImagePath` TEXT, `defaultBackgroundImage` INTEGER NOT NULL, `buttonBackgroundIndex` INTEGER NOT NULL, `buttonBackgroundColor` INTEGER NOT NULL, `selectedFontIndex` INTEGER NOT NULL, `keyOpacityProgress` INTEGER NOT NULL, `keyboardBackgroundProgress` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `canSetTintColor` INTEGER NOT NULL, `smallTextColor` INTEGER NOT NULL, `keyboardHeightPercent` REAL NOT NULL, `smallTextSize` REAL NOT NULL, `latterTextSize` REAL NOT NULL, `keyboardImagePath` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the one passed to RoomOpenHelper after the delegate, or a
                // later open treats the file as a different schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5818bdb0adf2893ab945dd58fb69eae1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Dropping loses every saved clip and theme; registered callbacks are told through
                // onDestructiveMigration only after both drops.
                _db.execSQL("DROP TABLE IF EXISTS `clips`");
                _db.execSQL("DROP TABLE IF EXISTS `SavedKeyboardTheme`");
                // mCallbacks is null when no callback was registered, so it is checked before
                // looping; the list size is read once before the loop.
                if (ClipsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ClipsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ClipsDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs on a newly created file after createAllTables, forwarding to each
                // registered callback in list order.
                if (ClipsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ClipsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ClipsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker is initialised and before callbacks
                // run, so both see the open database.
                ClipsDatabase_Impl.this.mDatabase = _db;
                ClipsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ClipsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ClipsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ClipsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before migrations run; no FTS table is
                // created here, matching the empty shadow table map below.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing needs rebuilding after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of clips and compares it with what TableInfo.read
                // finds in the file; any difference returns an invalid result carrying both
                // descriptions.
                HashMap<String, TableInfo.Column> _columnsClips = new HashMap<>(2);
                // Arguments are name, SQL type, not-null flag, position in the primary key (0
                // means not part of it) and default value; id is not flagged not-null, matching
                // its declaration without NOT NULL.
                _columnsClips.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsClips.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysClips = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesClips = new HashSet<>(1);
                _indicesClips.add(new TableInfo.Index("index_clips_id", true, Arrays.asList("id")));
                TableInfo _infoClips = new TableInfo("clips", _columnsClips, _foreignKeysClips, _indicesClips);
                TableInfo _existingClips = TableInfo.read(_db, "clips");
                if (!_infoClips.equals(_existingClips)) {
                    return new RoomOpenHelper.ValidationResult(false, "clips(com.quaroria.transparentkeyboard.datalayers.models.Clip).\n Expected:\n" + _infoClips + "\n Found:\n" + _existingClips);
                }
                // Same check for SavedKeyboardTheme with 20 columns, no foreign keys and no
                // indices, so changing the table without updating this map fails validation.
                HashMap<String, TableInfo.Column> _columnsSavedKeyboardTheme = new HashMap<>(20);
                _columnsSavedKeyboardTheme.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardName", new TableInfo.Column("keyboardName", "TEXT", false, 0, null, 1));
                _columnsSavedKeyboardTheme.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("typeOfBackgroundSelected", new TableInfo.Column("typeOfBackgroundSelected", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("customGradientColor", new TableInfo.Column("customGradientColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("defaultGradientColorIndex", new TableInfo.Column("defaultGradientColorIndex", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("customBackgroundImagePath", new TableInfo.Column("customBackgroundImagePath", "TEXT", false, 0, null, 1));
                _columnsSavedKeyboardTheme.put("defaultBackgroundImage", new TableInfo.Column("defaultBackgroundImage", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("buttonBackgroundIndex", new TableInfo.Column("buttonBackgroundIndex", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("buttonBackgroundColor", new TableInfo.Column("buttonBackgroundColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("selectedFontIndex", new TableInfo.Column("selectedFontIndex", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyOpacityProgress", new TableInfo.Column("keyOpacityProgress", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardBackgroundProgress", new TableInfo.Column("keyboardBackgroundProgress", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("textColor", new TableInfo.Column("textColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("canSetTintColor", new TableInfo.Column("canSetTintColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("smallTextColor", new TableInfo.Column("smallTextColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardHeightPercent", new TableInfo.Column("keyboardHeightPercent", "REAL", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("smallTextSize", new TableInfo.Column("smallTextSize", "REAL", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("latterTextSize", new TableInfo.Column("latterTextSize", "REAL", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardImagePath", new TableInfo.Column("keyboardImagePath", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSavedKeyboardTheme = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSavedKeyboardTheme = new HashSet<>(0);
                TableInfo _infoSavedKeyboardTheme = new TableInfo("SavedKeyboardTheme", _columnsSavedKeyboardTheme, _foreignKeysSavedKeyboardTheme, _indicesSavedKeyboardTheme);
                TableInfo _existingSavedKeyboardTheme = TableInfo.read(_db, "SavedKeyboardTheme");
                if (!_infoSavedKeyboardTheme.equals(_existingSavedKeyboardTheme)) {
                    return new RoomOpenHelper.ValidationResult(false, "SavedKeyboardTheme(com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme).\n Expected:\n" + _infoSavedKeyboardTheme + "\n Found:\n" + _existingSavedKeyboardTheme);
                }
                // Reached only when both tables match their expected shapes.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5818bdb0adf2893ab945dd58fb69eae1", "ca316a1e044712931a303f8dfcb32c0b");
        // The helper opens the file named in the configuration; _openCallback drives creation,
        // migration and validation on first open.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps mean no FTS shadow tables and no views, so only the two listed tables are
        // observed for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "clips", "SavedKeyboardTheme");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread, as the deletes, checkpoint and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if one fails neither table is emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `clips`");
            _db.execSQL("DELETE FROM `SavedKeyboardTheme`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when the deletes failed; the full WAL checkpoint writes logged pages into
            // the main file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open, for example when this was called inside runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ClipsDao ClipsDao() {
        ClipsDao clipsDao;
        // Fast path without locking; the second check under the lock ensures concurrent first
        // calls still create exactly one ClipsDao_Impl.
        if (this._clipsDao != null) {
            return this._clipsDao;
        }
        synchronized (this) {
            if (this._clipsDao == null) {
                this._clipsDao = new ClipsDao_Impl(this);
            }
            clipsDao = this._clipsDao;
        }
        return clipsDao;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO to the converters ClipsDao_Impl reports needing, which Room checks against
        // the converters supplied in the configuration.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(ClipsDao.class, ClipsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
