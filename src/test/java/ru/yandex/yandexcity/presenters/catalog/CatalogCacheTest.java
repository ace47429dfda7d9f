/*
 * Checks that loading the category catalog from the local server writes a cache file and parses
 * the JSON into groups of categories.
 */
package ru.yandex.yandexcity.presenters.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import localserver.LocalServers;
import ru.yandex.yandexcity.presenters.searchpanel.Category2;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryCatalog;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryGroup;

@RunWith(RobolectricTestRunner.class)
public class CatalogCacheTest {
    @Test
    public void catalogJsonIsParsedIntoGroups() throws Exception {
        LocalServers.start();
        // Runs AsyncTask work inline, so getCatalog has its result, and the cache file exists, by
        // the time it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        List<CategoryGroup> groups = new CategoryCatalog(app).getCatalog();
        // The file name comes from a fresh CatalogCache on the same context, so both must agree on
        // where the catalog is stored.
        assertTrue(app.getFileStreamPath(new CatalogCache(app).getFileName()).exists());
        assertEquals(3, groups.size());
        assertEquals("Leisure", groups.get(1).title);
        assertEquals(4, groups.get(1).categories.size());
        // Category entries are held as a broader type and are cast to Category2 to read the id.
        assertEquals("184105402", ((Category2) groups.get(1).categories.get(0)).id);
    }
}
