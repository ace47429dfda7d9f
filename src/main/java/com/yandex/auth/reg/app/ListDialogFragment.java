/*
 * Shows a titled single-choice list in a dialog fragment, driven by an arguments bundle of tag,
 * title resource and item strings that createArguments builds. setArguments and onCreateView both
 * read that bundle into fields. onCreateView then fills the list through createAdapter, which
 * subclasses may override, and routes clicks to DialogItemClickListener. The instance is retained
 * across configuration changes, and the config from getAmConfig chooses the window flags in
 * onCreateDialog.
 */
package com.yandex.auth.reg.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.base.ConfigHolder;
import com.yandex.auth.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class ListDialogFragment extends DialogFragment implements ConfigHolder {
    public String tag;
    protected List<String> items;
    private int titleResId;

    /**
     * The keys "tag", "title" and "strings" must match those read in readArguments.
     */
    public static Bundle createArguments(String tag, int titleResId, ArrayList<String> items) {
        Bundle arguments = new Bundle();
        arguments.putString("tag", tag);
        arguments.putInt("title", titleResId);
        arguments.putStringArrayList("strings", items);
        return arguments;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        this.tag = arguments.getString("tag");
        this.items = arguments.getStringArrayList("strings");
        this.titleResId = arguments.getInt("title");
    }

    protected ArrayAdapter<String> createAdapter(Context context) {
        return new ArrayAdapter(context, R.layout.am_dialog_item, this.items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps tag and items across configuration changes, and
        // onDestroyView checks this setting.
        setRetainInstance(true);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        readArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, since the layout draws its own title view.
        dialog.requestWindowFeature(1);
        FragmentActivity activity = getActivity();
        ThemeHelper themeHelper = new ThemeHelper(activity, getAmConfig());
        // The flag value applied depends on which of the two theme checks holds; when neither
        // holds, the window is left unchanged.
        if (themeHelper.usesErikaTheme()) {
            AuthenticatorUiUtils.applyWindowFlags(dialog, 4);
        } else if (themeHelper.usesErikaLightTheme()) {
            AuthenticatorUiUtils.applyWindowFlags(dialog, 8);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again here so the fields match the current arguments before the views are built.
        readArguments();
        FragmentActivity activity = getActivity();
        // A fully transparent background lets the inflated layout define the dialog's visible
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View root = inflater.inflate(R.layout.am_list_dialog, container, false);
        ((TextView) root.findViewById(R.id.dialog_title)).setText(this.titleResId);
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        // Mode 1 is ListView.CHOICE_MODE_SINGLE.
        listView.setChoiceMode(1);
        listView.setAdapter(createAdapter(activity));
        listView.setOnItemClickListener(new DialogItemClickListener(this));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Keep a retained dialog from being dismissed on configuration change
        Dialog dialog = getDialog();
        // Only retained instances are affected; a dialog that is not retained keeps its normal
        // dismiss message.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final AmConfig getAmConfig() {
        FragmentActivity activity = getActivity();
        // Returns null when detached, and ThemeHelper then receives null.
        return activity != null ? ConfigBuilder.configFromActivityIntent(activity) : null;
    }
}
