package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.yandex.mapkit.GeoObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import localserver.LocalServers;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.searchlist.SearchListView;

@RunWith(RobolectricTestRunner.class)
public class SearchListFragmentTest {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    private static SearchListView search(String text) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://search?text=" + text))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View screen = activity.getFragmentNavigator().getCurrentFragment().getView();
        return (SearchListView) screen.findViewById(R.id.search_list_layout);
    }

    @Test
    public void deepLinkQueryListsMatchesOrEmptyState() {
        SearchListView list = search("cafe");
        int first = list.getHeaderViewsCount();
        assertTrue(list.getCount() - first - list.getFooterViewsCount() > 0);
        assertEquals("Samovar House", ((GeoObject) list.getItemAtPosition(first)).getName());
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
        list = search("zebra");
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }
}
