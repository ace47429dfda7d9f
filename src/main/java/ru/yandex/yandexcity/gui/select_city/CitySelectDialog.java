/*
 * A dialog fragment for choosing a city, with cancel and confirm buttons. Confirm first runs the
 * listener set through setConfirmListener, if any, and both buttons then dismiss the dialog. The
 * dialog uses the CitySelectDialog style and resizes its window when the soft keyboard appears.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ru.yandex.yandexcity.R;

public class CitySelectDialog extends DialogFragment {

    /**
     * Read by ConfirmClickListener at click time, so it can be set or replaced after the view
     * exists; null simply skips the callback.
     */
    View.OnClickListener confirmListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CitySelectDialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_city_dialog, container, false);

        view.findViewById(R.id.city_select_dialog_cancel).setOnClickListener(new DismissClickListener(this));
        view.findViewById(R.id.city_select_dialog_confirm).setOnClickListener(new ConfirmClickListener(this));
        return view;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
