/*
 * Handles taps on a place card's note area. It logs an analytics event that describes the place,
 * makes a logged-out user sign in first, and otherwise opens the note-writing dialog. After a
 * sign-in succeeds, LoginCallback posts a RefreshRunnable that redraws the card and calls onClick
 * again with the same view, so the tap picks up where it left off.
 */
package ru.yandex.yandexcity.gui.notes;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class AddNoteClickListener implements View.OnClickListener {
    /**
     * The card whose geoObject, notesPresenter and context each click reads. LoginCallback and
     * WriteDialogDismissListener reach the card through this field.
     */
    final CardNoteView cardView;

    AddNoteClickListener(CardNoteView cardNoteView) {
        cardView = cardNoteView;
    }

    @Override
    public void onClick(final View v) {
        // Tracked on every click once a geo object is set, before the login check, so attempts by
        // logged-out users are counted too.
        if (cardView.geoObject != null) {
        Analytics.INSTANCE.logEvent("place.add-note", new Pair<>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(cardView.geoObject))), new Pair<>("category", GeoObjectUtils.getCategoryName(cardView.geoObject)),
                new Pair<>("oid", GeoObjectUtils.getOid(cardView.geoObject)), new Pair<>("uri", GeoObjectUtils.getUri2(cardView.geoObject)),
                new Pair<>("base", GeoObjectUtils.getMetadataType(cardView.geoObject)), new Pair<>("name", cardView.geoObject.getName()));
        }

        if (!AuthManager.isLoggedIn(cardView.getContext())) {
            // The card's context is cast to Activity. The callback keeps the tapped view so the
            // click can be replayed once login succeeds.
            AuthManager.authorize((Activity) cardView.getContext(), new LoginCallback(this, v));
            return;
        }

        // If either the storage or the place is missing, the tap does nothing beyond the analytics
        // event.
        if (cardView.notesPresenter != null && cardView.geoObject != null) {
            // The third argument runs after a save and redraws the card, so the new note replaces
            // the add button.
            final DialogFragment newFragment = new WriteNoteDialog(cardView.notesPresenter, cardView.geoObject, new WriteDialogDismissListener(this));
            final FragmentActivity activity = (FragmentActivity) cardView.getContext();
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            // The dialog is shown through the support fragment manager under a fixed tag, so the
            // card's context must be a FragmentActivity.
            newFragment.show(supportFragmentManager, "dialog_write_note");
        }
    }
}
