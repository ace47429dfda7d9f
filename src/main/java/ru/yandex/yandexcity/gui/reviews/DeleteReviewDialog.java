/*
 * Shows a full-screen dialog to confirm deleting a review. Its cancel button only dismisses the
 * dialog. Its delete button passes the click to whatever listener setDeleteListener stored, then
 * dismisses the dialog.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.yandexcity.R;

public class DeleteReviewDialog extends DialogFragment {
    /**
     * Read by DeleteClickListener when the button is clicked; if it is null, delete just closes
     * the dialog.
     */
    View.OnClickListener deleteListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.DialogFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View top = inflater.inflate(R.layout.dialog_delete_review, container, false);
        top.findViewById(R.id.delete_review_cancel).setOnClickListener(new DismissClickListener(this));
        top.findViewById(R.id.delete_review_delete).setOnClickListener(new DeleteClickListener(this));
        return top;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
