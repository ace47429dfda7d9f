/*
 * Tests the city picker and the city prompts of MainActivity. Most tests start through
 * MainScreenTest.startInMoscow, some after first writing Saint Petersburg into the stored picker
 * history. The tests move between screens with click, which asserts a listener, idles and returns
 * the view of the current fragment. They cover the picker's located and recent cities, filtering
 * and voting for a missing city, the prompt shown on a search with no city selected, and the alert
 * that offers to switch to the located city.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.main.MainScreenTest;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
    private MainActivity activity;

    private View click(View view) throws InterruptedException {
        // Returns the root view of whatever fragment is on top after the click, which may be a
        // different screen.
        assertTrue(view.performClick());
        MainScreenTest.idle();
        return activity.getFragmentNavigator().getCurrentFragment().getView();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View type(View screen, String text) {
        ((EditText) screen.findViewById(R.id.filter_bar_edit_text)).setText(text);
        return screen;
    }

    /** Saint Petersburg was picked earlier; the location fix is in Moscow. */
    private void startInMoscowWithPetersburgPicked() throws Exception {
        // commit writes synchronously, so the history is in place before the activity starts and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Yandex.Places.SelectCity", 0).edit().putString("history", "2|").commit();
        activity = MainScreenTest.startInMoscow();
    }

    @Test
    public void pickerShowsLocatedAndRecentCitiesAndTakesVotes() throws Exception {
        startInMoscowWithPetersburgPicked();
        View picker = click(activity.findViewById(R.id.select_city_btn));
        // The located city is not the selected one, so its check mark is hidden, while the recent
        // Petersburg entry is checked.
        assertEquals(View.GONE, picker.findViewById(R.id.current_city_check).getVisibility());
        ViewGroup recent = (ViewGroup) picker.findViewById(R.id.suggestions_list);
        assertEquals("Saint Petersburg", text(recent.getChildAt(0), R.id.recent_city_name));
        assertEquals(View.VISIBLE, recent.getChildAt(0).findViewById(R.id.city_check).getVisibility());
        assertTrue(picker.findViewById(R.id.filter_bar_edit_text).isShown());
        // "Sa" brings up Saint Petersburg as the first search result.
        ViewGroup found = (ViewGroup) type(picker, "Sa").findViewById(R.id.search_results_list);
        assertEquals("Saint Petersburg", text(found.getChildAt(0), R.id.city_name));
        assertTrue(type(picker, "Kazan").findViewById(R.id.no_results_found).isShown());
        // With no result for "Kazan", the vote button opens a dialog carrying the typed name.
        click(picker.findViewById(R.id.vote_for_city_button));
        DialogFragment vote = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_vote_for_city");
        assertEquals("Kazan", text(vote.getView(), R.id.vote_city_name));
        click(vote.getView().findViewById(R.id.vote_city_button));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.thanks_for_suggestion), ShadowToast.getTextOfLatestToast());
        // After the vote the filter is emptied and the located city is offered as the current one.
        assertEquals("", text(picker, R.id.filter_bar_edit_text));
        assertEquals("Moscow", text(picker, R.id.current_city_text));
        // Tapping the current city selects it and returns to the main screen, which then shows
        // Moscow and two featured categories.
        View main = click(picker.findViewById(R.id.current_city_text));
        assertEquals("Moscow", text(main, R.id.select_city));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.container_main_featuredCategories)).getChildCount());
    }

    @Test
    public void pickerWithoutRecentCitiesSaysSo() throws Exception {
        activity = MainScreenTest.startInMoscow();
        View picker = click(activity.findViewById(R.id.select_city_btn));
        assertTrue(picker.findViewById(R.id.empty_suggestions).isShown());
        assertEquals("No cities picked yet", text(picker, R.id.empty_suggestions));
    }

    @Test
    public void firstSearchWithoutCityAsksForOne() throws Exception {
        LocalServers.start();
        // Started without startInMoscow, so no city is selected when the first search runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.idle();
        EditText search = (EditText) activity.findViewById(R.id.edit_text);
        search.setText("cafe");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainScreenTest.idle();
        // The search opens the city prompt instead of a result list; confirming it keeps the main
        // screen in place.
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select_city_dialog");
        click(prompt.getView().findViewById(R.id.city_select_dialog_confirm));
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof MainFragment);
        // The same query sent again now opens the results.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainScreenTest.idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof SearchListFragment);
    }

    @Test
    public void changeCityAlertSelectsLocatedCity() throws Exception {
        startInMoscowWithPetersburgPicked();
        // At start the stored pick is the selected city, not the located one.
        assertEquals("Saint Petersburg", text(activity.getWindow().getDecorView(), R.id.select_city));
        click(activity.findViewById(R.id.confirm_new_city));
        // Confirming the alert selects the located city's id and empties the alert's container.
        assertEquals("213", activity.getCityManager().getSelectedCity().cityId);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.cities_container)).getChildCount());
    }
}
