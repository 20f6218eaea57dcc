/*
 * Checks ClipsDao against the Room database that ClipsDatabase builds. A saved keyboard theme is
 * read back whole, its opacity is updated and rows are deleted. Clips are inserted, looked up,
 * listed and cleared. Each test body runs inside offMain, and after every test the database is
 * closed and its instance dropped.
 */
package com.quaroria.transparentkeyboard.datalayers.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaroria.transparentkeyboard.datalayers.models.Clip;
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ClipsDatabaseTest {
    /**
     * JUnit makes a new instance for each test, so this field fetches the DAO from whichever
     * database instance is current when that test starts.
     */
    private final ClipsDao dao = ClipsDatabase.getInstance(RuntimeEnvironment.getApplication()).ClipsDao();

    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private static void offMain(Callable<Void> block) throws Exception {
        // get rethrows anything the block throws, wrapped in ExecutionException, so a failed
        // assertion inside the block still fails the test.
        Executors.newSingleThreadExecutor().submit(block).get();
    }

    @After
    public void closeDatabase() {
        ClipsDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        ClipsDatabase.Companion.destroyInstance();
    }

    private static SavedKeyboardTheme theme(String name) {
        // Most columns hold non-default values, so equals after a round trip notices a column that
        // was lost.
        return new SavedKeyboardTheme(null, name, false, 1, 0xFF112233, 2, null, 3, 4, 5, 6, 40, 60, 7, true, 8,
                0.5f, 30f, 50f, "/tmp/" + name + ".png");
    }

    private List<Long> themeIds() {
        List<Long> ids = new ArrayList<>();
        for (SavedKeyboardTheme theme : dao.getAllKeyboard()) {
            ids.add(theme.getId());
        }
        return ids;
    }

    @Test
    public void savedThemeIsReadBackUpdatedAndDeleted() throws Exception {
        offMain(() -> {
            long id = dao.addNewKeyboard(theme("Mine"));
            SavedKeyboardTheme expected = theme("Mine");
            // The theme is built with a null id. Giving it the stored id lets equals compare every
            // other column.
            expected.setId(id);
            assertEquals(expected, dao.getKeyboardById(id));
            assertEquals("Mine", dao.getKeyboardNameById((int) id));

            dao.updateKeyboardOpacity(id, 10, 90);
            SavedKeyboardTheme updated = dao.getKeyboardById(id);
            assertEquals(10, updated.getKeyOpacityProgress());
            assertEquals(90, updated.getKeyboardBackgroundProgress());

            long second = dao.addNewKeyboard(theme("Other"));
            // The newer theme comes first.
            assertEquals(Arrays.asList(second, id), themeIds());
            dao.deleteAllSavedKeyboard(new ArrayList<>(Collections.singletonList(updated)));
            assertEquals(Collections.singletonList(second), themeIds());
            return null;
        });
    }

    @Test
    public void clipsAreInsertedFoundAndDeleted() throws Exception {
        offMain(() -> {
            long id = dao.insertOrUpdate(new Clip(null, "Hello"));
            dao.insertOrUpdate(new Clip(null, "World"));
            // Lowercase hello finds Hello, so this lookup ignores case.
            assertEquals(Long.valueOf(id), dao.getClipWithValue("hello"));
            assertEquals(2, dao.getClips().size());
            assertEquals("World", dao.getClips().get(1).getValue());

            dao.delete(id);
            assertNull(dao.getClipWithValue("Hello"));
            dao.deleteAll();
            assertEquals(0, dao.getClips().size());
            return null;
        });
    }
}
