/*
 * Shows a list of items as a drop-down below an anchor view. The constructor inflates the content
 * layout once. setItems stores the items and the click listener, and show reads them, so setItems
 * must come first. Every show builds a new adapter and click handler. The PopupWindow is created
 * only on the first show and reused after that.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.searchbar.DropDownListView;

public class DropDownPopup {
    private List items;
    AdapterView.OnItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private View contentView;
    private DropDownListView listView;
    private Context context;
    private ListAdapter adapter;
    /**
     * Null until the first show, which is why isShowing and dismiss check for null.
     */
    PopupWindow popup;
    
    public DropDownPopup(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.drop_down_content, null);
        listView = (DropDownListView) contentView.findViewById(R.id.drop_down_list);
    }

    public void setItems(List items, AdapterView.OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }
    
    public void show(View anchor) {
        // Each row's text is its item's toString, so a LabeledItem shows its label.
        adapter = new ArrayAdapter<LabeledItem>(context, R.layout.drop_down_item, 
                R.id.drop_down_item_text, items);
        listView.setWrapWidth(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DropDownItemClickListener(this));
        if(popup == null) {
            popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setTouchable(true);
            // A non-null background lets the window close on an outside touch or the back key.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
        }
        popup.showAsDropDown(anchor);
    }
    
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
    
    public void dismiss() {
        if (popup != null) popup.dismiss();
    }
}
