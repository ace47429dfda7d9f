/*
 * Builds a vertical panel of sort options and business filters, grouped into titled sections that
 * are found again by their string tags and created on first use. Each option is a checkable text
 * view tagged with its sort value or filter value. Clicks go through the two click listeners to
 * the one listener set here, and the uncheck methods find views again by those same tags. Sections
 * ask for positions: sort 0, open-state options 1, plain boolean filters 2, enum groups at the
 * end. The average-check filter can be switched off so that later add calls skip it.
 */
package ru.yandex.yandexcity.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.search.BusinessFilter;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.GuiCheckedTextView;

public class FilterLayout extends LinearLayout {
    /**
     * Only affects the filter labelled average_check; every other label passes isFilterEnabled
     * regardless.
     */
    private boolean averageCheckEnabled = true;
    
    private final String averageCheckKey = "average_check";
    
    public FilterLayout(Context context) {
        super(context);
        init();
    }

    private LayoutInflater inflater; 

    private void init() {
        inflater = LayoutInflater.from(getContext());
        setOrientation(LinearLayout.VERTICAL);
        // A ViewGroup skips its own drawing by default; clearing that flag lets onDraw run even
        // without a background.
        setWillNotDraw(false);
    }
    
    /**
     * Package-private so both click listeners can read it; while null, clicks change check state
     * but report nothing.
     */
    FilterChangeListener listener;
    public void setListener(FilterChangeListener l) {
        listener = l;
    }

    /**
     * Unchecks both known sort options, then checks the given one; each of these tags needs an
     * item already added through addSortOption.
     */
    public void setSelectedSort(FilterSort filter) {
        ((GuiCheckedTextView) findViewWithTag(FilterSort.DISTANCE)).setChecked(false);
        ((GuiCheckedTextView) findViewWithTag(FilterSort.RANK)).setChecked(false);

        ((GuiCheckedTextView) findViewWithTag(filter)).setChecked(true);
    }

    /**
     * Adds one option to the sort section at position 0, titled by distance for DISTANCE and by
     * rating and distance for any other value.
     */
    public void addSortOption(FilterSort filter) {
        String title = getResources().getString(R.string.sort);
        ViewGroup vg = getOrCreateGroup(SORT_GROUP_KEY, title, R.layout.item_filter_sort_group, 0);
        String sortTitle;
        switch (filter) {
            case DISTANCE:
                sortTitle = getContext().getString(R.string.by_distance);
                break;
            default:
                sortTitle = getContext().getString(R.string.by_rating_and_distance); 
                break;
        }
        View v = createSortItem(R.layout.item_filter_sort, sortTitle, filter);
        ViewGroup container = (ViewGroup) vg.findViewById(R.id.sort_container);
        ((ViewGroup) vg.findViewById(R.id.sort_container)).addView(v);
        // A group with a single option offers no choice, so it stays hidden
        if (container.getChildCount() == 1) {
            vg.setVisibility(GONE);
        } else if (container.getChildCount() > 1 && vg.getVisibility() == GONE) {
            vg.setVisibility(VISIBLE);
        }
    }
    
    public void addBooleanFilter(FilterSelection filter, BusinessFilter.BooleanValue f) {
        if (isFilterEnabled(filter)) {
            routeBooleanFilter(filter, f);
        }
    }

    public void addEnumFilter(FilterSelection filter, BusinessFilter.EnumValue v) {
        if (isFilterEnabled(filter)) {
            addEnumFilterItem(filter, v);
        }
    }

    /**
     * Each enum filter gets its own section, tagged by the filter label and titled by its key,
     * appended at the end.
     */
    private void addEnumFilterItem(FilterSelection filter, BusinessFilter.EnumValue v) {
        String filterName = filter.getLabel();
        ViewGroup vg = getOrCreateGroup(filterName, filter.getKey(), R.layout.item_filter_enum_group, -1);
        // A null selected flag counts as unchecked.
        boolean isChecked = v.getSelected() != null && v.getSelected();
        View tv = createFilterItem(R.layout.item_filter_enum, v.getValue().getName(), v, isChecked, true);
        ViewGroup container = (ViewGroup) vg.findViewById(R.id.enum_container);
        // Checked values move to the top, unchecked ones append in arrival order; adding A,
        // checked B, then C yields B, A, C.
        if (isChecked) {
            container.addView(tv, 0);
        } else {
            container.addView(tv);
        }
    }
    
    private void routeBooleanFilter(FilterSelection filter, BusinessFilter.BooleanValue f) {
        // Labels starting with open go to the situation section; all others go to the plain filter
        // section.
        if (filter.getLabel().startsWith("open")) {
            addOpenFilter(filter, f);
        } else {
            addPlainBooleanFilter(filter, f);
        }
    }
    
