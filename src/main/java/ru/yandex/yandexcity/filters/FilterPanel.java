/*
 * Drives the search filter panel: it turns business filters from search metadata into sort options
 * and checkable rows, tracks the user's toggles, and reports the result when the list is
 * dismissed. applySearchMetadata stores the filters and sort and flags a rebuild. open builds the
 * views lazily through rebuildFilterViews and calls closePane to show them. The helper listeners
 * share this object's package fields: toggles edit the FilterSelection found in filterValues, and
 * the cancel and submit buttons set result before calling openPane. When onPanelOpened fires, the
 * filters and sort go to the SortListener unless result is CANCEL or hasChanges finds nothing.
 */
package ru.yandex.yandexcity.filters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.BusinessFilter;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.SearchMetadata;
import com.yandex.mapkit.search.SortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.gui.CardDetailsView;
import ru.yandex.yandexcity.gui.PanelSlideListener;
import ru.yandex.yandexcity.gui.SlidingPanelLayout;
import ru.yandex.yandexcity.gui.searchbar.SearchBar;

public class FilterPanel implements PanelSlideListener
{
  /**
   * Set to NONE by open and to CANCEL or SUBMIT by the buttons. onPanelOpened reads it to decide
   * whether to report.
   */
  FilterAction result;
  /**
   * Maps each BooleanValue or EnumValue shown in the list to the FilterSelection of its filter.
   * All values of one enum filter share a selection.
   */
  HashMap<Object, FilterSelection> filterValues = new HashMap<Object, FilterSelection>();
  FilterSort currentSort = FilterSort.RANK;
  private Context context;
  private View rootView;
  private ViewGroup listContainer;
  private View searchView;
  private View filtersButton;
  private View counterBadge;
  private TextView counterText;
  SlidingPanelLayout slidingPanel;
  private ScrollView scrollView;
  View overlay;
  FilterLayout filterList;
  private View submitButton;
  private View resetButton;
  private Animation showAnimation;
  private Animation hideAnimation;
  private List businessFilters;
  /**
   * Sort from the last applied metadata; hasChanges compares currentSort against it.
   */
  private FilterSort appliedSort;
  /**
   * Set by applySearchMetadata and cleared by rebuildFilterViews, so the views are rebuilt once
   * per new metadata.
   */
  private boolean needsRebuild = false;
  private SortListener resultListener;
  FilterChangeListener valueListener = new FilterValueListener(this);
  View.OnClickListener resetListener = new ResetClickListener(this);
  View.OnClickListener cancelListener = new CancelClickListener(this);
  View.OnClickListener submitListener = new SubmitClickListener(this);
  Comparator<BusinessFilter.EnumValue> cuisineComparator = new CuisineComparator(this);
  Comparator<BusinessFilter.EnumValue> priceComparator = new PriceComparator(this);
  Comparator<BusinessFilter.EnumValue> currencyComparator = new CurrencyComparator(this);
  Comparator<BusinessFilter.EnumValue> reverseNameComparator = new ReverseNameComparator(this);
  Comparator<BusinessFilter.EnumValue> nameComparator = new NameComparator(this);

  public FilterPanel(Context context, View parent, View searchView)
  {
    this.context = context;
    this.rootView = parent;
    this.searchView = searchView;
    this.filtersButton = searchView.findViewById(R.id.filtersButton);
    filtersButton.setOnClickListener(new FilterOpenListener(this));
    counterText = (TextView)filtersButton.findViewById(R.id.counterText);
    counterText.setVisibility(View.GONE);
    counterBadge = filtersButton.findViewById(R.id.counterBadge);
    listContainer = (ViewGroup) parent.findViewById(R.id.FilterList);
    slidingPanel = (SlidingPanelLayout)parent.findViewById(R.id.slidingPanel);
    scrollView = (ScrollView)parent.findViewById(R.id.filterScrollView);
    overlay = parent.findViewById(R.id.overlay);
    slidingPanel.setPanelListener(this);
    filterList = new FilterLayout(context);
    filterList.setListener(valueListener);
    submitButton = parent.findViewById(R.id.submitButton);
    submitButton.setOnClickListener(submitListener);
    resetButton = parent.findViewById(R.id.resetButton);
    resetButton.setOnClickListener(resetListener);
    listContainer.addView(filterList, 0);
    showAnimation = AnimationUtils.loadAnimation(context,
        R.anim.filter_overlay_show);
    hideAnimation = AnimationUtils.loadAnimation(context,
        R.anim.filter_overlay_hide);
    // The overlay is set to GONE only when this hide animation finishes.
    hideAnimation.setAnimationListener(new HideOnAnimationEnd(this));
  }

  /**
   * Enables the average check row only when the first geo object's business metadata counts as
   * Russian per GeoObjectUtils. Null or empty input leaves the row unchanged.
   */
  public void applyGeoObjects(Collection geoObjects) {
    if (geoObjects == null || geoObjects.isEmpty()) {
      return;
    }

    GeoObject geoObject = (GeoObject)geoObjects.iterator().next();
    BusinessObjectMetadata object = geoObject
        .getMetadataContainer()
        .getItem(BusinessObjectMetadata.class);

    final boolean isRussian = GeoObjectUtils.isRussian(object);
    filterList.setAverageCheckEnabled(isRussian);
  }

