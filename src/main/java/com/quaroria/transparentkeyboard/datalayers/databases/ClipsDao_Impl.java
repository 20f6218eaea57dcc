/*
 * Implements the clips and keyboard-theme data access on a Room database with two tables. The
 * clips table holds text entries. The SavedKeyboardTheme table holds one row of appearance
 * settings per keyboard. The constructor builds one object per kind of write. Each object gives
 * its SQL and, for entity adapters, a bind routine that copies entity fields into numbered
 * placeholders. Writes open a transaction, run the statement, mark success and end the transaction
 * in finally, so an exception rolls the write back. Reads bind arguments to a pooled
 * RoomSQLiteQuery, rebuild entities column by column, then close the cursor and release the query.
 */
package com.quaroria.transparentkeyboard.datalayers.databases;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quaroria.transparentkeyboard.datalayers.models.Clip;
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each overridden method first calls assertNotSuspendingTransaction, which throws when the caller
 * is inside a suspending Room transaction; every method here blocks until the SQL finishes.
 */
public final class ClipsDao_Impl implements ClipsDao {
    /**
     * Shared by every adapter and statement below, and the source of the beginTransaction,
     * setTransactionSuccessful and endTransaction calls that wrap each write.
     */
    private final RoomDatabase __db;

    /**
     * Uses INSERT OR REPLACE, so a clip whose id already exists overwrites that row instead of
     * failing; insertOrUpdate relies on this to handle both new and existing clips.
     */
    private final EntityInsertionAdapter<Clip> __insertionAdapterOfClip;

    /**
     * Uses INSERT OR ABORT, so inserting a theme whose id already exists throws a constraint error
     * instead of replacing the stored row.
     */
    private final EntityInsertionAdapter<SavedKeyboardTheme> __insertionAdapterOfSavedKeyboardTheme;

    /**
     * Matches rows by primary key only; every other field of the passed theme is ignored when
     * deleting.
     */
    private final EntityDeletionOrUpdateAdapter<SavedKeyboardTheme> __deletionAdapterOfSavedKeyboardTheme;

    /**
     * Rewrites all twenty columns of the row whose id matches, using UPDATE OR ABORT so a
     * constraint violation throws rather than being skipped.
     */
    private final EntityDeletionOrUpdateAdapter<SavedKeyboardTheme> __updateAdapterOfSavedKeyboardTheme;

