/*
 * Fills the list dialog through a LocalizedListAdapter built from the activity's config, using the
 * base dialog's item layout and items.
 */
package com.yandex.auth.reg.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.yandex.auth.R;
import com.yandex.auth.util.ThemeHelper;

public final class ConfigListDialogFragment extends ListDialogFragment {
    @Override
    protected final ArrayAdapter<String> createAdapter(Context context) {
        FragmentActivity activity = getActivity();
        ThemeHelper config = new ThemeHelper(activity, getAmConfig());
        return new LocalizedListAdapter(context, config, R.layout.am_dialog_item, this.items);
    }
}
