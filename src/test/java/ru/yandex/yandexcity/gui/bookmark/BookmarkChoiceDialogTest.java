package ru.yandex.yandexcity.gui.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookmarkChoiceDialogTest {
    private String chosen;

    @Test
    public void signInChoiceRunsItsListenerAndCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        BookmarkChoiceDialog dialog = new BookmarkChoiceDialog();
        dialog.setSecondaryListener(new View.OnClickListener() {
            public void onClick(View v) {
                chosen = "sign in";
            }
        });
        dialog.show(manager, "choice");
        manager.executePendingTransactions();
        dialog.getView().findViewById(R.id.positive_button).performClick();
        manager.executePendingTransactions();
        assertEquals("sign in", chosen);
        assertFalse(dialog.isAdded());
    }
}
