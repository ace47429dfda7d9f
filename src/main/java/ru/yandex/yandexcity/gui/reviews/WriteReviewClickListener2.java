/*
 * Opens the write-review dialog from the place card, filled with the user's own review and the
 * place. A logged-out user goes to authorization first, and AuthSuccessCallback replays this click
 * with the same view after a successful login. Nothing happens without a presenter.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import junit.framework.Assert;

import ru.yandex.yandexcity.auth.data.AuthManager;

class WriteReviewClickListener2 implements View.OnClickListener {
    final CardFragmentReviewView view;

    WriteReviewClickListener2(CardFragmentReviewView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.presenter != null) {
            Context context = view.getContext();
            // The dialog needs a FragmentActivity for its fragment manager; any other context
            // fails through junit's Assert, which throws.
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                if (!AuthManager.isLoggedIn(activity)) {
                    AuthManager.authorize(activity, new AuthSuccessCallback(this, activity, v));
                } else {
                    new WriteReviewDialog(view.presenter, view.ownReview, view.geoObject)
                            .show(activity.getSupportFragmentManager(), "dialog_write_review");
                }
            } else {
                Assert.fail();
            }
        }
    }
}
