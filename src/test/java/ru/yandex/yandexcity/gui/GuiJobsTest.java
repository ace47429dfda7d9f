/*
 * Drives the full MainActivity against local servers started once for the class, reaching each
 * screen through the fragment navigator. It checks the catalog filter, the city picker,
 * bookmark-group removal and the category tab animation in the empty search. Each test starts its
 * own activity with start(), and every user action is followed by idle() so posted work lands
 * before the next lookup. screen() always reads the navigator's current fragment, so lookups made
 * after a navigation see the new screen.
 */
package ru.yandex.yandexcity.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.dragsortlist.DragSortListView;
import ru.yandex.yandexcity.screens.MainFragment;
import ru.yandex.yandexcity.screens.SearchListFragment;

/** The gui jobs reached through the running app. */
@RunWith(RobolectricTestRunner.class)
public class GuiJobsTest {
    /**
     * Set by start(). Each test must call it, directly or through pickCategoryTab, before any
     * helper that reads screen().
     */
    private MainActivity activity;

    /**
     * Starts the local servers once per class, before any activity can send requests.
     */
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Robolectric runs posted tasks only when the paused main looper is advanced. Two seconds is
     * the fixed allowance each step gets.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View screen() {
        Fragment f = activity.getFragmentNavigator().getCurrentFragment();
        return f.getView();
    }

    /**
     * Finds the edit text on the current screen, so the screen holding that id must already be
     * current. The idle lets filtering or searching finish before results are read.
     */
    private void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
        idle();
    }

    @Test
    public void catalogFilterFindsCategoryAndSearchesIt() {
        start();
        activity.getFragmentNavigator().getSearchTab().openCatalog();
        idle();
        type(R.id.filter_bar_edit_text, "caf");
        // The suggestion list is read by index, so the test relies on the first row matching the
        // typed prefix.
        ViewGroup found = (ViewGroup) screen().findViewById(R.id.list_view_suggestions);
        TextView first = (TextView) found.getChildAt(0).findViewById(R.id.text1);
        assertTrue(first.getText().toString().toLowerCase().startsWith("caf"));
        // Exactly one StyleSpan over the first three characters shows the matched prefix is
        // highlighted once.
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, 3, StyleSpan.class).length);
        first.performClick();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof SearchListFragment);
    }

    @Test
    public void cityPickerSelectsSearchedCity() {
        start();
        activity.getFragmentNavigator().getSearchTab().openAllCategories();
        idle();
        type(R.id.filter_bar_edit_text, "Saint");
        ViewGroup results = (ViewGroup) screen().findViewById(R.id.search_results_list);
        TextView city = (TextView) results.getChildAt(0).findViewById(R.id.city_name);
        assertEquals("Saint Petersburg", city.getText().toString());
        city.performClick();
        idle();
        assertEquals("Saint Petersburg", activity.getCityManager().getSelectedCity().localizedName);
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof MainFragment);
    }

    @Test
    public void bookmarkGroupListRemovesGroup() {
        start();
        activity.findViewById(R.id.drawer_place).performClick();
        idle();
        DragSortListView list = (DragSortListView) screen().findViewById(R.id.list);
        assertEquals(1, list.getInputAdapter().getCount());
        // Removing position 0 through the list view rather than the adapter checks that the list's
        // removal reaches the data behind its adapter. The count should drop from 1 to 0.
        list.removeItem(0);
        idle();
        assertEquals(0, list.getInputAdapter().getCount());
    }

    /** Opens the main screen's empty search, whose category pages start on the tab picked last, and picks the given tab. */
    private ViewPager pickCategoryTab(int tab) {
        start();
        View bar = screen().findViewById(R.id.search_bar);
        ((EditText) bar.findViewById(R.id.edit_text)).requestFocus();
        idle();
        ((ViewGroup) ((ViewGroup) bar.findViewById(R.id.category_indicator)).getChildAt(0)).getChildAt(tab).performClick();
        return (ViewPager) bar.findViewById(R.id.category_pager);
    }

    @Test
    public void categoriesTabSlidesInItsPageWhenTheSearchStartsOnHistory() {
        // The first pick of tab 1 is the tab picked last when the search is opened again. The idle
        // lets that pick settle before the second start.
        pickCategoryTab(1);
        idle();
        ViewPager pager = pickCategoryTab(0);
        // instantiateItem returns the page object for position 0, which is cast to its view here.
        // An animation still attached shows the page was slid in rather than shown in place.
        View categories = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertNotNull(categories.findViewById(R.id.suggest_page_list).getAnimation());
    }
}
