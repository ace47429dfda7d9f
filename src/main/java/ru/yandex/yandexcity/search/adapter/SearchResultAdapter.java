/*
 * Feeds a list of search results to a list view, showing each item in a SearchItemView bound to
 * the shared presenter.
 */
package ru.yandex.yandexcity.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yandex.mapkit.GeoObject;

import java.util.List;

import ru.yandex.yandexcity.gui.searchlist.SearchItemView;
import ru.yandex.yandexcity.presenters.search.ListSearchPresenter;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so changes to the caller's list show through to the adapter.
     */
    private List items;
    private ListSearchPresenter presenter;

    public SearchResultAdapter(Context context, ListSearchPresenter presenter, List items) {
        this.context = context;
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemView view = null;
        // A recycled view only has its geo object rebound. Recycled views must be SearchItemView
        // and every item a GeoObject, or the casts throw ClassCastException.
        if (convertView != null) {
            view = (SearchItemView) convertView;
            view.setGeoObject((GeoObject) getItem(position));
        } else {
            view = new SearchItemView(context, parent, presenter);
            view.setGeoObject((GeoObject) getItem(position));
        }
        return view;
    }
}
