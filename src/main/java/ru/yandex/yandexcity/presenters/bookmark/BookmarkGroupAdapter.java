/*
 * Feeds a list view with its own copy of the bookmark groups, taken from the BookmarkManager, and
 * binds each group to a BookmarkGroupItemView. reloadBookmarks refreshes the copy and notifies the
 * view. removeItem and insertItem change only the copy, so callers must call notifyDataSetChanged
 * afterwards. Selection mode decides whether each bound row is shown expanded.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.gui.bookmark.BookmarkGroupItemView;
import ru.yandex.yandexcity.presenters.AppComponent;

public class BookmarkGroupAdapter extends BaseAdapter {
    private ArrayList bookmarks = new ArrayList();
    private AppComponent presenter;
    private Context context;

    private boolean selectionMode = false;


    public BookmarkGroupAdapter(Context context, AppComponent presenter) {
        this.presenter = presenter;
        this.context = context;
        reloadBookmarks();
    }

    public int getCount() {
        return bookmarks.size();
    }

    public Object getItem(int i) {
        return bookmarks.get(i);
    }

    /**
     * The id is the position, so ids shift when items are inserted or removed.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled row when one is given. The row is cast to BookmarkGroupItemView, so every
     * row in this list must be of that type.
     */
    public View getView(int position, View view, ViewGroup parent) {
        BookmarkGroupItemView itemView;
        if (view == null) {
            itemView = createView(context, parent);
        } else {
            itemView = (BookmarkGroupItemView)view;
        }
        bindView(itemView, context, (PlaceInfo)getItem(position));
        return itemView;
    }

    public BookmarkGroupItemView createView(Context context, ViewGroup parent) {
        // Inflated with no parent, so the layout parameters of the XML root are not resolved
        // against parent.
        BookmarkGroupItemView view = (BookmarkGroupItemView)View.inflate(context, R.layout.bookmark_group_item_view, null);
        return view;
    }

    public void bindView(BookmarkGroupItemView view, Context context, PlaceInfo place) {
        view.bind(place);
        view.setExpanded(selectionMode, false);
    }

    /**
     * Only stores the flag. Rows already on screen keep their state until they are bound again.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public void reloadBookmarks() {
        bookmarks.clear();
        bookmarks.addAll(presenter.getBookmarkManager().getBookmarks());
        notifyDataSetChanged();
    }

    public void removeItem(PlaceInfo place) {
        bookmarks.remove(place);
    }

    public void insertItem(PlaceInfo place, int index) {
        bookmarks.add(index, place);
    }

    /**
     * Returns the live list, so changes made by the caller alter what the adapter shows.
     */
    public ArrayList getBookmarks() {
        return bookmarks;
    }
}
