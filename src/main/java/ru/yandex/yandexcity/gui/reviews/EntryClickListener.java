/*
 * Ties one review entry to a click, so tapping the view asks ReviewItemView to open that entry's
 * attribution.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

import com.yandex.mapkit.reviews.ReviewsEntry;

class EntryClickListener implements View.OnClickListener {
    final ReviewItemView itemView;
    final ReviewsEntry entry;

    EntryClickListener(ReviewItemView itemView, ReviewsEntry entry) {
        this.itemView = itemView;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        this.itemView.openAttribution(this.entry);
    }
}
