package com.quaroria.transparentkeyboard.datalayers.databases;

import androidx.room.p_2;
import androidx.room.s0_2;
import androidx.room.u0_2;
import androidx.room.x_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m0.g_2;

/**
 * Room database implementation holding the clips table and the SavedKeyboardTheme table, both
 * created, checked and cleared here.
 */
public final class ClipsDatabase_Impl extends ClipsDatabase {
    /**
     * Volatile so the unlocked first read in ClipsDao() sees a fully built DAO published by
     * another thread.
     */
    private volatile ClipsDao _clipsDao;

    @Override
    protected o0.c_2 createOpenHelper(p_2 configuration) {
        // Schema version 1; the first hash is the identity hash written to room_master_table, the
        // second a legacy hash, and both must change together with any schema edit.
        u0_2 _openCallback = new u0_2(configuration, new u0_2.a_2(1) {
            @Override
            public void createAllTables(o0.b_2 _db) {
                _db.l("CREATE TABLE IF NOT EXISTS `clips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` TEXT NOT NULL)");
                // Unique index on the primary key is part of the expected schema, so
                // onValidateSchema fails if it is dropped from either place.
                _db.l("CREATE UNIQUE INDEX IF NOT EXISTS `index_clips_id` ON `clips` (`id`)");
                _db.l("CREATE TABLE IF NOT EXISTS `SavedKeyboardTheme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyboardName` TEXT, `isSelected` INTEGER NOT NULL, `typeOfBackgroundSelected` INTEGER NOT NULL, `customGradientColor` INTEGER NOT NULL, `defaultGradientColorIndex` INTEGER NOT NULL, `customBackgroundImagePath` TEXT, `defaultBackgroundImage` INTEGER NOT NULL, `buttonBackgroundIndex` INTEGER NOT NULL, `buttonBackgroundColor` INTEGER NOT NULL, `selectedFontIndex` INTEGER NOT NULL, `keyOpacityProgress` INTEGER NOT NULL, `keyboardBackgroundProgress` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `canSetTintColor` INTEGER NOT NULL, `smallTextColor` INTEGER NOT NULL, `keyboardHeightPercent` REAL NOT NULL, `smallTextSize` REAL NOT NULL, `latterTextSize` REAL NOT NULL, `keyboardImagePath` TEXT)");
                _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash; opening compares it against the hash passed to
                // the callback, so editing the tables without updating both breaks opening.
                _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5818bdb0adf2893ab945dd58fb69eae1')");
            }

            @Override
            public void dropAllTables(o0.b_2 _db) {
                // Drops only this database's tables, then lets registered callbacks react, in
                // registration order.
                _db.l("DROP TABLE IF EXISTS `clips`");
                _db.l("DROP TABLE IF EXISTS `SavedKeyboardTheme`");
                if (ClipsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ClipsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((s0_2.b_2) ClipsDatabase_Impl.this.mCallbacks.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void onCreate(o0.b_2 _db) {
                if (ClipsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ClipsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((s0_2.b_2) ClipsDatabase_Impl.this.mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(o0.b_2 _db) {
                // The database must be stored before the invalidation tracker is initialised and
                // before callbacks run, since both use it.
                ClipsDatabase_Impl.this.mDatabase = _db;
                ClipsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ClipsDatabase_Impl.this.mCallbacks != null) {
                    int _size = ClipsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((s0_2.b_2) ClipsDatabase_Impl.this.mCallbacks.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(o0.b_2 _db) {
                m0.c_2.a(_db);
            }

            @Override
            public void onPostMigrate(o0.b_2 _db) {
            }

            @Override
            protected u0_2.b_2 onValidateSchema(o0.b_2 _db) {
                // Expected column maps mirror the CREATE statements exactly; a type, nullability
                // or primary-key position mismatch makes validation fail with an Expected/Found
                // message.
                HashMap<String, g_2.a_2> _columnsClips = new HashMap<>(2);
                // Primary-key position 1 marks id as the sole key column; notNull false matches
                // the nullable INTEGER PRIMARY KEY declaration.
                _columnsClips.put("id", new g_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsClips.put("value", new g_2.a_2("value", "TEXT", true, 0, null, 1));
                HashSet<g_2.b_2> _foreignKeysClips = new HashSet<>(0);
                HashSet<g_2.d_2> _indicesClips = new HashSet<>(1);
                _indicesClips.add(new g_2.d_2("index_clips_id", true, Arrays.asList("id")));
                g_2 _infoClips = new g_2("clips", _columnsClips, _foreignKeysClips, _indicesClips);
                g_2 _existingClips = g_2.a(_db, "clips");
                // Validation stops at the first mismatching table, so a SavedKeyboardTheme problem
                // is reported only once clips matches.
                if (!_infoClips.equals(_existingClips)) {
                    return new u0_2.b_2(false, "clips(com.quaroria.transparentkeyboard.datalayers.models.Clip).\n Expected:\n" + _infoClips + "\n Found:\n" + _existingClips);
                }
                // Twenty entries, one per column in the SavedKeyboardTheme CREATE statement.
                HashMap<String, g_2.a_2> _columnsSavedKeyboardTheme = new HashMap<>(20);
                _columnsSavedKeyboardTheme.put("id", new g_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardName", new g_2.a_2("keyboardName", "TEXT", false, 0, null, 1));
                _columnsSavedKeyboardTheme.put("isSelected", new g_2.a_2("isSelected", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("typeOfBackgroundSelected", new g_2.a_2("typeOfBackgroundSelected", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("customGradientColor", new g_2.a_2("customGradientColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("defaultGradientColorIndex", new g_2.a_2("defaultGradientColorIndex", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("customBackgroundImagePath", new g_2.a_2("customBackgroundImagePath", "TEXT", false, 0, null, 1));
                _columnsSavedKeyboardTheme.put("defaultBackgroundImage", new g_2.a_2("defaultBackgroundImage", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("buttonBackgroundIndex", new g_2.a_2("buttonBackgroundIndex", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("buttonBackgroundColor", new g_2.a_2("buttonBackgroundColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("selectedFontIndex", new g_2.a_2("selectedFontIndex", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyOpacityProgress", new g_2.a_2("keyOpacityProgress", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardBackgroundProgress", new g_2.a_2("keyboardBackgroundProgress", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("textColor", new g_2.a_2("textColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("canSetTintColor", new g_2.a_2("canSetTintColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("smallTextColor", new g_2.a_2("smallTextColor", "INTEGER", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardHeightPercent", new g_2.a_2("keyboardHeightPercent", "REAL", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("smallTextSize", new g_2.a_2("smallTextSize", "REAL", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("latterTextSize", new g_2.a_2("latterTextSize", "REAL", true, 0, null, 1));
                _columnsSavedKeyboardTheme.put("keyboardImagePath", new g_2.a_2("keyboardImagePath", "TEXT", false, 0, null, 1));
                HashSet<g_2.b_2> _foreignKeysSavedKeyboardTheme = new HashSet<>(0);
                HashSet<g_2.d_2> _indicesSavedKeyboardTheme = new HashSet<>(0);
                g_2 _infoSavedKeyboardTheme = new g_2("SavedKeyboardTheme", _columnsSavedKeyboardTheme, _foreignKeysSavedKeyboardTheme, _indicesSavedKeyboardTheme);
                g_2 _existingSavedKeyboardTheme = g_2.a(_db, "SavedKeyboardTheme");
                if (!_infoSavedKeyboardTheme.equals(_existingSavedKeyboardTheme)) {
                    return new u0_2.b_2(false, "SavedKeyboardTheme(com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme).\n Expected:\n" + _infoSavedKeyboardTheme + "\n Found:\n" + _existingSavedKeyboardTheme);
                }
                return new u0_2.b_2(true, null);
            }
        }, "5818bdb0adf2893ab945dd58fb69eae1", "ca316a1e044712931a303f8dfcb32c0b");
        // Builds the helper config from the app context, database name and this callback.
        o0.c_2.b_2 _sqliteConfig = o0.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        o0.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected x_2 createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Both table names must be listed for observers of either table to be notified of changes.
        return new x_2(this, _shadowTablesMap, _viewTables, "clips", "SavedKeyboardTheme");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because deleting, checkpointing and vacuuming
        // block.
        super.assertNotMainThread();
        o0.b_2 _db = super.getOpenHelper().H();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            _db.l("DELETE FROM `clips`");
            _db.l("DELETE FROM `SavedKeyboardTheme`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoint and VACUUM run after the transaction ends, because VACUUM cannot run
            // inside one; skipped while another transaction is still active.
            _db.L("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.Z()) {
                _db.l("VACUUM");
            }
        }
    }

    @Override
    public ClipsDao ClipsDao() {
        ClipsDao clipsDao;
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
        // Lists the type converters each DAO needs so Room can check they are supplied.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(ClipsDao.class, ClipsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