    /**
     * A reusable compiled statement: acquire hands it out and release hands it back, so each use
     * must pair the two, with release in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Same acquire and release pairing as the single delete; this statement takes no arguments.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Same acquire and release pairing; it binds three arguments on each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateKeyboardOpacity;

    /**
     * Only builds adapter and statement objects. No SQL runs until a DAO method uses one of them,
     * so constructing this class does not touch the database file.
     */
    public ClipsDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Placeholder numbers are 1-based and follow the column list in createQuery: 1 is id and 2
        // is value.
        this.__insertionAdapterOfClip = new EntityInsertionAdapter<Clip>(__db) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `clips` (`id`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final Clip entity) {
                // A null id binds NULL rather than a number; the nullable value field is handled
                // the same way below.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getValue());
                }
            }
        };
        // Binds twenty placeholders in the order of the column list, so a change to that list must
        // be matched by renumbering every bind call.
        this.__insertionAdapterOfSavedKeyboardTheme = new EntityInsertionAdapter<SavedKeyboardTheme>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `SavedKeyboardTheme` (`id`,`keyboardName`,`isSelected`,`typeOfBackgroundSelected`,`customGradientColor`,`defaultGradientColorIndex`,`customBackgroundImagePath`,`defaultBackgroundImage`,`buttonBackgroundIndex`,`buttonBackgroundColor`,`selectedFontIndex`,`keyOpacityProgress`,`keyboardBackgroundProgress`,`textColor`,`canSetTintColor`,`smallTextColor`,`keyboardHeightPercent`,`smallTextSize`,`latterTextSize`,`keyboardImagePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final SavedKeyboardTheme entity) {
                // Each field must land on the placeholder that matches its position. SQLite
                // accepts most values in any column, so a shifted number stores data in the wrong
                // column without raising an error.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getKeyboardName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getKeyboardName());
                }
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // the readers turn any non-zero value back into true.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(3, _tmp);
                // These numeric fields are bound straight through with bindLong and no null
                // branch, unlike the id and the string columns.
                statement.bindLong(4, entity.getTypeOfBackgroundSelected());
                statement.bindLong(5, entity.getCustomGradientColor());
                statement.bindLong(6, entity.getDefaultGradientColorIndex());
                if (entity.getCustomBackgroundImagePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCustomBackgroundImagePath());
                }
                statement.bindLong(8, entity.getDefaultBackgroundImage());
                statement.bindLong(9, entity.getButtonBackgroundIndex());
                statement.bindLong(10, entity.getButtonBackgroundColor());
                statement.bindLong(11, entity.getSelectedFontIndex());
                statement.bindLong(12, entity.getKeyOpacityProgress());
                statement.bindLong(13, entity.getKeyboardBackgroundProgress());
                statement.bindLong(14, entity.getTextColor());
                final int _tmp_1 = entity.getCanSetTintColor() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                statement.bindLong(16, entity.getSmallTextColor());
                // The three size fields are bound as doubles but read back with getFloat, so they
                // come back at float precision.
                statement.bindDouble(17, entity.getKeyboardHeightPercent());
                statement.bindDouble(18, entity.getSmallTextSize());
                statement.bindDouble(19, entity.getLatterTextSize());
                if (entity.getKeyboardImagePath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getKeyboardImagePath());
                }
            }
        };
        // Used by deleteAllSavedKeyboard, which may pass many themes; the one compiled DELETE is
        // rebound for each of them.
        this.__deletionAdapterOfSavedKeyboardTheme = new EntityDeletionOrUpdateAdapter<SavedKeyboardTheme>(__db) {

            @Override
            public String createQuery() {
                return "DELETE FROM `SavedKeyboardTheme` WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final SavedKeyboardTheme entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
            }
        };
        // The bind order here must mirror the insert adapter for placeholders 1 to 20, followed by
        // the id once more for the WHERE clause.
        this.__updateAdapterOfSavedKeyboardTheme = new EntityDeletionOrUpdateAdapter<SavedKeyboardTheme>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `SavedKeyboardTheme` SET `id` = ?,`keyboardName` = ?,`isSelected` = ?,`typeOfBackgroundSelected` = ?,`customGradientColor` = ?,`defaultGradientColorIndex` = ?,`customBackgroundImagePath` = ?,`defaultBackgroundImage` = ?,`buttonBackgroundIndex` = ?,`buttonBackgroundColor` = ?,`selectedFontIndex` = ?,`keyOpacityProgress` = ?,`keyboardBackgroundProgress` = ?,`textColor` = ?,`canSetTintColor` = ?,`smallTextColor` = ?,`keyboardHeightPercent` = ?,`smallTextSize` = ?,`latterTextSize` = ?,`keyboardImagePath` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final SavedKeyboardTheme entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getKeyboardName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getKeyboardName());
                }
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(3, _tmp);
                statement.bindLong(4, entity.getTypeOfBackgroundSelected());
                statement.bindLong(5, entity.getCustomGradientColor());
                statement.bindLong(6, entity.getDefaultGradientColorIndex());
                if (entity.getCustomBackgroundImagePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCustomBackgroundImagePath());
                }
                statement.bindLong(8, entity.getDefaultBackgroundImage());
                statement.bindLong(9, entity.getButtonBackgroundIndex());
                statement.bindLong(10, entity.getButtonBackgroundColor());
                statement.bindLong(11, entity.getSelectedFontIndex());
                statement.bindLong(12, entity.getKeyOpacityProgress());
                statement.bindLong(13, entity.getKeyboardBackgroundProgress());
                statement.bindLong(14, entity.getTextColor());
                final int _tmp_1 = entity.getCanSetTintColor() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                statement.bindLong(16, entity.getSmallTextColor());
                statement.bindDouble(17, entity.getKeyboardHeightPercent());
                statement.bindDouble(18, entity.getSmallTextSize());
                statement.bindDouble(19, entity.getLatterTextSize());
                if (entity.getKeyboardImagePath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getKeyboardImagePath());
                }
                // Placeholder 21 is the WHERE id. Binding the same id at placeholder 1 keeps the
                // key unchanged. A null id matches no row, because NULL = NULL is not true in SQL,
                // so the update then changes nothing.
                if (entity.getId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getId());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matching no row is not an error; the delete simply affects zero rows.
                final String _query = "DELETE FROM clips WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so each run empties the whole clips table; saved themes are
                // not touched.
                final String _query = "DELETE FROM clips";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateKeyboardOpacity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only the two progress columns and leaves the rest of the theme as it
                // was. The placeholder order is opacity, then background progress, then id.
                final String _query = "UPDATE SavedKeyboardTheme SET keyOpacityProgress = ?, keyboardBackgroundProgress = ? WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, because every entity field here maps directly to an SQLite integer,
     * real or text value and needs no converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns the rowid that insertAndReturnId reports for the new row. A duplicate id throws
     * because of INSERT OR ABORT; finally then ends the transaction without marking success, so
     * nothing is kept.
     */
    @Override
    public long addNewKeyboard(final SavedKeyboardTheme itemModel) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final long _result = this.__insertionAdapterOfSavedKeyboardTheme.insertAndReturnId(itemModel);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The id is bound before the transaction opens. The transaction is ended before the statement
     * is released, and both happen in finally, so the statement is returned even when the delete
     * throws.
     */
    @Override
    public void delete(final long id) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Runs the argument-free DELETE in a transaction. On an already empty table it succeeds and
     * changes nothing.
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes each listed theme by id inside one transaction, so if any delete throws, none of
     * them is kept. Themes with no matching row are passed over without error, and an empty list
     * does nothing.
     */
    @Override
    public void deleteAllSavedKeyboard(final ArrayList<SavedKeyboardTheme> savedKeyboardList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfSavedKeyboardTheme.handleMultiple(savedKeyboardList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Orders by descending id, so stored ids 1, 2 and 3 come back as 3, 2, 1. An empty table gives
     * an empty list, never null.
     */
    @Override
    public List<SavedKeyboardTheme> getAllKeyboard() {
        final String _sql = "SELECT * FROM SavedKeyboardTheme ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, rather than for each
            // row. A missing column throws instead of reading the wrong position.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKeyboardName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardName");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfTypeOfBackgroundSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "typeOfBackgroundSelected");
            final int _cursorIndexOfCustomGradientColor = CursorUtil.getColumnIndexOrThrow(_cursor, "customGradientColor");
            final int _cursorIndexOfDefaultGradientColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultGradientColorIndex");
            final int _cursorIndexOfCustomBackgroundImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "customBackgroundImagePath");
            final int _cursorIndexOfDefaultBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBackgroundImage");
            final int _cursorIndexOfButtonBackgroundIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonBackgroundIndex");
            final int _cursorIndexOfButtonBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonBackgroundColor");
            final int _cursorIndexOfSelectedFontIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFontIndex");
            final int _cursorIndexOfKeyOpacityProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "keyOpacityProgress");
            final int _cursorIndexOfKeyboardBackgroundProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardBackgroundProgress");
            final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
            final int _cursorIndexOfCanSetTintColor = CursorUtil.getColumnIndexOrThrow(_cursor, "canSetTintColor");
            final int _cursorIndexOfSmallTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "smallTextColor");
            final int _cursorIndexOfKeyboardHeightPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardHeightPercent");
            final int _cursorIndexOfSmallTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "smallTextSize");
            final int _cursorIndexOfLatterTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "latterTextSize");
            final int _cursorIndexOfKeyboardImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardImagePath");
            // The list is sized from the row count, so it does not regrow while the rows are
            // added.
            final List<SavedKeyboardTheme> _result = new ArrayList<SavedKeyboardTheme>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop body never runs for an empty result.
            while (_cursor.moveToNext()) {
                final Long _tmpId;
                // Only the id and the three string columns get an isNull check and map NULL to
                // null; the int and float columns are read without one.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpKeyboardName;
                if (_cursor.isNull(_cursorIndexOfKeyboardName)) {
                    _tmpKeyboardName = null;
                } else {
                    _tmpKeyboardName = _cursor.getString(_cursorIndexOfKeyboardName);
                }
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                // Any non-zero stored value counts as true, matching the 1 and 0 that the adapters
                // write.
                _tmpIsSelected = _tmp != 0;
                final int _tmpTypeOfBackgroundSelected;
                _tmpTypeOfBackgroundSelected = _cursor.getInt(_cursorIndexOfTypeOfBackgroundSelected);
                final int _tmpCustomGradientColor;
                _tmpCustomGradientColor = _cursor.getInt(_cursorIndexOfCustomGradientColor);
                final int _tmpDefaultGradientColorIndex;
                _tmpDefaultGradientColorIndex = _cursor.getInt(_cursorIndexOfDefaultGradientColorIndex);
                final String _tmpCustomBackgroundImagePath;
                if (_cursor.isNull(_cursorIndexOfCustomBackgroundImagePath)) {
                    _tmpCustomBackgroundImagePath = null;
                } else {
                    _tmpCustomBackgroundImagePath = _cursor.getString(_cursorIndexOfCustomBackgroundImagePath);
                }
                final int _tmpDefaultBackgroundImage;
                _tmpDefaultBackgroundImage = _cursor.getInt(_cursorIndexOfDefaultBackgroundImage);
                final int _tmpButtonBackgroundIndex;
                _tmpButtonBackgroundIndex = _cursor.getInt(_cursorIndexOfButtonBackgroundIndex);
                final int _tmpButtonBackgroundColor;
                _tmpButtonBackgroundColor = _cursor.getInt(_cursorIndexOfButtonBackgroundColor);
                final int _tmpSelectedFontIndex;
                _tmpSelectedFontIndex = _cursor.getInt(_cursorIndexOfSelectedFontIndex);
                final int _tmpKeyOpacityProgress;
                _tmpKeyOpacityProgress = _cursor.getInt(_cursorIndexOfKeyOpacityProgress);
                final int _tmpKeyboardBackgroundProgress;
                _tmpKeyboardBackgroundProgress = _cursor.getInt(_cursorIndexOfKeyboardBackgroundProgress);
                final int _tmpTextColor;
                _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                final boolean _tmpCanSetTintColor;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfCanSetTintColor);
                _tmpCanSetTintColor = _tmp_1 != 0;
                final int _tmpSmallTextColor;
                _tmpSmallTextColor = _cursor.getInt(_cursorIndexOfSmallTextColor);
                final float _tmpKeyboardHeightPercent;
                _tmpKeyboardHeightPercent = _cursor.getFloat(_cursorIndexOfKeyboardHeightPercent);
                final float _tmpSmallTextSize;
                _tmpSmallTextSize = _cursor.getFloat(_cursorIndexOfSmallTextSize);
                final float _tmpLatterTextSize;
                _tmpLatterTextSize = _cursor.getFloat(_cursorIndexOfLatterTextSize);
                final String _tmpKeyboardImagePath;
                if (_cursor.isNull(_cursorIndexOfKeyboardImagePath)) {
                    _tmpKeyboardImagePath = null;
                } else {
                    _tmpKeyboardImagePath = _cursor.getString(_cursorIndexOfKeyboardImagePath);
                }
                // Arguments are passed by position, so their order must match the
                // SavedKeyboardTheme constructor exactly; swapping two ints of the same type would
                // compile and silently mix up settings.
                _result.add(new SavedKeyboardTheme(_tmpId, _tmpKeyboardName, _tmpIsSelected, _tmpTypeOfBackgroundSelected, _tmpCustomGradientColor, _tmpDefaultGradientColorIndex, _tmpCustomBackgroundImagePath, _tmpDefaultBackgroundImage, _tmpButtonBackgroundIndex, _tmpButtonBackgroundColor, _tmpSelectedFontIndex, _tmpKeyOpacityProgress, _tmpKeyboardBackgroundProgress, _tmpTextColor, _tmpCanSetTintColor, _tmpSmallTextColor, _tmpKeyboardHeightPercent, _tmpSmallTextSize, _tmpLatterTextSize, _tmpKeyboardImagePath));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query both run even if reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the id of a clip whose text equals the argument under SQLite NOCASE, which folds
     * ASCII letters only, so "Hello" matches a stored "hello". Returns null when nothing matches.
     * If several rows match, only the first row the cursor yields is used.
     */
    @Override
    public Long getClipWithValue(final String value) {
        final String _sql = "SELECT id FROM clips WHERE value = ? COLLATE NOCASE";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null argument binds NULL, and value = NULL is never true in SQL, so a null value
        // always gives a null result.
        if (value == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, value);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            // moveToFirst is false for an empty result, which returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Orders by ascending id, so the oldest ids come first. An empty table gives an empty list,
     * never null.
     */
    @Override
    public List<Clip> getClips() {
        final String _sql = "SELECT * FROM clips ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                _result.add(new Clip(_tmpId, _tmpValue));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LIMIT 1 together with moveToFirst yields at most one theme; the method returns null when no
     * row has that id.
     */
    @Override
    public SavedKeyboardTheme getKeyboardById(final long keyboardId) {
        final String _sql = "SELECT * FROM SavedKeyboardTheme WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, keyboardId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // All twenty indexes are resolved before moveToFirst, so a missing column throws even
            // when no row matches.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKeyboardName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardName");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfTypeOfBackgroundSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "typeOfBackgroundSelected");
            final int _cursorIndexOfCustomGradientColor = CursorUtil.getColumnIndexOrThrow(_cursor, "customGradientColor");
            final int _cursorIndexOfDefaultGradientColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultGradientColorIndex");
            final int _cursorIndexOfCustomBackgroundImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "customBackgroundImagePath");
            final int _cursorIndexOfDefaultBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBackgroundImage");
            final int _cursorIndexOfButtonBackgroundIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonBackgroundIndex");
            final int _cursorIndexOfButtonBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonBackgroundColor");
            final int _cursorIndexOfSelectedFontIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFontIndex");
            final int _cursorIndexOfKeyOpacityProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "keyOpacityProgress");
            final int _cursorIndexOfKeyboardBackgroundProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardBackgroundProgress");
            final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
            final int _cursorIndexOfCanSetTintColor = CursorUtil.getColumnIndexOrThrow(_cursor, "canSetTintColor");
            final int _cursorIndexOfSmallTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "smallTextColor");
            final int _cursorIndexOfKeyboardHeightPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardHeightPercent");
            final int _cursorIndexOfSmallTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "smallTextSize");
            final int _cursorIndexOfLatterTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "latterTextSize");
            final int _cursorIndexOfKeyboardImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardImagePath");
            final SavedKeyboardTheme _result;
            if (_cursor.moveToFirst()) {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpKeyboardName;
                if (_cursor.isNull(_cursorIndexOfKeyboardName)) {
                    _tmpKeyboardName = null;
                } else {
                    _tmpKeyboardName = _cursor.getString(_cursorIndexOfKeyboardName);
                }
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp != 0;
                final int _tmpTypeOfBackgroundSelected;
                _tmpTypeOfBackgroundSelected = _cursor.getInt(_cursorIndexOfTypeOfBackgroundSelected);
                final int _tmpCustomGradientColor;
                _tmpCustomGradientColor = _cursor.getInt(_cursorIndexOfCustomGradientColor);
                final int _tmpDefaultGradientColorIndex;
                _tmpDefaultGradientColorIndex = _cursor.getInt(_cursorIndexOfDefaultGradientColorIndex);
                final String _tmpCustomBackgroundImagePath;
                if (_cursor.isNull(_cursorIndexOfCustomBackgroundImagePath)) {
                    _tmpCustomBackgroundImagePath = null;
                } else {
                    _tmpCustomBackgroundImagePath = _cursor.getString(_cursorIndexOfCustomBackgroundImagePath);
                }
                final int _tmpDefaultBackgroundImage;
                _tmpDefaultBackgroundImage = _cursor.getInt(_cursorIndexOfDefaultBackgroundImage);
                final int _tmpButtonBackgroundIndex;
                _tmpButtonBackgroundIndex = _cursor.getInt(_cursorIndexOfButtonBackgroundIndex);
                final int _tmpButtonBackgroundColor;
                _tmpButtonBackgroundColor = _cursor.getInt(_cursorIndexOfButtonBackgroundColor);
                final int _tmpSelectedFontIndex;
                _tmpSelectedFontIndex = _cursor.getInt(_cursorIndexOfSelectedFontIndex);
                final int _tmpKeyOpacityProgress;
                _tmpKeyOpacityProgress = _cursor.getInt(_cursorIndexOfKeyOpacityProgress);
                final int _tmpKeyboardBackgroundProgress;
                _tmpKeyboardBackgroundProgress = _cursor.getInt(_cursorIndexOfKeyboardBackgroundProgress);
                final int _tmpTextColor;
                _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                final boolean _tmpCanSetTintColor;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfCanSetTintColor);
                _tmpCanSetTintColor = _tmp_1 != 0;
                final int _tmpSmallTextColor;
                _tmpSmallTextColor = _cursor.getInt(_cursorIndexOfSmallTextColor);
                final float _tmpKeyboardHeightPercent;
                _tmpKeyboardHeightPercent = _cursor.getFloat(_cursorIndexOfKeyboardHeightPercent);
                final float _tmpSmallTextSize;
                _tmpSmallTextSize = _cursor.getFloat(_cursorIndexOfSmallTextSize);
                final float _tmpLatterTextSize;
                _tmpLatterTextSize = _cursor.getFloat(_cursorIndexOfLatterTextSize);
                final String _tmpKeyboardImagePath;
                if (_cursor.isNull(_cursorIndexOfKeyboardImagePath)) {
                    _tmpKeyboardImagePath = null;
                } else {
                    _tmpKeyboardImagePath = _cursor.getString(_cursorIndexOfKeyboardImagePath);
                }
                _result = new SavedKeyboardTheme(_tmpId, _tmpKeyboardName, _tmpIsSelected, _tmpTypeOfBackgroundSelected, _tmpCustomGradientColor, _tmpDefaultGradientColorIndex, _tmpCustomBackgroundImagePath, _tmpDefaultBackgroundImage, _tmpButtonBackgroundIndex, _tmpButtonBackgroundColor, _tmpSelectedFontIndex, _tmpKeyOpacityProgress, _tmpKeyboardBackgroundProgress, _tmpTextColor, _tmpCanSetTintColor, _tmpSmallTextColor, _tmpKeyboardHeightPercent, _tmpSmallTextSize, _tmpLatterTextSize, _tmpKeyboardImagePath);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns null both when no row has the id and when the stored name is NULL, so the result
     * alone cannot tell these cases apart.
     */
    @Override
    public String getKeyboardNameById(final int id) {
        final String _sql = "SELECT keyboardName FROM SavedKeyboardTheme WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Goes through the INSERT OR REPLACE adapter, so a clip whose id is already stored replaces
     * that row instead of failing. The returned value is the rowid that insertAndReturnId reports
     * for the written row.
     */
    @Override
    public long insertOrUpdate(final Clip clip) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final long _result = this.__insertionAdapterOfClip.insertAndReturnId(clip);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * A theme whose id matches no row changes nothing and does not throw, so this cannot stand in
     * for addNewKeyboard.
     */
    @Override
    public void updateKeyboard(final SavedKeyboardTheme savedKeyboardTheme) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfSavedKeyboardTheme.handle(savedKeyboardTheme);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Example: (5, 80, 40) sets keyOpacityProgress to 80 and keyboardBackgroundProgress to 40 on
     * the row with id 5. The id is bound last because of the placeholder order, even though it
     * comes first as a parameter.
     */
    @Override
    public void updateKeyboardOpacity(final long keyboardId, final int opacity,
            final int keyboardBackgroundProgress) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateKeyboardOpacity.acquire();
        _stmt.bindLong(1, opacity);
        _stmt.bindLong(2, keyboardBackgroundProgress);
        _stmt.bindLong(3, keyboardId);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateKeyboardOpacity.release(_stmt);
        }
    }
}
