package ru.yandex.yandexcity.gui.select_city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityDialogsTest {

    private static void show(DialogFragment dialog) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Analytics.INSTANCE.sessionStarted(activity);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void confirmRunsListenerAndCloses() {
        CitySelectDialog dialog = new CitySelectDialog();
        final boolean[] confirmed = {false};
        dialog.setConfirmListener(v -> confirmed[0] = true);
        show(dialog);
        dialog.getView().findViewById(R.id.city_select_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void suggestedCityThanksAndNotifies() {
        VoteForCityDialog dialog = new VoteForCityDialog("Kaza");
        final boolean[] voted = {false};
        dialog.setVoteListener(v -> voted[0] = true);
        show(dialog);
        EditText input = (EditText) dialog.getView().findViewById(R.id.vote_city_name);
        assertEquals("Kaza", input.getText().toString());
        dialog.getView().findViewById(R.id.vote_city_button).performClick();
        assertTrue(voted[0]);
        assertEquals("Thanks for the suggestion", ShadowToast.getTextOfLatestToast());
    }
}
