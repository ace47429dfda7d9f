/*
 * Moves the pager to the page picked in the spinner, and logs an analytics event only when a
 * preceding touch marked the selection as the user's. The flag is consumed, so later programmatic
 * selections are not logged.
 */
package ru.yandex.yandexcity.gui.main;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import ru.yandex.yandexcity.analytics.Analytics;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final RecommendationsSpinner spinner;

    SpinnerItemSelectedListener(RecommendationsSpinner recommendationsSpinner) {
        spinner = recommendationsSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (spinner.pager != null) {
            // Position i is the same in spinner and pager, since the spinner's rows come from the
            // pager adapter's titles.
            spinner.pager.setCurrentItem(i);

            // Programmatic selections, such as the initial one after setAdapter, leave the flag
            // false and are not logged.
            if (spinner.userSelecting) {
                spinner.userSelecting = false;
                RecommendationsPagerAdapter adapter = (RecommendationsPagerAdapter) spinner.pager.getAdapter();
                RecommendationBlock block = adapter.getBlock(i);
                Analytics.INSTANCE.logEvent("main.switch-recomendation",
                        new Pair<String, String>("block_id", block.entry.blockId),
                        new Pair<String, String>("block_title", block.entry.title));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Drops a pending touch mark so it cannot make a later selection count as the user's.
        spinner.userSelecting = false;
    }
}
