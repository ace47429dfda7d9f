/*
 * Inflates the write-review layout to get its like and dislike buttons. It checks how taps move
 * the vote among Like, Dislike and None, and that each tap reports completion once.
 */
package ru.yandex.yandexcity.gui.reviews;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LikeDislikeButtonsViewTest {
    /**
     * Counts onComplete calls. JUnit creates a new instance for each test, so the count starts at
     * zero.
     */
    private int completed;

    @Test
    public void tapsToggleTheVoteAndReportIt() {
        Context context = RuntimeEnvironment.getApplication();
        View root = View.inflate(context, R.layout.fragment_write_review1, null);
        LikeDislikeButtonsView buttons = (LikeDislikeButtonsView) root.findViewById(R.id.rate_buttons);
        buttons.setListener(new ReviewCallback() {
            public void onComplete() {
                completed++;
            }
        });
        buttons.findViewById(R.id.btn_like_up).performClick();
        assertEquals(VoteState.Like, buttons.getVote());
        // Tapping dislike while the vote is Like switches it directly, and tapping dislike again
        // clears it. Three taps therefore give three reports.
        buttons.findViewById(R.id.btn_like_down).performClick();
        assertEquals(VoteState.Dislike, buttons.getVote());
        buttons.findViewById(R.id.btn_like_down).performClick();
        assertEquals(VoteState.None, buttons.getVote());
        assertEquals(3, completed);
    }
}
