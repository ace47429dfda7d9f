/*
 * Builds the map's context menu by inflating the menu resource into the given menu. It then
 * attaches the two items to listeners held by the search presenter. The view's context is cast to
 * Activity, so the view must belong to one.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ru.yandex.yandexcity.R;

/** Factory for context menu views */
class ContextMenuBuilder implements View.OnCreateContextMenuListener {
	final SearchMapPresenter presenter;
	
	ContextMenuBuilder(SearchMapPresenter presenter) { this.presenter = presenter; }
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		((Activity)v.getContext()).getMenuInflater().inflate(R.menu.context_menu, menu);
		
		final MenuItem whatHereItem = menu.findItem(R.id.context_menu_here);
		whatHereItem.setOnMenuItemClickListener(presenter.whatHereListener);
		
		final MenuItem extraItem = menu.findItem(R.id.context_menu_extra);
		extraItem.setOnMenuItemClickListener(presenter.extraItemListener);
	}
}
