/*
 * Robolectric tests of a place list screen. Before each test, places 1001 and 1002 are added to a
 * list from their place cards. The first add goes through sign-in, then the lists deep link opens
 * and row 1 of the lists screen is selected. clickShown and marksAt search the visible view tree
 * and the visible map objects; other test classes in the package reuse them. group reads the first
 * bookmark, which is the list the setup fills. One test reorders and removes places in edit mode
 * and checks what is saved. The other opens a place's bookmark card, checks its placemark is
 * hidden, and moves the place into a newly created list.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.auth.AuthTestRunner;
import com.yandex.auth.server.SignInServer;
import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectVisitor;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServers;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.SignInSteps;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.gui.dragsortlist.DragSortListView;
import ru.yandex.yandexcity.place.PlaceInfo;

@RunWith(AuthTestRunner.class)
public class PlaceListFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The explicit class makes each deep link start MainActivity, whatever other activities could
     * handle the yandexcity scheme.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private Fragment screen() {
        return activity.getFragmentNavigator().getCurrentFragment();
    }

    /** Clicks the shown view with the id (hidden screens keep theirs). */
    public static boolean clickShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view.performClick();
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop at once
        // without casting.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickShown(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    /** Shown placemarks at the point on activity's map (hidden collections hide theirs). */
    static int marksAt(Activity activity, final Point point) {
        // The anonymous visitor can only capture effectively final locals, so the count lives in a
        // one-element array that the visitor mutates.
        final int[] marks = new int[1];
        ((MapView) activity.findViewById(R.id.mapview)).getMap().getMapObjects().traverse(new MapObjectVisitor() {
            public void onPlacemarkVisited(PlacemarkMapObject placemark) {
                // Coordinates are compared with exact double equality. A placemark counts only if
                // it is visible and sits on the very same latitude and longitude as the point.
                marks[0] += placemark.isVisible() && placemark.getGeometry().getLatitude() == point.getLatitude()
                        && placemark.getGeometry().getLongitude() == point.getLongitude() ? 1 : 0;
            }

            public void onPolylineVisited(PolylineMapObject polyline) {
            }

            public void onPolygonVisited(PolygonMapObject polygon) {
            }

            public void onCircleVisited(CircleMapObject circle) {
            }

            // Returning false skips the collection's children, so a visible placemark inside a
            // hidden collection is not counted.
            public boolean onCollectionVisitStart(MapObjectCollection collection) {
                return collection.isVisible();
            }

            public void onCollectionVisitEnd(MapObjectCollection collection) {
            }
        });
        return marks[0];
    }

    private PlaceInfo group() {
        // Index 0 is the list the setup fills; the cast assumes the bookmark manager stores
        // PlaceInfo entries.
        return (PlaceInfo) activity.getBookmarkManager().getBookmarks().get(0);
    }

    /** Adds two places to the default list from their cards (signing in first), then opens the list. */
    @Before
    public void openListOfTwoPlaces() throws Exception {
        // Starts signed out with an empty cloud, so the first add below must go through the
        // sign-in prompt.
        SignInSteps.clearCloud();
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
        LocalServers.start();
        for (String oid : new String[] {"1001", "1002"}) {
            // Each place gets a fresh activity from its deep link. After the loop, controller and
            // activity refer to the one opened for 1002.
            controller = Robolectric.buildActivity(MainActivity.class, link("yandexcity://place?oid=" + oid)).setup();
            activity = controller.get();
            idle();
            assertTrue(clickShown(activity.getWindow().getDecorView(), R.id.add_to_list_button));
            idle();
            // Only the first add runs while signed out. Its prompt is accepted, an account is
            // registered and signed in, and the test waits until the bookmark dialog shows. The
            // second add is already signed in and goes straight to the ok button.
            if (oid.equals("1001")) {
                ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
                SignInServer.start();
                SignInServer.register("lister", "secret8");
                SignInSteps.signIn(activity, "lister", "secret8");
                SignInSteps.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_ok_button) != null);
                idle();
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_ok_button).performClick();
        }
        // The lists link is delivered as a new intent to the last activity, not a fresh one, so
        // the bookmarks added above are on the shown screen.
        controller.newIntent(link("yandexcity://lists"));
        idle();
        ListView groups = (ListView) screen().getView().findViewById(R.id.list);
        // Clicks the row at position 1 with id 0; the tests then read the bookmark at index 0
        // through group, so the two indexes are kept in step by this setup.
        groups.performItemClick(groups.getChildAt(1), 1, 0);
        idle();
    }

    @After
    public void clear() throws Exception {
        // Clears the cloud lists after every test so the next setup starts from nothing.
        SignInSteps.clearCloud();
    }

    @Test
    public void listReordersAndRemovesInEditModeAndSavesOnDone() {
        DragSortListView list = (DragSortListView) screen().getView().findViewById(R.id.group_list);
        // Both places added in setup appear in the list's adapter.
        assertEquals(2, list.getInputAdapter().getCount());
        assertTrue(screen().getView().findViewById(R.id.action_remove).isShown());
        // The action_remove click before moveItem and the action_share click after it bracket the
        // edit. The bookmark is read only after the second click and an idle, so the check covers
        // what was saved.
        screen().getView().findViewById(R.id.action_remove).performClick();
        // With two items, moving index 0 to 1 swaps them, so the place that was second (Samovar
        // House) becomes first.
        list.moveItem(0, 1);
        assertTrue(screen().getView().findViewById(R.id.action_share).isShown());
        screen().getView().findViewById(R.id.action_share).performClick();
        idle();
        assertEquals("Samovar House", ((GeoObject) group().getObjects().get(0)).getName());
        screen().getView().findViewById(R.id.action_remove).performClick();
        // Index 0 is now Samovar House, so removing it leaves Blue Cup Coffee as the only saved
        // place.
        list.removeItem(0);
        idle();
        screen().getView().findViewById(R.id.action_share).performClick();
        idle();
        assertEquals(1, group().getObjects().size());
        assertEquals("Blue Cup Coffee", ((GeoObject) group().getObjects().get(0)).getName());
    }

    @Test
    public void placeOpensBookmarkCardWhoseListDialogTakesItOut() {
        ListView list = (ListView) screen().getView().findViewById(R.id.group_list);
        // Skips the header rows and clicks the content of the first place row, which opens that
        // place's bookmark card.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.content).performClick();
        idle();
        assertTrue(screen() instanceof BookmarksCardFragment);
        Point place = GeometryUtils.locationOfGeoObject(((BookmarksCardFragment) screen()).geoObject);
        // The card's place has exactly one shown placemark before the suggest label is clicked,
        // and none after.
        assertEquals(1, marksAt(activity, place));
        assertTrue(clickShown(screen().getView(), R.id.suggest_suggestLink_label));
        assertEquals(0, marksAt(activity, place));
        assertTrue(clickShown(screen().getView(), R.id.add_to_list_button));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lists = (ListView) dialog.findViewById(R.id.list_list);
        // The new-list editor slides in by scrolling, which only advances when computeScroll runs,
        // so settleEditor steps it both after opening and after saving.
        dialog.findViewById(R.id.create_list_button).performClick();
        settleEditor();
        ((EditText) activity.findViewById(R.id.title_edit)).setText("Date night");
        activity.findViewById(R.id.save).performClick();
        settleEditor();
        // Saving the new list returns to the still-open bookmark dialog instead of closing it.
        assertTrue(dialog.isShowing());
        // Forces the dialog's ListView to build its rows from the updated adapter, so the new
        // list's row exists at child 1.
        Shadows.shadowOf(lists).populateItems();
        assertEquals("Date night", ((TextView) lists.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        // Row 0 is the list that holds both places and row 1 is the new list. Clicking both and
        // confirming leaves one place in the old list and puts this place in the new one, as the
        // asserts check.
        lists.performItemClick(lists.getChildAt(0), 0, 0);
        lists.performItemClick(lists.getChildAt(1), 1, 0);
        dialog.findViewById(R.id.bookmark_ok_button).performClick();
        assertEquals(1, group().getObjects().size());
        PlaceInfo dateNight = (PlaceInfo) activity.getBookmarkManager().getBookmarks().get(1);
        assertEquals("Date night", dateNight.getTitle());
        assertEquals(1, dateNight.getObjects().size());
    }

    /** The list editor slides by computeScroll, which runs when the window draws; steps it here. */
    private void settleEditor() {
        View panel = activity.findViewById(R.id.list_view_edit_sliding_panel);
        for (int i = 0; i < 40; i++) {
            panel.computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
