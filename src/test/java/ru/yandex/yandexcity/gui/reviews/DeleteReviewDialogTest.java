package ru.yandex.yandexcity.gui.reviews;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeleteReviewDialogTest {
    private boolean deleted;

    @Test
    public void deleteRunsTheListenerAndCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Analytics.INSTANCE.sessionStarted(activity);
        DeleteReviewDialog dialog = new DeleteReviewDialog();
        dialog.setDeleteListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleted = true;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "delete");
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.getView().findViewById(R.id.delete_review_delete).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(deleted);
        assertFalse(dialog.isAdded());
    }
}
