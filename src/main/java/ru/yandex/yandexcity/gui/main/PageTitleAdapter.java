/*
 * Exposes a PagerAdapter's page titles as a list adapter so a spinner can show one row per page.
 * Count and items are read live from the pager adapter, and item ids are simply the positions.
 */
package ru.yandex.yandexcity.gui.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.yandex.yandexcity.R;

public class PageTitleAdapter extends BaseAdapter {

    private final PagerAdapter pagerAdapter;

    public PageTitleAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public int getCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public Object getItem(int i) {
        return pagerAdapter.getPageTitle(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View existingView, ViewGroup viewGroup) {
        CharSequence title = pagerAdapter.getPageTitle(i);
        // The layout's root must be a TextView, because the inflated view is cast and given the
        // page title.
        View view = View.inflate(viewGroup.getContext(), R.layout.spinner_install_category, null);
        ((TextView) view).setText(title);
        return view;
    }
}