    private void addOpenFilter(FilterSelection filter, BusinessFilter.BooleanValue f) {
        String title = getResources().getString(R.string.situation);
        // Reuses the sort group layout and container at position 1, and likewise hides itself
        // while it holds a single option.
        ViewGroup vg = getOrCreateGroup(SITUATION_GROUP_KEY, title, R.layout.item_filter_sort_group, 1);
        boolean isChecked = f.getSelected() != null && f.getSelected();
        View v = createSimpleFilterItem(R.layout.item_filter_sort, filter.getKey(), f, isChecked);
        ViewGroup container = (ViewGroup) vg.findViewById(R.id.sort_container);
        ((ViewGroup) vg.findViewById(R.id.sort_container)).addView(v);
        if (container.getChildCount() == 1) {
            vg.setVisibility(GONE);
        } else if (container.getChildCount() > 1 && vg.getVisibility() == GONE) {
            vg.setVisibility(VISIBLE);
        }
    }

    /**
     * Plain boolean filters share one section at position 2 that is never hidden here.
     */
    private void addPlainBooleanFilter(FilterSelection filter, BusinessFilter.BooleanValue f) {
        String title = getResources().getString(R.string.filter_title);
        ViewGroup vg = getOrCreateGroup(FILTER_GROUP_KEY, title, R.layout.item_grouped_items, 2);
        boolean isChecked = f.getSelected() != null && f.getSelected();
        View item = createSimpleFilterItem(R.layout.item_grouped, filter.getKey(), f, isChecked);
        ViewGroup container = (ViewGroup) vg.findViewById(R.id.bool_container);
        container.addView(item);
    }

    private static final String FILTER_GROUP_KEY = "bool.group.key";
    private static final String SITUATION_GROUP_KEY = "open.group.key";
    private static final String SORT_GROUP_KEY = "sort.group.key";
    
    /**
     * Looks a section up by tag among this layout's views; if absent, inflates the generic frame,
     * sets the upper-cased title, nests the section-specific layout inside and inserts it. A
     * position at or beyond the child count appends: pos 2 with one child present becomes -1, the
     * end.
     */
    private ViewGroup getOrCreateGroup(String filterName, String title, int layoutRes, int pos) {
        ViewGroup vg = (ViewGroup) findViewWithTag(filterName);
        if (vg == null) {
            vg = (ViewGroup) inflater.inflate(R.layout.item_filter_group, this, false);
            vg.setTag(filterName);
            ((TextView) vg.findViewById(R.id.text)).setText(title.toUpperCase());
            View v = inflater.inflate(layoutRes, this, false);
            ((ViewGroup) vg.findViewById(R.id.container)).addView(v);
            addView(vg, pos >= getChildCount() ? -1 : pos);
        }
        return vg;
    }

    private View createSortItem(int layoutRes, String title, FilterSort filter) {
        GuiCheckedTextView tv = (GuiCheckedTextView) inflater.inflate(layoutRes, this, false);
        tv.setText(title);
        // The sort value itself is the tag, which setSelectedSort and SortClickListener both rely
        // on.
        tv.setTag(filter); 
        tv.setChecked(false);
        tv.setOnClickListener(new SortClickListener(this));
        return tv;
    }

    private View createFilterItem(int layoutRes, String title, Object tag, boolean isChecked, boolean capitalize) {
        GuiCheckedTextView tv = (GuiCheckedTextView) inflater.inflate(layoutRes, this, false);
        
        tv.setText(capitalize ? title.substring(0, 1).toUpperCase() + title.substring(1) : title);
        // The filter value object is the tag, so uncheckEnumValues and uncheckBooleanValues can
        // find this view again by it.
        tv.setTag(tag); 
        tv.setChecked(isChecked);
        tv.setOnClickListener(new FilterClickListener(this));
        return tv;
    }
    
    /**
     * Same as createFilterItem but leaves the title's case as given.
     */
    private View createSimpleFilterItem(int layoutRes, String title, Object f, boolean isChecked) {
        return createFilterItem(layoutRes, title, f, isChecked, false);
    }

    /**
     * findViewWithTag matches by equals; values with no matching view are passed as null and
     * ignored.
     */
    public void uncheckEnumValues(List<BusinessFilter.EnumValue> values) {
        for (BusinessFilter.EnumValue v : values) {
            uncheckView(findViewWithTag(v));
        }
    }
    
    public void uncheckBooleanValues(List<BusinessFilter.BooleanValue> values) {
        for (BusinessFilter.BooleanValue v : values) {
            uncheckView(findViewWithTag(v));
        }
    }

    private void uncheckView(View view) {
        // Exact class match: subclasses of GuiCheckedTextView and section frames found by the same
        // tag are left alone.
        if (view != null && view.getClass() == GuiCheckedTextView.class) {
            ((GuiCheckedTextView) view).setChecked(false);
        }
    }
    
    private boolean isFilterEnabled(FilterSelection filter) {
        return filter.getLabel().equals(averageCheckKey) ? averageCheckEnabled : true;
    }
    
    /**
     * Only affects later add calls; items already added stay in place.
     */
    public void setAverageCheckEnabled(boolean enabled) {
        averageCheckEnabled = enabled;
    }
}
