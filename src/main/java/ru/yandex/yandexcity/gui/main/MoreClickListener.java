/*
 * Handles the "more" button of a recommendation page: it logs which block was opened and then runs
 * that block's search query in the search tab.
 */
package ru.yandex.yandexcity.gui.main;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class MoreClickListener implements View.OnClickListener {

    final RecommendationsPagerAdapter adapter;

    MoreClickListener(RecommendationsPagerAdapter recommendationsPagerAdapter) {
        adapter = recommendationsPagerAdapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is the block that instantiateItem put on the more view.
        RecommendationBlock block = (RecommendationBlock) view.getTag();
        Analytics.INSTANCE.logEvent("main.open-more-recomendation",
                new Pair<String, String>("block_id", block.entry.blockId),
                new Pair<String, String>("block_title", block.entry.title));
        // mainPresenter must already be set through setPresenter, since it is dereferenced here.
        adapter.mainPresenter.getFragmentNavigator().getSearchTab().searchFor(block.entry.searchQuery);
    }
}
