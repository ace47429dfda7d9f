/*
 * Lists a fixed set of icon-and-title items. Each row carries its item as the view tag, and all
 * rows share one click listener, so the listener can read the tapped item from the view.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.searchpanel.IconItem;

public class SuggestAdapter extends BaseAdapter {
    private final List items = new ArrayList();
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;

    public SuggestAdapter(Context context, Collection items,
                          View.OnClickListener clickListener) {
        this.clickListener = clickListener;

        // Items are copied into the adapter's own list, so later changes to the passed collection
        // do not show up; every item must be an IconItem.
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when one is given, and always rebinds the title, icon, tag and
        // listener so no data from an earlier item remains.
        if (view == null) {
            view = inflater.inflate(2130903160, viewGroup, false);
        }
        
        IconItem item = (IconItem)items.get(i);

        ImageView icon = (ImageView)view.findViewById(R.id.suggest_item_icon);
        TextView title = (TextView)view.findViewById(R.id.suggest_item_title);
        title.setText(item.getTitle());
        icon.setImageResource(item.getIconRes());

        view.setTag(item);
        view.setOnClickListener(clickListener);

        return view;
    }
}
