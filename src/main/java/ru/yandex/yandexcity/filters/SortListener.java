/*
 * Callback receiving the chosen business filters together with a sort type.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.BusinessFilter;
import com.yandex.mapkit.search.SortType;

import java.util.ArrayList;

public interface SortListener {
    void onSortChanged(ArrayList<BusinessFilter> filters, SortType sort);
}
