/*
 * Adapter that shows every bookmark list as a selectable row for one place being added.
 * notifyDataSetChanged reloads the lists from the bookmark manager. Binding a row marks it
 * selected when the list already holds the current object. It also pre-selects lists, and adds the
 * object to them, when the place is not yet bookmarked. setObject must run before the rows are
 * bound so that this check sees the right object.
 */
package ru.yandex.yandexcity.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yandex.mapkit.GeoObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.gui.bookmark.BookmarkSelectionView;
import ru.yandex.yandexcity.presenters.AppComponent;

public class BookmarkListAdapter extends BaseAdapter {
	public static String PREFS_NAME = "bookmarks_store";
	public static String BOOKMARKS_KEY = "key.bookmarks.key";

	private List items = new ArrayList();
	private Context context;
	private GeoObject currentObject;
	private boolean isBookmarked = false;
	private AppComponent presenter;
	private Set selectedIds = new HashSet();

	public BookmarkListAdapter(Context context, AppComponent presenter) {
		this.presenter = presenter;
		this.context = context;
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The stored string set holds list indexes as strings, matched against
		// String.valueOf(getIndex()). It is empty when nothing was saved under the key.
		selectedIds = prefs.getStringSet(BOOKMARKS_KEY, Collections.EMPTY_SET);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is the list's own index, not its position in the list.
		return ((PlaceInfo) items.get(i)).getIndex();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		BookmarkSelectionView view1;
		if (view == null) {
			view1 = createRow(i, viewGroup);
		} else {
			view1 = (BookmarkSelectionView) view;
		}
		bindRow(view1, i);
		return view1;
	}

	private BookmarkSelectionView createRow(int i, ViewGroup viewGroup) {
		BookmarkSelectionView row = new BookmarkSelectionView(context);
		row.addView(View.inflate(context, R.layout.layout_bookmark_create_list_bar, null));
		return row;
	}

	private void bindRow(BookmarkSelectionView view, int i) {
		PlaceInfo placeInfo = (PlaceInfo) getItem(i);
		boolean selected = placeInfo.containsObject(currentObject);
		// For an object not bookmarked yet, pre-select the stored lists, or the default ones when nothing is stored
		if (!isBookmarked && !selected && ((selectedIds.isEmpty() && placeInfo.isSelected()) || selectedIds.contains(String.valueOf(placeInfo.getIndex())))) {
			selected = true;
			placeInfo.addObject(currentObject);
		}
		view.setItem(placeInfo);
		view.updateSelection(selected);
	}

	public void setObject(GeoObject bookmarkingObject) {
		this.currentObject = bookmarkingObject;
		if (bookmarkingObject != null) {
			// When the place is already bookmarked, no list is pre-selected and rows only show
			// real membership.
			isBookmarked = presenter.getBookmarkManager().containsBookmark(bookmarkingObject);
		} else {
			isBookmarked = false;
		}
	}

	public List getItems() {
		// Returns the live list, so callers see the same PlaceInfo objects that the rows have
		// changed.
		return items;
	}

	@Override
	public void notifyDataSetChanged() {
		// Each call fetches the lists again before the views are told to rebind.
		items = presenter.getBookmarkManager().getBookmarks();
		super.notifyDataSetChanged();
	}
}
