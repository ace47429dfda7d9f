package ru.yandex.yandexcity.gui.notes;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthProvider;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardNoteViewTest {
    @Test
    public void noteWrittenInTheDialogShowsOnTheCard() {
        Robolectric.buildContentProvider(AuthProvider.class).create("ru.yandex.auth.city");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Analytics.INSTANCE.sessionStarted(activity);
        ContentValues account = new ContentValues();
        account.put("login", "alice");
        account.put("oauth_token", "t");
        account.put("subscribe", 1);
        activity.getContentResolver().insert(Uri.parse("content://ru.yandex.auth.city/accounts"), account);
        GeoObject place = new GeoObject("{\"oid\":\"7\",\"name\":\"Cafe\",\"lat\":55.75,\"lon\":37.62,\"country\":\"Russia\",\"city\":\"Moscow\"}");
        View row = View.inflate(activity, R.layout.searchitem, null);
        CardNoteView card = (CardNoteView) row.findViewById(R.id.profile_note);
        card.setPresenter(new NoteStorage(activity, null));
        card.setGeoObject(place);

        card.findViewById(R.id.profile_note_add).performClick();
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.executePendingTransactions();
        View dialog = ((DialogFragment) manager.findFragmentByTag("dialog_write_note")).getView();
        ((EditText) dialog.findViewById(R.id.profile_note_dialog_input)).setText("Good coffee");
        dialog.findViewById(R.id.profile_note_dialog_save).performClick();

        assertEquals(View.VISIBLE, card.findViewById(R.id.profile_note_visible).getVisibility());
        assertEquals("Good coffee", ((TextView) card.findViewById(R.id.profile_note_text)).getText().toString());
    }
}
