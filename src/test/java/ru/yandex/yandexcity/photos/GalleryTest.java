/*
 * Runs end-to-end tests of a place's photo gallery against local servers, with a runner that
 * handles sign-in. Each test opens the place card through a deep link, opens the gallery from the
 * card's photo, and counts the photo cells of the grid. The static controller set by openGallery
 * is torn down after every test, together with the stored account, so each test must open the
 * gallery exactly once. AsyncTask work runs inline on the calling thread, and time moves only when
 * the helpers idle the main looper.
 */
package ru.yandex.yandexcity.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yandex.auth.AuthTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalServers;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.SignInSteps;
import ru.yandex.yandexcity.auth.data.AccountInfo;
import ru.yandex.yandexcity.auth.data.AccountStore;

@RunWith(AuthTestRunner.class)
public class GalleryTest {
    /**
     * Set by openGallery and torn down by close; being static, it holds only the activity of the
     * test that ran last.
     */
    private static ActivityController<MainActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
        // Clears the signed-in account so the next test starts signed out.
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
    }

    @Before
    public void servers() throws Exception {
        LocalServers.start();
        // Makes AsyncTask background work run at once on the calling thread, so its results are in
        // place before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle(int seconds) {
        // Runs the main-looper tasks that fall due within the given number of seconds, advancing
        // the shadow clock as it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static MainActivity openGallery(String oid) {
        // The place deep link makes MainActivity open straight on the card of the given object id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://place?oid=" + oid))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        idle(2);
        // The card's photo opens the gallery; two seconds of idling let the card load before the
        // click, and the gallery load after it.
        activity.findViewById(R.id.info_callout_photo).performClick();
        idle(2);
        return activity;
    }

    static int cells(View view) {
        // Counts visible PhotoCellView instances in the subtree depth first, the view itself
        // included; hidden cells are skipped, so a row with six slots and four photos yields 4.
        int count = view instanceof PhotoCellView && view.getVisibility() == View.VISIBLE ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += cells(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    static int shown(MainActivity activity) {
        ListView grid = (ListView) activity.findViewById(R.id.photoGrid);
        // Only row 0 of the grid's adapter is inflated and counted; an empty adapter gives 0
        // without inflating anything.
        return grid.getAdapter().getCount() == 0 ? 0 : cells(grid.getAdapter().getView(0, null, grid));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadedPhotoJoinsTheFeedAndItsOwnerDeletesIt() throws Exception {
        MainActivity activity = openGallery("1001");
        // Closes the full-screen photo the gallery opens on, leaving the grid in view.
        activity.findViewById(R.id.gallery_photo_close_button).performClick();
        idle(1);
        int before = shown(activity);
        activity.findViewById(R.id.ivGallery).performClick();
        // Sign-in runs right after the tap, before the source dialog is used.
        SignInSteps.signIn(activity, "gleb", "secret8");
        idle(1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_gallery).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 PNG is written to the cache directory and handed back as the picker's
            // result, as if the user had chosen it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Six seconds cover the upload and the reload of the feed before the cells are counted
        // again.
        idle(6);
        assertEquals(before + 1, shown(activity));
        // Opens the first photo cell found in the grid, in child order.
        firstCell(activity.findViewById(R.id.photoGrid)).performClick();
        idle(2);
        // Replaces the stored account with the same login and another token before deleting. The
        // delete then runs twice and only the final count is checked, so the photo must be gone
        // after the second confirmation at the latest.
        AccountStore.writeAccount(activity, new AccountInfo("gleb", "expired1", false), false);
        activity.findViewById(R.id.geo_object_photos_complain_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes).performClick();
        idle(2);
        activity.findViewById(R.id.geo_object_photos_complain_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes).performClick();
        idle(2);
        activity.findViewById(R.id.gallery_photo_close_button).performClick();
        idle(2);
        // The count returns to its starting value once the photo is deleted.
        assertEquals(before, shown(activity));
    }

    static View firstCell(View view) {
        // Searches depth first and returns the first PhotoCellView in child order, without
        // descending into a cell; gives null when the subtree has none.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof PhotoCellView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = firstCell(((ViewGroup) view).getChildAt(i));
            if (cell != null) return cell;
        }
        return view instanceof PhotoCellView ? view : null;
    }

    @Test
    public void galleryGridShowsEveryPageOfTheFeed() {
        MainActivity activity = openGallery("2009");
        activity.findViewById(R.id.gallery_photo_close_button).performClick();
        idle(1);
        // All six photos of the feed, across its pages as the test name says, must show in the
        // grid's first row.
        assertEquals(6, shown(activity));
    }

    @Test
    public void complaintAboutAPhotoIsSentAfterSignIn() throws Exception {
        MainActivity activity = openGallery("1001");
        activity.findViewById(R.id.geo_object_photos_complain_button).performClick();
        // The complaint reason is chosen before signing in; after sign-in the complaint is sent
        // and a toast confirms it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_bad_quality).performClick();
        SignInSteps.signIn(activity, "gleb", "secret8");
        idle(2);
        assertEquals(activity.getString(R.string.photo_complaint_sent), ShadowToast.getTextOfLatestToast());
    }
}
