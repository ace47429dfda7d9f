/*
 * Handles the rate button: without a rating it shakes the bar; otherwise it routes by score,
 * records the rating and closes the dialog.
 */
package ru.yandex.yandexcity.rate;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;

import ru.yandex.yandexcity.R;

class RateClickListener implements View.OnClickListener {
    RateClickListener(RateDialog dialog, RatingBar ratingBar) {
        this.dialog = dialog;
        this.ratingBar = ratingBar;
    }

    public void onClick(View v) {
        // Below one, such as 0 or half a star, counts as no rating and records nothing.
        if (ratingBar.getRating() < 1) {
            ratingBar.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.jitter));
        } else {
            // Low ratings go to feedback mail, high ones to the store
            if (ratingBar.getRating() < 4) {
                dialog.sendEmail();
            } else {
                dialog.openMarket();
            }
            // The float rating is truncated: 3.5 is stored as 3, having already gone the mail way
            // since 3.5 < 4.
            ActionLogger.markRated((int)ratingBar.getRating());
            dialog.dismiss();
        }
    }

    final RateDialog dialog;
    final RatingBar ratingBar;
}
