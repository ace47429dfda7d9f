/*
 * Handles a tap on one category row. It logs an analytics event, then hands the view to the
 * adapter's shared item click listener.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.searchpanel.IconItem;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryPagerAdapter adapter;
    final IconItem category;

    CategoryItemClickListener(CategoryPagerAdapter adapter, IconItem category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The row's tag holds the category subtitle, which CategoryPagerAdapter sets, and it is
        // logged as the name next to the category key. The adapter's listener is read only at
        // click time, so it can be set after the rows are built.
        Analytics.INSTANCE.logEvent("suggest.open-category", new Pair[]
                {new Pair("name", (String) v.getTag()), new Pair("category_id", category.getKey())});
        adapter.itemClickListener.onClick(v);
    }
}
