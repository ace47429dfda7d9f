/*
 * Passes a tapped list item, with the dialog's tag, to the dialog's target fragment and then
 * dismisses the dialog.
 */
package com.yandex.auth.reg.app;

import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    private ListDialogFragment dialog;

    DialogItemClickListener(ListDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The target fragment must implement ItemSelectionCallback; the callback is skipped once
        // the dialog has no activity, but the dismiss still runs.
        if (this.dialog.getActivity() != null) {
            ((ItemSelectionCallback) this.dialog.getTargetFragment()).onItemSelected(this.dialog.tag, adapterView, position);
        }
        this.dialog.dismiss();
    }
}
