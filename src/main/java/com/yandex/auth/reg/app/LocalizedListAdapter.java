/*
 * Shows string items in a list, passing each item's text through AuthenticatorUiUtils.localize
 * unless ThemeHelper.usesErikaTheme is true.
 */
package com.yandex.auth.reg.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.util.ThemeHelper;

import java.util.List;

public final class LocalizedListAdapter extends ArrayAdapter<String> {
    private ThemeHelper config;

    public LocalizedListAdapter(Context context, ThemeHelper config, int layoutResId, List<String> objects) {
        super(context, layoutResId, objects);
        this.config = config;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The item layout must be a TextView, as ArrayAdapter needs when given only a layout
        // resource; the text is localized on each bind, recycled views included, because
        // super.getView resets it from the item.
        TextView view = (TextView) super.getView(position, convertView, parent);
        String text = view.getText().toString();
        if (!this.config.usesErikaTheme()) {
            view.setText(AuthenticatorUiUtils.localize(text));
        }
        return view;
    }
}
