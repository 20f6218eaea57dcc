/*
 * Declares the storage calls for clipboard clips (found by text, listed, saved, deleted) and saved
 * keyboard themes (added, read by id, updated whole or just in opacity, deleted as a batch).
 */
package com.quaroria.transparentkeyboard.datalayers.databases;

import com.quaroria.transparentkeyboard.datalayers.models.Clip;
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on the clips table and the saved keyboard themes; ClipsDao_Impl runs them.
 */
public interface ClipsDao {
    long addNewKeyboard(SavedKeyboardTheme itemModel);

    void delete(long id);

    void deleteAll();

    void deleteAllSavedKeyboard(ArrayList<SavedKeyboardTheme> savedKeyboardList);

    List<SavedKeyboardTheme> getAllKeyboard();

    /**
     * MyKeyboardView's pinClip reads null here as no clip with that exact text, and only then
     * inserts.
     */
    Long getClipWithValue(String value);

    List<Clip> getClips();

    SavedKeyboardTheme getKeyboardById(long keyboardId);

    String getKeyboardNameById(int id);

    long insertOrUpdate(Clip clip);

    void updateKeyboard(SavedKeyboardTheme savedKeyboardTheme);

    void updateKeyboardOpacity(long keyboardId, int opacity, int keyboardBackgroundProgress);
}
