/*
 * Drives the category catalog from the main screen of an activity started through
 * MainScreenTest.startInMoscow. The test opens the catalog, filters categories by typed text,
 * opens a group and then a category, and runs a search. It then checks that the category shows in
 * the catalog's history. The click and back helpers idle through MainScreenTest.idle and return
 * the current fragment, so every step can assert which screen it led to.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.main.MainScreenTest;

@RunWith(RobolectricTestRunner.class)
public class CatalogFragmentTest {
    /**
     * Set by the test; every helper reads the current screen through it.
     */
    private MainActivity activity;

    private Object click(View view) throws InterruptedException {
        // Fails unless the view has a click listener, then idles and returns the fragment now on
        // top.
        assertTrue(view.performClick());
        MainScreenTest.idle();
        return activity.getFragmentNavigator().getCurrentFragment();
    }

    private Object back() throws InterruptedException {
        activity.onBackPressed();
        MainScreenTest.idle();
        return activity.getFragmentNavigator().getCurrentFragment();
    }

    private View screen() {
        return activity.getFragmentNavigator().getCurrentFragment().getView();
    }

    private View type(String text) {
        ((EditText) screen().findViewById(R.id.filter_bar_edit_text)).setText(text);
        return screen();
    }

    @Test
    public void catalogOpensGroupSearchesAndFilters() throws Exception {
        activity = MainScreenTest.startInMoscow();
        assertTrue(click(activity.findViewById(R.id.title_main_featuredCategories)) instanceof CatalogFragment);
        ViewGroup groups = (ViewGroup) screen().findViewById(R.id.list_view_all_categories);
        assertEquals(3, groups.getChildCount());
        assertTrue(screen().findViewById(R.id.filter_bar_edit_text).isShown());
        ViewGroup found = (ViewGroup) type("th").findViewById(R.id.list_view_suggestions);
        assertEquals("Theatres", ((TextView) found.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        // A text with no match must show the not-found view.
        assertTrue(type("zebra").findViewById(R.id.not_found_view).isShown());
        // An empty filter with nothing searched yet shows the empty state and its text.
        TextView empty = (TextView) type("").findViewById(R.id.empty_state_view);
        assertTrue(empty.isShown());
        assertEquals("No searches yet", empty.getText().toString());
        assertTrue(back() instanceof MainFragment);
        // The icon next to the featured title opens the catalog too, just like the title.
        assertTrue(click(activity.findViewById(R.id.icon_main_featuredCategories)) instanceof CatalogFragment);
        groups = (ViewGroup) screen().findViewById(R.id.list_view_all_categories);
        ViewGroup leisure = (ViewGroup) groups.getChildAt(1).findViewById(R.id.group_list);
        // The fourth cell of the Leisure group carries a more label reading "+1", and tapping that
        // cell opens a category screen.
        TextView more = (TextView) leisure.getChildAt(3).findViewById(R.id.more);
        assertEquals("+1", more.getText().toString());

        assertTrue(click(leisure.getChildAt(3)) instanceof CategoryFragment);
        // The category screen groups its entries under first letters; there are four letter
        // sections, with "C" first.
        ViewGroup letters = (ViewGroup) screen().findViewById(R.id.fact_llCategories);
        assertEquals(4, letters.getChildCount());
        assertEquals("C", ((TextView) letters.getChildAt(0).findViewById(R.id.isg_tvTitle)).getText().toString());
        // First entry of the third letter section; it opens a search and later shows in history as
        // "Museums".
        View museums = ((ViewGroup) letters.getChildAt(2).findViewById(R.id.isg_llMain)).getChildAt(0);
        assertTrue(click(museums) instanceof SearchListFragment);
        // The search list shows "Science Museum" as its first result.
        assertEquals("Science Museum", MainScreenTest.firstListed(activity));

        assertTrue(back() instanceof CategoryFragment);
        assertTrue(back() instanceof CatalogFragment);
        // After the search, the empty filter lists the opened category as history instead of the
        // empty state.
        ViewGroup history = (ViewGroup) type("").findViewById(R.id.list_view);
        assertEquals("Museums", ((TextView) history.getChildAt(0).findViewById(R.id.text1)).getText().toString());
    }
}
