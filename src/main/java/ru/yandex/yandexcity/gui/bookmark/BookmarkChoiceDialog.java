/*
 * Shows a two-button modal dialog whose buttons run caller-supplied callbacks and then close it.
 * PrimaryClickListener and SecondaryClickListener read the listener fields only when a button is
 * tapped, so the listeners can be set before or after the view is created, and a null listener
 * just dismisses.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ru.yandex.yandexcity.R;

public class BookmarkChoiceDialog extends DialogFragment {

    View.OnClickListener secondaryListener;
    View.OnClickListener primaryListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog ret = new Dialog(getActivity(), R.style.ModalDialog);
        // Makes the window resize when the soft keyboard opens, so the keyboard does not cover the
        // buttons.
        ret.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bookmark_choice, container, false);

        // The negative button is wired to the primary listener and the positive button to the
        // secondary one.
        View button = view.findViewById(R.id.negative_button);
        button.setOnClickListener(new PrimaryClickListener(this));
        button = view.findViewById(R.id.positive_button);
        button.setOnClickListener(new SecondaryClickListener(this));
        return view;
    }
    
    public void setSecondaryListener(View.OnClickListener listener) {
        secondaryListener = listener;
    }
    
    public void setPrimaryListener(View.OnClickListener listener) {
        primaryListener = listener;
    }
}
