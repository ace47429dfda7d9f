/*
 * Shows a list of geo objects as SearchItemView rows. It reads them straight from the list it is
 * given rather than from a copy, so the owner of that list changes the rows and then calls
 * notifyDataSetChanged. Each bind sets the drag listener, the object, and the row's expansion from
 * the selection mode.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yandex.mapkit.GeoObject;

import java.util.List;

import ru.yandex.yandexcity.gui.bookmark.SearchItemView;
import ru.yandex.yandexcity.presenters.AppComponent;

public class GeoObjectListAdapter extends BaseAdapter {
    private AppComponent presenter;
    private List items;
    private Context context;
    private BookmarkDragListener listener;
    private BookmarkCallbacks callbacks;
    private boolean selectionMode = false;

        public GeoObjectListAdapter(Context context, AppComponent presenter, List items,
                BookmarkDragListener  listener, BookmarkCallbacks callbacks) {
            this.presenter = presenter;
            // Kept by reference; BookmarkGroupController passes its own bookmarks list here.
            this.items = items;
            this.context = context;
            this.listener = listener;
            this.callbacks = callbacks;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The position serves as the id, so ids move with inserts and removals.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused and rebound to the object at this position.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = createView(context, parent);
            }
            bindView(view, context, (GeoObject)getItem(position));
            return view;
        }

    public View createView(Context context, ViewGroup parent) {
        View view = new SearchItemView(context, parent, presenter);
        return view;
    }

    public void bindView(View view, Context context, GeoObject geoObject) {
        SearchItemView searchItemView = (SearchItemView)view;
        searchItemView.setSelectionListener(listener);
        searchItemView.setGeoObject(geoObject);
        // Expansion is set without animation, so rebinding during scrolling does not animate.
        searchItemView.setExpanded(selectionMode, false);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Removes the first element equal to geo. Neither this method nor insertItem notifies the list
     * view.
     */
    public void removeItem(GeoObject geo) {
        items.remove(geo);
    }

    public void insertItem(GeoObject geo, int index) {
        items.add(index, geo);
    }
}
