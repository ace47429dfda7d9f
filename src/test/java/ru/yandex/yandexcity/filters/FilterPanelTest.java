/*
 * Starts the app on a search deep link for "cafe", reads the listed place names, then opens the
 * filter sheet. It picks the first boolean filter and the first sort, submits, and expects the
 * search to run again with a different result set and order. click steps the sliding panel after
 * each tap, and names polls until results have arrived.
 */
package ru.yandex.yandexcity.filters;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;

import java.time.Duration;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.main.MainScreenTest;
import ru.yandex.yandexcity.gui.searchlist.SearchListView;

@RunWith(RobolectricTestRunner.class)
public class FilterPanelTest {
    /** Clicks, then steps the sheet's slide (it moves on computeScroll, which runs when drawing). */
    private static void click(View screen, View view) throws InterruptedException {
        view.performClick();
        MainScreenTest.idle();
        // Forty steps of 50 ms give the panel two simulated seconds to finish sliding.
        for (int i = 0; i < 40; i++) {
            screen.findViewById(R.id.slidingPanel).computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The places listed, once the search's results have come back from their worker thread. */
    private static String names(SearchListView list) throws InterruptedException {
        String names = "";
        // Polls up to 25 rounds until at least one name appears; if none ever does, the empty
        // string is returned and the assert fails. Only GeoObject rows count, and each name is
        // followed by a ";", so two results read "A;B;".
        for (int wait = 0; wait < 25 && names.isEmpty(); wait++) {
            MainScreenTest.idle();
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof GeoObject) {
                    names += ((GeoObject) list.getItemAtPosition(i)).getName() + ";";
                }
            }
        }
        return names;
    }

    @Test
    public void filterAndSortReRunTheSearch() throws Exception {
        LocalServers.start();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://search?text=cafe"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainScreenTest.idle();
        View screen = activity.getFragmentNavigator().getCurrentFragment().getView();
        SearchListView list = (SearchListView) screen.findViewById(R.id.search_list_layout);
        // The expected order is the order the local server returns for "cafe".
        assertEquals("Samovar House;Tea and Honey;Blue Cup Coffee;", names(list));

        click(screen, screen.findViewById(R.id.filtersButton));
        // The first child of each container is the first boolean filter and the first sort option.
        click(screen, ((ViewGroup) screen.findViewById(R.id.bool_container)).getChildAt(0));
        click(screen, ((ViewGroup) screen.findViewById(R.id.sort_container)).getChildAt(0));
        click(screen, screen.findViewById(R.id.submitButton));
        // After submitting, Tea and Honey drops out and Ramen Corner appears, so the search ran
        // again with the new filter and sort.
        assertEquals("Blue Cup Coffee;Samovar House;Ramen Corner;", names(list));
    }
}
