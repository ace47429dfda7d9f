/*
 * Applies one finished search to the recommendations view: it ends the session, hides the loading
 * view, and adds a page for the entry when the response has more than one result.
 */
package ru.yandex.yandexcity.gui.main;

import android.view.View;

import com.yandex.mapkit.search.Response;

import ru.yandex.yandexcity.presenters.ResponseCallback;

class SearchResultCallback implements ResponseCallback {

    final BlockSearchListener listener;
    final Response response;

    SearchResultCallback(BlockSearchListener blockSearchListener, Response response) {
        listener = blockSearchListener;
        this.response = response;
    }

    @Override
    public void onReady() {
        // Clears the session so a later refresh does not cancel an already finished search.
        listener.blockSearch.cancel();
        listener.blockSearch.recommendationsView.loadingView.setVisibility(View.GONE);
        // At least two children are needed; a response with one result or none adds no page.
        if (response.getCollection().getChildren().size() > 1) {
            listener.blockSearch.recommendationsView.resultsView.setVisibility(View.VISIBLE);
            // Only the first qualifying result of a refresh round clears the old pages; later ones
            // in the round are added beside it.
            if (listener.blockSearch.recommendationsView.needsReset) {
                listener.blockSearch.recommendationsView.needsReset = false;
                listener.blockSearch.recommendationsView.pagerAdapter.clear();
            }

            RecommendationBlock block = new RecommendationBlock();
            block.entry = listener.blockSearch.entry;
            block.collection = response.getCollection();
            // addBlock re-sorts by weight, so page order does not depend on which search finished
            // first.
            listener.blockSearch.recommendationsView.pagerAdapter.addBlock(block);
        }
    }
}
