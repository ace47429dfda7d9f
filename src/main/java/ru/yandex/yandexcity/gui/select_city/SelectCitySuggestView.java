/*
 * A city picker panel with two modes chosen by setQuery. With no query, refresh shows the current
 * city, the CityManager's recent cities and check marks for the selected city; with a query, those
 * parts are hidden and matching cities are listed with the match in bold. Each row carries its
 * City as the view tag, which the shared click listeners read back before calling logSelection.
 * refresh runs from both onFinishInflate and setPresenter and returns early while no presenter is
 * set.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.analytics.Analytics;

public class SelectCitySuggestView extends LinearLayout {

    private View currentCityContainer;
    private TextView currentCityText;
    private View currentCityCheck;
    private View suggestionsContainer;
    private LinearLayout suggestionsList;
    private View emptySuggestionsView;
    private LinearLayout searchResultsList;
    private View noResultsView;
    /**
     * Read directly by the click listeners in this package, which skip adding to history while it
     * is null.
     */
    CityManager presenter;
    private View.OnClickListener voteClickListener = new VoteForCityClickListener(this);
    private final View.OnClickListener userPositionListener = new UserPositionClickListener(this);
    private final View.OnClickListener searchResultListener = new SearchCityClickListener(this);
    private final View.OnClickListener historyListener = new HistoryCityClickListener(this);
    /**
     * The raw text passed to setQuery, untrimmed; VoteForCityClickListener prefills the vote
     * dialog with it.
     */
    String query;
    /**
     * Handed to the vote dialog each time it opens, so it must be set before the vote button is
     * clicked to take effect.
     */
    OnClickListener voteListener;

    public SelectCitySuggestView(Context context) {
        super(context);
    }

    public SelectCitySuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectCitySuggestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPresenter(CityManager cityManager) {
        presenter = cityManager;
        refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        currentCityContainer = findViewById(R.id.current_city);
        currentCityText = (TextView) findViewById(R.id.current_city_text);
        // Only the current-city text is clickable; its City tag is set in refresh.
        currentCityText.setOnClickListener(userPositionListener);

        currentCityCheck = findViewById(R.id.current_city_check);
        suggestionsContainer = findViewById(R.id.suggestions_container);
        suggestionsList = (LinearLayout) findViewById(R.id.suggestions_list);
        emptySuggestionsView = findViewById(R.id.empty_suggestions);

        searchResultsList = (LinearLayout) findViewById(R.id.search_results_list);
        noResultsView = findViewById(R.id.no_results_found);

        findViewById(R.id.vote_for_city_button).setOnClickListener(voteClickListener);

        refresh();
    }

    public void setVoteListener(OnClickListener voteListener) {
        this.voteListener = voteListener;
    }

    public void setQuery(String query) {
        // Stores the untrimmed query but matches with a trimmed copy; e.g. "  Mos " is kept as is
        // while "Mos" is searched and bolded.
        this.query = query;
        if (query != null) {
            query = query.trim();
        }
        // Null, empty or whitespace-only input returns to the default view.
        if (query == null || query.isEmpty()) {
            refresh();
            return;
        }

        currentCityContainer.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.GONE);
        emptySuggestionsView.setVisibility(View.GONE);

        // presenter must be set here, unlike in refresh, which tolerates a missing one; the
        // returned list is used without a null check.
        List<City> cities = presenter.findCities(query);

        if (cities.isEmpty()) {
            searchResultsList.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
        } else {
            searchResultsList.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);

            // Old rows are removed on each new query so results do not pile up; new rows are added
            // in the order findCities returns.
            searchResultsList.removeAllViews();
            for (City city : cities) {
                View item = inflate(getContext(), R.layout.suggest_result_view, null);
                TextView text = (TextView) item.findViewById(R.id.city_name);
                text.setOnClickListener(searchResultListener);
                text.setTag(city);

                // boldSubstring receives the trimmed query to mark within the localized name.
                text.setText(Utils2.boldSubstring(city.localizedName, query));
                searchResultsList.addView(item);
            }
        }
    }

    private void refresh() {
        if (presenter == null) return;

        City currentCity = presenter.getCurrentCity();
        City selectedCity = presenter.getSelectedCity();
        List<City> recentCities = presenter.getRecentCities();

        if (currentCity == null) {
            currentCityContainer.setVisibility(View.GONE);
        } else {
            currentCityContainer.setVisibility(View.VISIBLE);
            currentCityText.setTag(currentCity);
            currentCityText.setText(currentCity.localizedName);
            // The check shows when the selected city's id equals the current city's id; a null
            // selection hides it.
            currentCityCheck.setVisibility(
                    selectedCity != null && selectedCity.cityId.equals(currentCity.cityId) ? View.VISIBLE : View.GONE);
        }

        // An empty recent list shows the empty-suggestions view in place of the suggestions
        // container.
        if (recentCities.isEmpty()) {
            suggestionsContainer.setVisibility(View.GONE);
            emptySuggestionsView.setVisibility(View.VISIBLE);
        } else {
            suggestionsContainer.setVisibility(View.VISIBLE);
            emptySuggestionsView.setVisibility(View.GONE);

            // Rows are rebuilt from scratch on each refresh, each with its own selected-city
            // check.
            suggestionsList.removeAllViews();
            for (City city : recentCities) {
                View item = inflate(getContext(), R.layout.suggest_recent_view, null);
                TextView text = (TextView) item.findViewById(R.id.recent_city_name);
                text.setOnClickListener(historyListener);
                text.setTag(city);
                text.setText(city.localizedName);
                View check = item.findViewById(R.id.city_check);
                check.setVisibility(selectedCity != null && selectedCity.cityId.equals(city.cityId) ? VISIBLE : GONE);
                suggestionsList.addView(item);
            }
        }

        // Search results are hidden in this mode, undoing any earlier setQuery.
        searchResultsList.setVisibility(View.GONE);
        noResultsView.setVisibility(View.GONE);
    }

    /**
     * Collects analytics parameters: location_enabled is the literal "true", location_available
     * reflects hasLocationFix, lat and lon are added only with a last location, and the city
     * fields only when a city is selected; source comes last. The context must implement
     * AppComponent or the casts throw ClassCastException.
     */
    final void logSelection(String source) {
        LocationPresenter location = ((AppComponent) getContext()).getLocation();
        CityManager cityManager = ((AppComponent) getContext()).getCityManager();
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("location_enabled", "true"));
        params.add(new Pair<String, String>("location_available", String.valueOf(location.hasLocationFix())));
        if (location.getLastLocation() != null) {
        params.add(new Pair<String, String>("lat", String.valueOf(location.getLastLocation().getPosition().getLatitude())));
        params.add(new Pair<String, String>("lon", String.valueOf(location.getLastLocation().getPosition().getLongitude())));
        }
        City city = cityManager.getSelectedCity();
        if (city != null) {
            params.add(new Pair<String, String>("city_selected", "true"));
            params.add(new Pair<String, String>("city_name", city.localizedName));
            params.add(new Pair<String, String>("city_id", city.cityId));
        }
        params.add(new Pair<String, String>("source", source));
        // Pairs keep their insertion order; e.g. with no location and no selected city only three
        // pairs are sent.
        Pair<String, String>[] pairs = params.toArray(new Pair[0]);
        Analytics.INSTANCE.logEvent("select-city.select-city", pairs);
    }
}