  public void applySearchMetadata(SearchMetadata searchMetadata) {
    // Flagged before the null check, so after hide the next open rebuilds with only the two sort
    // options.
    this.needsRebuild = true;
    if (searchMetadata == null)
    {
      hide();
    }
    else
    {
      businessFilters = extractBusinessFilters(searchMetadata);
      // A missing sort falls back to RANK. appliedSort then copies it, so freshly applied metadata
      // shows no sort change.
      if (searchMetadata.getSort() != null) {
        currentSort = toFilterSort(searchMetadata.getSort().getType());
      } else {
        currentSort = FilterSort.RANK;
      }
      appliedSort = currentSort;
      setFiltersEnabled(false);
      updateCounter();
    }
  }

  private void clearBusinessFilters() {
    businessFilters = null;
    setFiltersEnabled(true);
  }

  private void rebuildFilterViews() {
    if (!needsRebuild) {
      return;
    }
    needsRebuild = false;
    // A rebuild discards all previous rows and map entries. The map is refilled with the value
    // objects from businessFilters.
    filterValues.clear();
    filterList.removeAllViews();
    filterList.addSortOption(FilterSort.DISTANCE);
    filterList.addSortOption(FilterSort.RANK);
    filterList.setSelectedSort(currentSort);
    if (businessFilters != null && !businessFilters.isEmpty())
    { for (BusinessFilter f : (List<BusinessFilter>) businessFilters) {
        if (CardDetailsView.excludedFeatureIds.contains(f.getId())) {
          continue;
        }
        FilterSelection selection = new FilterSelection(f.getName(), f.getId());
        if (f.getValues().getBooleans() != null)
        {
          // A boolean filter with an empty list gets a new BooleanValue(true, false), so it still
          // shows one row. Only the first boolean is used.
          BusinessFilter.BooleanValue bv = f.getValues().getBooleans().isEmpty() ? new BusinessFilter.BooleanValue(true, false) : f.getValues().getBooleans().get(0);
          // Values marked selected in the metadata start out added to the selection.
          if ((bv.getSelected() != null) && (bv.getSelected()))
          {
            selection.addBooleanValue(bv);
          }

          filterValues.put(bv, selection);
          filterList.addBooleanFilter(selection, bv);
        }
        else
        {
          if (f.getValues().getEnums() != null) {
            // Enum rows appear in the order that sortOptions picks from the selection's label.
            for (BusinessFilter.EnumValue ev : sortOptions(selection.getLabel(), f.getValues().getEnums())){
              if (ev.getSelected() != null) {
                if (ev.getSelected()){
                  selection.addEnumValue(ev);
                }
              }
              filterValues.put(ev, selection);
              filterList.addEnumFilter(selection, ev);
            }
          }
        }
      }
    }
  }

  public SortType currentSortType() { return toSortType(currentSort); }

  /**
   * Builds one BusinessFilter per selection. Because enum values share a selection, duplicates are
   * skipped with contains, and selections that return null are dropped.
   */
  public ArrayList selectedFilters()
  {
    ArrayList filters = new ArrayList();
    BusinessFilter filter;
    for (FilterSelection selection : this.filterValues.values()) {
      filter = selection.buildFilter();
      if ((filter != null) && (!filters.contains(filter)))
        filters.add(filter); }
    return filters;
  }

