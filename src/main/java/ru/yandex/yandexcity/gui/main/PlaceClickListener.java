/*
 * Handles taps on a place inside a recommendation page. The tapped view is a SearchInfo carrying
 * the geo object, and its tag is the owning block. The click logs block and place details, then
 * the search tab shows a card for just that object.
 */
package ru.yandex.yandexcity.gui.main;

import android.util.Pair;
import android.view.View;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class PlaceClickListener implements View.OnClickListener {

    final RecommendationsPagerAdapter adapter;

    PlaceClickListener(RecommendationsPagerAdapter recommendationsPagerAdapter) {
        adapter = recommendationsPagerAdapter;
    }

    @Override
    public void onClick(View view) {
        // Tag and listener are set together in RecommendationsPagerAdapter.fillBlock, so both
        // casts match the views built there.
        RecommendationBlock block = (RecommendationBlock) view.getTag();
        GeoObject object = ((SearchInfo) view).getGeoObject();
        // The toponym flag is logged as the string "true" or "false" through String.valueOf.
        Analytics.INSTANCE.logEvent("main.open-place-view",
                new Pair<String, String>("block_id", block.entry.blockId),
                new Pair<String, String>("block_title", block.entry.title),
                new Pair<String, String>("toponym", String.valueOf(GeoObjectUtils.hasToponym(object))),
                new Pair<String, String>("category", GeoObjectUtils.getCategoryName(object)),
                new Pair<String, String>("oid", GeoObjectUtils.getOid(object)),
                new Pair<String, String>("uri", GeoObjectUtils.getUri2(object)),
                new Pair<String, String>("base", GeoObjectUtils.getMetadataType(object)),
                new Pair<String, String>("name", object.getName()));
        // Needs mainPresenter to have been set on the adapter.
        adapter.mainPresenter.getFragmentNavigator().getSearchTab().showOnlyCard(object);
    }
}
