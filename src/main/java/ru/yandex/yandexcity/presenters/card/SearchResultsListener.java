/*
 * Receives nearby-search pages for a toponym card, appends one SearchInfo row per result to the
 * fragment's results container, and updates the found count. Each response or error clears
 * searchInProgress so that ScrollPagingListener can request another page.
 */
package ru.yandex.yandexcity.presenters.card;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.SearchInfo;

class SearchResultsListener implements Session.SearchListener {
  final CardFragment cardFragment;

  SearchResultsListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  private void addSearchResults(final GeoObjectCollection results) {
    for (GeoObjectCollection.Item o: results.getChildren()) {
      final FragmentActivity activity = cardFragment.getActivity();
      // Stops adding rows once the fragment has no activity, since inflating a row needs one.
      if (activity == null) break;

      final SearchInfo info = (SearchInfo) View.inflate(activity, R.layout.search_info, null);

      info.setPresenter(cardFragment.cardPresenter);
      info.setOnClickListener(cardFragment.placeClick);
      // The tag carries the GeoObject that PlaceClickListener reads on click.
      info.setTag(o.getObj());
      info.setGeoObject(o.getObj());
      cardFragment.resultsContainer.addView(info);
    }
  }


  @Override
  public void onSearchResponse(Response response) {
    addSearchResults(response.getCollection());
    // The count shows the server's total found, not the number of rows added so far; with zero
    // found, the count and footer are hidden.
    if (response.getMetadata().getFound() > 0) {
      cardFragment.resultsContainer.setVisibility(View.VISIBLE);
      cardFragment.countView.setText(
              cardFragment.stringFormatter.formatQuantityString(R.plurals.search_found,
                      response.getMetadata().getFound(),
                      response.getMetadata().getFound()));
    } else {
      cardFragment.countView.setVisibility(View.GONE);
      cardFragment.resultsFooter.setVisibility(View.GONE);
    }
    cardFragment.searchInProgress = false;
  }

  @Override
  public void onSearchError(com.yandex.runtime.Error error) {
    // Hiding the footer makes isViewVisible return false for it, which stops further paging.
    cardFragment.resultsFooter.setVisibility(View.GONE);
    cardFragment.searchInProgress = false;
  }
}
