/*
 * Runs one text search in a box around the user and forwards the response or error to the wrapped
 * listener. It logs start and end events with the query to analytics. The centre is the last known
 * location, replaced by the selected city's centre when that location lies outside the city's
 * bounds. Location, city and search manager are read from the SearchService that created it.
 */
package ru.yandex.yandexcity.presenters;

import android.util.Pair;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.SearchOptions;
import com.yandex.mapkit.search.Session;
import com.yandex.runtime.Error;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeometryUtils;

class RadiusSearchListener implements Session.SearchListener {
    final SearchService service;
    private final Session.SearchListener callback;
    private Session session = null;
    private String query;

    public RadiusSearchListener(SearchService service,  Session.SearchListener callback) {
        this.service = service;
        this.callback = callback;
    }

    public Session search(String text, double radius) {
        this.query = text;
        Point pos = service.location.getLastLocation().getPosition();
        City city = service.suggestRepository.getSelectedCity();
        // No selected city leaves the position unchanged.
        if (city != null && !GeometryUtils.boxContainsPoint(city.bounds, pos)) {
            pos = city.center;
        }
        SearchOptions options = service.createOptionsAt(pos);

        // Both spans grow with the radius. The longitude span is also divided by the cosine of
        // latitude, so it grows as latitude rises. Radius 1 gives 0.018 in latitude and, at
        // latitude 60, 0.036 in longitude.
        double distanceRadiansOnLatitude = radius * 2 / 111.111;
        double distanceRadiansOnLongitude = radius * 2 / (Math.cos(pos.getLatitude() * Math.PI / 180.0) * 111.111);

        BoundingBox box = GeometryUtils.boxAroundPoint(pos,
                distanceRadiansOnLatitude, distanceRadiansOnLongitude
        );
        Analytics.INSTANCE.logEvent("mapkit.start-search-request",
            new Pair("text", query)
        );
        // The session is kept and returned so the caller can cancel it.
        session = service.searchManager.submit(text, box, options, this);

        return session;

    }

    ///////////// Session.SearchListener
    @Override
    public void onSearchResponse( Response response) {
    Analytics.INSTANCE.logEvent("mapkit.end-search-request",
        new Pair("result_count", String.valueOf(response.getMetadata().getFound())),
        new Pair("text", query)
    );
        callback.onSearchResponse(response);
    }

    @Override
    public void onSearchError( Error error) {
        // AUTHORIZATION maps to auth, SERVICE to server, and every other type to network.
        String errorCode = ErrorMapper.toErrorType(error) == ErrorType.AUTHORIZATION ? "auth" :
                ErrorMapper.toErrorType(error) == ErrorType.SERVICE ? "server" : "network";
        Analytics.INSTANCE.logEvent("mapkit.end-search-request",
                new Pair("error", errorCode),
                new Pair("text", query)
        );
        callback.onSearchError(error);
    }
}
