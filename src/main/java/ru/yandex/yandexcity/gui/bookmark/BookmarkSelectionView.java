/*
 * Displays one place as a selectable row. The selection is stored as a set of index strings in the
 * shared preferences file named by BookmarkListAdapter. setItem must be called before
 * updateSelection. The layout must already contain item_title and selected_item_marker, because
 * the constructor adds no children.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.bookmarks.BookmarkListAdapter;
import ru.yandex.yandexcity.place.PlaceInfo;

public class BookmarkSelectionView extends FrameLayout {
    
    private PlaceInfo item;
    private Set defaultIds = new HashSet();
    
    public BookmarkSelectionView(Context context) {
        super(context);
    }

    /**
     * Shows or hides the marker, then adds or removes the item's index as a string, for example 3
     * becomes "3". Adding an index already present or removing an absent one leaves the set as it
     * was, but it is still written. commit writes synchronously. When the key is missing,
     * defaultIds supplies an empty set.
     */
    public void updateSelection(boolean isSelected) {
        SharedPreferences pref = getContext().getSharedPreferences(BookmarkListAdapter.PREFS_NAME, Context.MODE_PRIVATE);
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> groups = new HashSet<String>(pref.getStringSet(BookmarkListAdapter.BOOKMARKS_KEY, defaultIds));
        if (isSelected) {
            findViewById(R.id.selected_item_marker).setVisibility(VISIBLE);
            groups.add(String.valueOf(item.getIndex()));
            pref.edit().putStringSet(BookmarkListAdapter.BOOKMARKS_KEY, groups).commit();
        } else {
            findViewById(R.id.selected_item_marker).setVisibility(INVISIBLE);
            groups.remove(String.valueOf(item.getIndex()));
            pref.edit().putStringSet(BookmarkListAdapter.BOOKMARKS_KEY, groups).commit();
        }
    }
    
    public PlaceInfo getItem() {
        return item;
    }
    
    public void setItem(PlaceInfo item) {
        this.item = item;
        TextView view = (TextView) findViewById(R.id.item_title);
        view.setText(item.getTitle());
    }
}
