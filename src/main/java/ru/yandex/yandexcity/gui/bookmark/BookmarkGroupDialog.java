package ru.yandex.yandexcity.gui.bookmark;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ru.yandex.yandexcity.R;

/**
 * Sign-in prompt before a place is added to a list. The confirm listener is a plain field and is
 * not restored if the fragment is recreated, so confirm then only dismisses.
 */
public class BookmarkGroupDialog extends DialogFragment {

    View.OnClickListener confirmListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog ret = new Dialog(getActivity(), R.style.ModalDialog);
        // ADJUST_RESIZE lets the dialog window resize when the soft keyboard opens.
        ret.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_group, container, false);

        View button = view.findViewById(R.id.negative_button);
        button.setOnClickListener(new DismissClickListener(this));
        button = view.findViewById(R.id.positive_button);
        button.setOnClickListener(new ConfirmClickListener(this));
        return view;
    }
    
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
