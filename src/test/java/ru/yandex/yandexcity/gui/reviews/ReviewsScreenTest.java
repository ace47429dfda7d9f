package ru.yandex.yandexcity.gui.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yandex.auth.AuthTestRunner;
import com.yandex.auth.server.SignInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServers;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.SignInSteps;

@RunWith(AuthTestRunner.class)
public class ReviewsScreenTest {
    @Before
    public void servers() throws Exception {
        LocalServers.start();
        SignInServer.start();
        SignInServer.register("rita", "secret8");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static MainActivity openReviews() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://place?oid=1001"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.reviewsText).performClick();
        idle();
        return activity;
    }

    static ListView list(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        return (ListView) ((PullToRefreshListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.reviewsList)).e();
    }

    @Test
    public void signedInUserVotesOnAReviewAndTakesTheVoteBack() throws Exception {
        MainActivity activity = openReviews();
        activity.findViewById(R.id.addReview).performClick();
        SignInSteps.signIn(activity, "rita", "secret8");
        idle();
        View row = list(activity).getChildAt(0);
        TextView likes = (TextView) row.findViewById(R.id.vote_like_count);
        String before = likes.getText().toString();
        row.findViewById(R.id.vote_like).performClick();
        idle();
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(likes.getText().toString()));
        assertTrue(likes.isSelected());
        row.findViewById(R.id.vote_like).performClick();
        idle();
        assertEquals(before, likes.getText().toString());
        assertEquals(activity.getString(R.string.vote_removed), ShadowToast.getTextOfLatestToast());
    }
}
