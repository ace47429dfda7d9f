/*
 * Opens a place card through a deep link into MainActivity, under a runner that supports sign-in,
 * and exercises reviews end to end against local servers. The tests cover writing, replacing and
 * deleting one's own review, voting on another account's review, liking the place from its card,
 * keeping typed text across recreation, and listing reviews by tab. The static helpers share one
 * controller field, which openCard sets and close() tears down after each test along with the
 * stored account. The signed-in user's own review is found by the delete button it carries.
 */
package ru.yandex.yandexcity.gui.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yandex.auth.AuthTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServers;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.SignInSteps;
import ru.yandex.yandexcity.auth.data.AccountStore;

@RunWith(AuthTestRunner.class)
public class ReviewsScreenTest {
    /**
     * Static so the static helpers can set it. Each openCard call replaces it, so a test that
     * opens the screen twice must call close() in between.
     */
    private static ActivityController<MainActivity> controller;

    @After
    public void close() {
        // The activity lifecycle is wound down before the account is cleared, so the next test
        // starts signed out.
        controller.pause().stop().destroy();
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
    }

    @Before
    public void servers() throws Exception {
        // Runs before every test here, where the other classes start the servers once per class or
        // once per test body.
        LocalServers.start();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static MainActivity openCard() {
        // setClass makes the view intent target MainActivity explicitly, and the oid parameter
        // selects the card whose reviews are shown.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://place?oid=1001"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        idle();
        return activity;
    }

    static MainActivity openReviews() {
        MainActivity activity = openCard();
        // Tapping the reviews count on the card opens the reviews screen.
        activity.findViewById(R.id.reviewsText).performClick();
        idle();
        return activity;
    }

    static ListView list(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The list is looked up again on each call, so it follows whichever page the pager is on.
        return (ListView) ((PullToRefreshListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.reviewsList)).e();
    }

    /** Fills the open write dialog with text and a vote (the like or dislike button) and sends it. */
    static void send(MainActivity activity, String text, int vote) {
        // The first idle lets the write dialog finish opening before it is looked up by its tag.
        idle();
        View write = dialog(activity, "dialog_write_review");
        ((EditText) write.findViewById(R.id.review_text)).setText(text);
        // vote is a view id, either R.id.btn_like_up or R.id.btn_like_down.
        write.findViewById(vote).performClick();
        write.findViewById(R.id.reviews_send_btn).performClick();
        idle();
    }

    @Test
    public void secondUserVotesOnTheFirstUsersReviewAndTakesTheVoteBack() throws Exception {
        MainActivity activity = openReviews();
        activity.findViewById(R.id.addReview).performClick();
        // Tapping add while signed out leads into sign-in. Once it completes, the write dialog is
        // open for send().
        SignInSteps.signIn(activity, "rita", "secret8");
        idle();
        send(activity, "Cosy", R.id.btn_like_up);
        // Closing the first activity and clearing the account lets a second account sign in on a
        // fresh activity.
        close();
        activity = openReviews();
        activity.findViewById(R.id.addReview).performClick();
        SignInSteps.signIn(activity, "oleg", "secret8");
        idle();
        // Scrolling to the top makes the first review a child of the list, so getChildAt(0) can
        // read it.
        list(activity).setSelection(0);
        idle();
        View row = list(activity).getChildAt(0);
        assertEquals("Cosy", ((TextView) row.findViewById(R.id.reviewText)).getText().toString());
        TextView likes = (TextView) row.findViewById(R.id.vote_like_count);
        assertFalse(likes.isSelected());
        row.findViewById(R.id.vote_like).performClick();
        idle();
        assertEquals("1", likes.getText().toString());
        assertTrue(likes.isSelected());
        row.findViewById(R.id.vote_like).performClick();
        idle();
        // A second like on the same review takes it back: the count goes empty and a toast
        // confirms the removal.
        assertEquals("", likes.getText().toString());
        assertEquals(activity.getString(R.string.vote_removed), ShadowToast.getTextOfLatestToast());
    }

    static View dialog(MainActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static String header(MainActivity activity) {
        View header = list(activity).findViewById(R.id.deleteReview);
        // The review text sits two levels above the delete button, so the button's grandparent is
        // searched. A null result means no own review is shown.
        return header == null ? null : ((TextView) ((View) header.getParent().getParent()).findViewById(R.id.reviewText)).getText().toString();
    }

    @Test
    public void signedInUserWritesReplacesAndDeletesOwnReview() throws Exception {
        MainActivity activity = openReviews();
        activity.findViewById(R.id.addReview).performClick();
        SignInSteps.signIn(activity, "rita", "secret8");
        idle();
        View write = dialog(activity, "dialog_write_review");
        ((EditText) write.findViewById(R.id.review_text)).setText("Cosy");
        write.findViewById(R.id.reviews_send_btn).performClick();
        idle();
        // After sending text with no vote, no own review appears. The same dialog, still open, is
        // then given a like and sent again.
        assertNull(header(activity));
        write.findViewById(R.id.btn_like_up).performClick();
        write.findViewById(R.id.reviews_send_btn).performClick();
        idle();
        assertEquals("Cosy", header(activity));
        list(activity).findViewById(R.id.editReview).performClick();
        idle();
        write = dialog(activity, "dialog_write_review");
        ((EditText) write.findViewById(R.id.review_text)).setText("Cosy and quiet");
        write.findViewById(R.id.reviews_send_btn).performClick();
        idle();
        assertEquals("Cosy and quiet", header(activity));
        list(activity).findViewById(R.id.deleteReview).performClick();
        idle();
        // Deleting goes through a confirm dialog, found by its tag.
        dialog(activity, "dialog_delete_review").findViewById(R.id.delete_review_delete).performClick();
        idle();
        assertNull(header(activity));
        // The user is still signed in after deleting, so writing again needs no sign-in step.
        activity.findViewById(R.id.addReview).performClick();
        send(activity, "Too loud now", R.id.btn_like_down);
        assertEquals("Too loud now", header(activity));
    }

    @Test
    public void reviewTypedBeforeTheScreenIsRecreatedIsThereWhenTheWriteDialogOpensAgain() throws Exception {
        MainActivity activity = openReviews();
        activity.findViewById(R.id.addReview).performClick();
        SignInSteps.signIn(activity, "vera", "secret8");
        idle();
        ((EditText) dialog(activity, "dialog_write_review").findViewById(R.id.review_text)).setText("Cosy");
        // recreate rebuilds the activity as a configuration change would. The returned instance
        // replaces the old one, whose views no longer count.
        activity = controller.recreate().get();
        idle();
        activity.findViewById(R.id.reviewsText).performClick();
        idle();
        activity.findViewById(R.id.addReview).performClick();
        idle();
        // The text typed before recreation must reappear in the reopened dialog.
        assertEquals("Cosy", ((EditText) dialog(activity, "dialog_write_review").findViewById(R.id.review_text)).getText().toString());
    }

    @Test
    public void signedInUserLikesThePlaceOnItsCardAndTakesItBack() throws Exception {
        MainActivity activity = openCard();
        // The first tap only leads into sign-in. The vote toast is checked after the tap made once
        // signed in.
        activity.findViewById(R.id.btn_like_up).performClick();
        SignInSteps.signIn(activity, "rita", "secret8");
        idle();
        activity.findViewById(R.id.btn_like_up).performClick();
        idle();
        assertEquals(activity.getString(R.string.thanks_for_vote), ShadowToast.getTextOfLatestToast());
        // A further tap on the same button takes the vote back.
        activity.findViewById(R.id.btn_like_up).performClick();
        idle();
        assertEquals(activity.getString(R.string.reviewDeleteSuccess), ShadowToast.getTextOfLatestToast());
    }

    static String rows(MainActivity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        StringBuilder texts = new StringBuilder();
        // Builds each row fresh from the adapter rather than reading the list's children, so
        // off-screen rows count too. Rows without review text add nothing.
        for (int i = 0; i < adapter.getCount(); i++) {
            View text = adapter.getView(i, null, list(activity)).findViewById(R.id.reviewText);
            texts.append(text == null ? "" : ((TextView) text).getText() + "|");
        }
        return texts.toString();
    }

    @Test
    public void reviewsScreenListsThePlacesReviewsByTab() {
        MainActivity activity = openReviews();
        assertEquals("Good coffee and quiet in the mornings.|Slow service at lunch.|Nice place to work with a laptop.|", rows(activity));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        assertEquals("Slow service at lunch.|", rows(activity));
    }
}
