/*
 * Robolectric tests that drive MainActivity through a place deep link and the notes screen. The
 * first test signs in against a local sign-in server and writes a note through the write-note
 * dialog. It then recreates the activity and edits the note, and makes a gallery photo upload fail
 * by stopping the local servers and restarting them on the same port. Finally it checks that the
 * notes screen lists the single edited note, and that opening the note leads to
 * ProfileCardFragment, where retrying the upload leaves the action-bar title unchanged. The second
 * test puts a note row straight into the notes database and checks that activity startup leaves it
 * in place.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AuthTestRunner;
import com.yandex.auth.server.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalServers;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.SignInSteps;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.presenters.notes.NotesDatabase;

@RunWith(AuthTestRunner.class)
public class NotesFragmentTest {
    private MainActivity activity;

    /**
     * Advances the main looper's clock by two seconds and runs every posted or delayed task that
     * falls due in that time. Each click that starts asynchronous UI work is followed by this, so
     * the next lookup sees the settled screen.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void writeNote(String text) throws Exception {
        // The dialog fragment may not be added yet when this is called, so this polls until the
        // tag resolves; a direct lookup could return null and fail on the cast below.
        SignInSteps.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_write_note") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_write_note")).getView();
        ((EditText) dialog.findViewById(R.id.profile_note_dialog_input)).setText(text);
        // The save click only queues work; the idle afterwards lets it finish before the caller
        // touches the screen again.
        dialog.findViewById(R.id.profile_note_dialog_save).performClick();
        idle();
    }

    @Test
    public void noteWrittenOnCardIsEditedListedAndOpensTheProfileCard() throws Exception {
        // Cloud data and the stored account are cleared so the run starts signed out. That is why
        // the note button is clicked before signInSteps, and why writeNote must wait for its
        // dialog.
        SignInSteps.clearCloud();
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
        LocalServers.start();
        SignInServer.start();
        SignInServer.register("noter", "secret8");
        // An explicit class on a VIEW intent makes the place link go to MainActivity; oid 1001
        // selects the place whose card hosts the note controls.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://place?oid=1001"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        assertTrue(activity.findViewById(R.id.profile_note_add).performClick());
        SignInSteps.signIn(activity, "noter", "secret8");
        idle();
        writeNote("Good coffee");
        assertTrue(activity.findViewById(R.id.profile_note_visible).performClick());
        // Recreation checks that the note survives a new activity instance. The field is
        // reassigned because writeNote reads the dialog through it.
        activity = controller.recreate().get();
        idle();
        assertTrue(activity.findViewById(R.id.profile_note_visible).performClick());
        writeNote("Great coffee");
        // A photo picked in the place's gallery while the photo server is down stays as a failed upload.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.info_callout_photo).performClick();
        idle();
        activity.findViewById(R.id.gallery_photo_close_button).performClick();
        idle();
        activity.findViewById(R.id.ivGallery).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_gallery).performClick();
        // The gallery button starts an activity for result. The recorded request is kept so the
        // test can answer it with a file below.
        IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a 40x30 ARGB PNG into the cache directory; its file URI is then returned as
            // the pick result.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // start() returns the server address, which is recorded here. The servers are then stopped
        // so that the pick result below is handled while the photo server is unreachable.
        String server = LocalServers.start();
        LocalServers.stop();
        Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        // The port is the text after the last colon of the recorded address, for example "8123"
        // from an address ending in ":8123". It is passed through the stubs.port property for this
        // single start and cleared right after, so later starts don't pick it up.
        System.setProperty("stubs.port", server.substring(server.lastIndexOf(':') + 1));
        LocalServers.start();
        System.clearProperty("stubs.port");

        activity.findViewById(R.id.drawer_notice_page).performClick();
        idle();
        View notes = activity.getFragmentNavigator().getCurrentFragment().getView();
        ViewGroup rows = (ViewGroup) notes.findViewById(R.id.notes_container);
        // Exactly one row shows that the second writeNote replaced the first note rather than
        // adding another one.
        assertEquals(1, rows.getChildCount());
        assertEquals("Great coffee", ((TextView) rows.getChildAt(0).findViewById(R.id.profile_note_text)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.searchinfo).performClick();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof ProfileCardFragment);
        // Retried from the profile card, the upload succeeds and the bar keeps the place's name.
        View card = activity.getFragmentNavigator().getCurrentFragment().getView();
        TextView title = (TextView) card.findViewById(R.id.profile_action_bar).findViewById(R.id.title);
        String name = title.getText().toString();
        card.findViewById(R.id.photo_upload_retry_button).performClick();
        // Six seconds of looper time, longer than idle() gives, so the retried upload and its UI
        // updates can complete before the title is compared.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(name, title.getText().toString());
        // Deletes the uploaded photos and clears the cloud data so the next test does not see this
        // run's upload or note.
        for (File photo : LocalServers.storeDir("photos").listFiles()) {
            photo.delete();
        }
        SignInSteps.clearCloud();
    }

    @Test
    public void businessNoteThatCannotBeSavedUnderItsPlaceIsKept() throws Exception {
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
        LocalServers.start();
        // The row goes straight into the database before any activity exists, so whatever startup
        // does with notes meets it already stored.
        SQLiteDatabase notes = NotesDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("geo_object_key", "business: 1001");
        row.put("note", "Quiet corner");
        notes.insert("notes", null, row);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Counting rows with this exact note text shows that startup left exactly one copy: it was
        // neither dropped nor duplicated.
        assertEquals(1, DatabaseUtils.queryNumEntries(notes, "notes", "note='Quiet corner'"));
    }
}
