/*
 * Lets the user pick a city: a filter bar for typing or voice input, a categories scroll view and
 * a city suggest view backed by the app's CityManager. A query handled by searchCity that matches
 * exactly one city adds that city to history, logs a select-city event and leaves the screen
 * through the activity's back press. The filter bar, categories view and suggest view report to
 * small listener classes that reach back into the package-private fields.
 */
package ru.yandex.yandexcity.screens;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionListener;
import ru.yandex.yandexcity.gui.FilterBar;
import ru.yandex.yandexcity.gui.SuggestListener;
import ru.yandex.yandexcity.gui.select_city.SelectCitySuggestView;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.presenters.searchpanel.CategoriesScrollView;
import ru.yandex.yandexcity.presenters.searchpanel.ScrollListener;

public class SelectCityFragment extends BaseCardFragment {
    FilterBar filterBar;
    /**
     * Half the search bar height; the suggestions layout is pushed down by this amount.
     */
    float itemOffset;
    CategoriesScrollView categoriesView;
    /**
     * Search bar top margin, truncated to whole pixels and used as the filter bar icon's left
     * margin.
     */
    int filterBarHeight;
    View suggestsView;
    View bottomView;
    SelectCitySuggestView citySuggestView;

    private CityManager cityPresenter;

    private final View.OnClickListener suggestClickListener = new ClearTextClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Analytics.INSTANCE.logEvent("select-city.appear");

        // With adjust-resize the window shrinks when the keyboard opens instead of being covered
        // by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        itemOffset = getResources().getDimension(R.dimen.search_bar_half_height);
        filterBarHeight = (int) getResources().getDimension(R.dimen.search_bar_margin_top);
        // Setup main view
        View v = inflater.inflate(R.layout.fragment_select_city, container, false);
        v.findViewById(2131427388).setVisibility(View.INVISIBLE);
        suggestsView = v.findViewById(R.id.suggestions_layout);
        suggestsView.setTranslationY(itemOffset);
        bottomView = v.findViewById(R.id.bottom_layout);
        filterBar = (FilterBar) v.findViewById(R.id.filter_layout);
        filterBar.setBackgroundDrawable(null);
        filterBar.getEditText().setHint(getString(R.string.search_city_hint));
        filterBar.setQueryListener(filterBarListener);
        filterBar.setCancelListener(filterListener);
        filterBar.setIconLeftMargin(filterBarHeight);
        categoriesView = (CategoriesScrollView) v.findViewById(R.id.categories);
        categoriesView.setListener(categoriesListener);

        citySuggestView = (SelectCitySuggestView) v.findViewById(R.id.city_suggest_layout);
        // The activity must implement AppComponent; searchCity uses this same CityManager.
        cityPresenter = ((AppComponent) getActivity()).getCityManager();
        citySuggestView.setPresenter(cityPresenter);
        citySuggestView.setVoteListener(suggestClickListener);
        // Inserted at index 0 so the base card fragment's own views are drawn above it.
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        root.addView(v, 0);
        return root;
    }

    @Override
    public boolean handleBackPress() {
        // The keyboard is hidden first, then the base class decides whether the press is consumed.
        filterBar.setKeyboardVisible(false);
        return super.handleBackPress();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isHidden()) {
            // For this request and result code the recognised text replaces the query rather than
            // being appended, unlike in SearchListFragment.
            if (requestCode == 1221 && resultCode == 1) {
                String query = data.getStringExtra("ru.yandex.speechkit.result");
                searchCity(query);
                return;
            }
        }
    }

    /**
     * Field initialisers run at construction, so these listeners exist before onCreateView hands
     * them to the views.
     */
    private ScrollListener categoriesListener = new PanelSlideListener(this);
    private final SuggestListener filterBarListener = new ScrollToOffsetCallback(this);
    private final ActionListener filterListener = new HideKeyboardCallback(this);

    /**
     * Only a single match selects: with zero or several matches the typed text stays in the bar
     * and the screen stays open.
     */
    public void searchCity(String query) {
        filterBar.setText(query, false);
        List<City> cities = cityPresenter.findCities(query);
        if (cities.size() == 1) {
            cityPresenter.addToHistory(cities.get(0));
            logSelectCityEvent("search");
            getActivity().onBackPressed();
        }

    }

    /**
     * Logs select-city.select-city with location flags and last position, then the selected city
     * if any, and source last; with a selected city and source search that makes 8 pairs,
     * otherwise 5.
     */
    private void logSelectCityEvent(final String source) {
        LocationPresenter locationPresenter = ((AppComponent)getActivity()).getLocation();
        CityManager cityManager = ((AppComponent)getActivity()).getCityManager();

        List<Pair> pairs = new ArrayList<>();
        pairs.add(new Pair("location_enabled", "true"));
        pairs.add(new Pair("location_available", String.valueOf(locationPresenter.hasLocationFix())));
        pairs.add(new Pair("lat", String.valueOf(locationPresenter.getLastLocation().getPosition().getLatitude())));
        pairs.add(new Pair("lon", String.valueOf(locationPresenter.getLastLocation().getPosition().getLongitude())));
        City selectedCity = cityManager.getSelectedCity();
        if (selectedCity != null) {
            pairs.add(new Pair("city_selected", "true"));
            pairs.add(new Pair("city_name", selectedCity.localizedName));
            pairs.add(new Pair("city_id", selectedCity.cityId));
        }
        pairs.add(new Pair("source", source));
        Pair[] params = pairs.toArray(new Pair[0]);
        Analytics.INSTANCE.logEvent("select-city.select-city", params);
    }

}