  /**
   * True when the sort differs from appliedSort or any selection reports dirty. A null sort on
   * either side skips the sort check.
   */
  public boolean hasChanges() {
    if (appliedSort != null && currentSort != null &&
        !appliedSort.equals(currentSort)) {
      return true;
    }

    for (FilterSelection selection : this.filterValues.values()) {
      if (selection.isDirty()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Unchecks each selection's values in the views before clearing the selection, because clearing
   * first would lose the values to uncheck.
   */
  public void resetSelections() {
    Analytics.INSTANCE.logEvent("search-filters.reset");
    for (FilterSelection selection : this.filterValues.values()) {
      filterList.uncheckBooleanValues(selection.getBooleanValues());
      filterList.uncheckEnumValues(selection.getEnumValues());
      selection.clear();
    }
  }

  public void setResultListener(SortListener listener) {
    resultListener = listener;
  }

  /**
   * Does nothing unless isExpanded reports true; otherwise it acts like the cancel button.
   */
  public void cancel(){
    if (isOpen()) {
      result = FilterAction.CANCEL;
      slidingPanel.openPane();
    }
  }

  /**
   * Logs map or serp as the source, depending on toggleMenu's result. It then resets result to
   * NONE, rebuilds if flagged, and calls closePane to show the list.
   */
  public void open() {
    Analytics.INSTANCE.logEvent("search.open-filters", new Pair<String, String>("source",
                (((SearchBar)searchView.findViewById(R.id.search_bar)).toggleMenu()) ? "map" : "serp"));
    Analytics.INSTANCE.logEvent("search-filters.appear");

    this.result = FilterAction.NONE;
    rebuildFilterViews();
    slidingPanel.closePane();
  }

  /**
   * The filters button is made visible in both branches; only the badge state and count text
   * differ. For example, 2 selected gives a selected badge with text 2.
   */
  public void updateCounter() {
    int count = countSelected();
    if (count > 0) {
      counterBadge.setSelected(true);
      counterText.setVisibility(View.VISIBLE);
      counterText.setText(String.valueOf(count));
      filtersButton.setVisibility(View.VISIBLE);
    } else {
      counterBadge.setSelected(false);
      counterText.setVisibility(View.GONE);
      filtersButton.setVisibility(View.VISIBLE);
    }
  }

  public void setFiltersEnabled(boolean enabled)
  {
    // The button's enabled state is the inverse of the argument: applySearchMetadata passes false,
    // which enables it, and clearBusinessFilters passes true.
    filtersButton.setEnabled(!enabled);
  }

  /**
   * Counts the values marked selected in the stored metadata filters, not the user's unsubmitted
   * toggles. A filter whose booleans list is non-null is never counted for enums.
   */
  public int countSelected()
  {
    int selected = 0;
    if (businessFilters != null) {
      for (BusinessFilter f : (List<BusinessFilter>) businessFilters)
      {
        if (f.getValues().getBooleans() != null) {
          for (BusinessFilter.BooleanValue bv : f.getValues().getBooleans()) {
            if (bv.getSelected() != null) {
              if (bv.getSelected()) {
                selected++;
              }
            }
          }
        } else if (f.getValues().getEnums() != null) {
          for (BusinessFilter.EnumValue ev : f.getValues().getEnums()) {
            if (ev.getSelected() != null) {
              if (ev.getSelected()) {
                selected++;
              }
            }
          }
        }
      }
    }

    return selected;
  }

  public void hide() {
    clearBusinessFilters();
    filtersButton.setVisibility(View.GONE);
  }

  public boolean isOpen() {
    return this.slidingPanel.isExpanded();
  }

  /**
   * Returns null when the business result metadata or its filter list is absent.
   */
  private List extractBusinessFilters(SearchMetadata searchMetadata) {
    return (searchMetadata.getBusinessResultMetadata() != null) && (searchMetadata.getBusinessResultMetadata().getBusinessFilters() != null) ? searchMetadata.getBusinessResultMetadata().getBusinessFilters() : null;
  }

  @Override
  public void onPanelSlide(View panel, float slideOffset)
  {
    // Above -0.1 the overlay is shown if it is hidden. Below -0.1 the hide animation starts once;
    // the getAnimation check stops it restarting on every slide event.
    if ((slideOffset > -0.1) && (overlay.getVisibility() == View.GONE)) {
      overlay.setVisibility(View.VISIBLE);
      overlay.startAnimation(showAnimation);
    } else if ((slideOffset < -0.1) && (overlay.getVisibility() == View.VISIBLE) && 
      (overlay.getAnimation() != hideAnimation)) {
      overlay.startAnimation(hideAnimation);
    }
  }

  @Override
  public void onPanelOpened(View panel)
  {
    // NONE also reports, so dismissing the list without pressing a button still applies changes;
    // only CANCEL suppresses the callback.
    if (((result == FilterAction.NONE) || (result == FilterAction.SUBMIT)) && 
      (resultListener != null) && 
      (hasChanges()))
      this.resultListener.onSortChanged(selectedFilters(), currentSortType());
  }

  @Override
  public void onPanelClosed(View panel)
  {
  }

  /**
   * Any unmapped or null SortType becomes RANK.
   */
  private FilterSort toFilterSort(SortType sortType) {
    if (sortType != null) {
      switch (sortType)
      {
      case DISTANCE:
        return FilterSort.DISTANCE;
      case RANK:
        return FilterSort.RANK;
      }
    }
    return FilterSort.RANK;
  }

  private SortType toSortType(FilterSort filterSort)
  {
    SortType sort = null;
    switch (filterSort)
    {
    case DISTANCE:
      sort = SortType.DISTANCE;
      break;
    case RANK:
      sort = SortType.RANK;
    }

    return sort;
  }

  /**
   * Sorts a copy, so the metadata's list keeps its order. The comparator is picked by label: for
   * example, star uses descending names, and an unknown label uses plain name order.
   */
  private List<BusinessFilter.EnumValue> sortOptions(String label, List<BusinessFilter.EnumValue> originalValues)
  {
    ArrayList values = new ArrayList(originalValues);
    Comparator c;
    if ("type_cuisine".equals(label))
      c = cuisineComparator;
    else if ("average_check".equals(label))
      c = priceComparator;
    else if ("currency_atm".equals(label))
      c = currencyComparator;
    else if ("star".equals(label))
      c = reverseNameComparator;
    else
      c = nameComparator;
    Collections.sort(values, c);
    return values;
  }
}
