/*
 * Checks that a bookmark list with its place and note comes back from the account after local data
 * is wiped. The test signs in on the lists screen through a local sign-in server, creates the list
 * Trip, adds place 1001 to it and writes a note, then destroys the activity and deletes the
 * bookmarks database, the notes rows and the stored account. A fresh start must show neither list
 * nor note until signing in again, after which both return. idle() drains three seconds of
 * main-looper time between steps.
 */
package ru.yandex.yandexcity.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.yandex.yandexcity.screens.PlaceListFragmentTest.clickShown;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yandex.auth.AuthTestRunner;
import com.yandex.auth.server.SignInServer;
import com.yandex.mapkit.GeoObject;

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
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.presenters.notes.NotesDatabase;

@RunWith(AuthTestRunner.class)
public class AccountSyncTest {
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static Intent link(String uri) {
        // setClass aims the link at MainActivity directly rather than resolving it through intent
        // filters.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** Starts on the lists screen, whose prompt offers sign-in. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link("yandexcity://lists")).setup().get();
        idle();
        return activity;
    }

    private static void signIn(MainActivity activity) throws Exception {
        // The lists screen's prompt is the latest dialog; its positive button leads to sign-in,
        // where the account registered in the test is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        SignInSteps.signIn(activity, "syncer", "secret8");
        idle();
    }

    private static PlaceInfo list(MainActivity activity, String title) {
        // Scans the bookmark groups by exact title and returns null when none matches, which the
        // check right after the fresh start relies on.
        for (Object group : activity.getBookmarkManager().getBookmarks()) {
            if (((PlaceInfo) group).getTitle().equals(title)) {
                return (PlaceInfo) group;
            }
        }
        return null;
    }

    @Test
    public void listWithItsPlaceAndNoteComeBackOnFreshStartAfterSignIn() throws Exception {
        // Cloud data and any stored account are cleared, and the servers started with the user
        // registered, before the first activity is built.
        SignInSteps.clearCloud();
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
        LocalServers.start();
        SignInServer.start();
        SignInServer.register("syncer", "secret8");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link("yandexcity://lists")).setup();
        MainActivity activity = controller.get();
        idle();
        signIn(activity);
        activity.findViewById(R.id.edit).performClick();
        activity.findViewById(R.id.new_list).performClick();
        ((EditText) activity.findViewById(R.id.title_edit)).setText("Trip");
        activity.findViewById(R.id.save).performClick();
        // The place link is delivered to the running activity as a new intent.
        controller.newIntent(link("yandexcity://place?oid=1001"));
        idle();
        assertTrue(clickShown(activity.getWindow().getDecorView(), R.id.add_to_list_button));
        idle();
        Dialog lists = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) lists.findViewById(R.id.list_list);
        // Selects the row at position 1, passing its child view as the clicked view.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        lists.findViewById(R.id.bookmark_ok_button).performClick();
        assertTrue(clickShown(activity.getWindow().getDecorView(), R.id.profile_note_add));
        idle();
        // The note editor is the DialogFragment added under the "dialog_write_note" tag.
        View note = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_write_note")).getView();
        ((EditText) note.findViewById(R.id.profile_note_dialog_input)).setText("Window seat");
        note.findViewById(R.id.profile_note_dialog_save).performClick();
        idle();
        controller.pause().stop().destroy();

        // Bookmarks, notes and the account are removed locally, so anything seen after the next
        // sign-in must have come from the server.
        activity.deleteDatabase("bookmarks.db");
        NotesDatabase.getInstance(activity).getWritableDatabase().delete("notes", null, null);
        AccountStore.clearAccount(activity);
        MainActivity fresh = start();
        assertNull(list(fresh, "Trip"));
        assertTrue(fresh.getNoteStorage().getNotes("syncer").isEmpty());
        signIn(fresh);
        // If the list did not come back, list() returns null and this line throws, failing the
        // test.
        GeoObject place = (GeoObject) list(fresh, "Trip").getObjects().get(0);
        assertEquals("Blue Cup Coffee", place.getName());
        assertEquals("Window seat", fresh.getNoteStorage().getNote("syncer", place).note);
        // The cloud is cleared again so later tests start without this account's data.
        SignInSteps.clearCloud();
    }
}
