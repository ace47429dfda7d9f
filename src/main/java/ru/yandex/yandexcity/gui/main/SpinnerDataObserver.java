/*
 * Forwards pager adapter changes to the spinner's title adapter, so the title list tracks pages as
 * they are added and cleared.
 */
package ru.yandex.yandexcity.gui.main;

import android.database.DataSetObserver;

class SpinnerDataObserver extends DataSetObserver {

    final RecommendationsSpinner spinner;

    SpinnerDataObserver(RecommendationsSpinner recommendationsSpinner) {
        spinner = recommendationsSpinner;
    }

    @Override
    public void onChanged() {
        // Makes the spinner re-read the count and titles from the pager adapter.
        spinner.titleAdapter.notifyDataSetChanged();
    }
}
