// Stands in for the pinning library's warning dialog: it asks whether to trust a certificate chain the
// trust check refused, and answers the waiting trust issue.
package com.yandex.sslpinning.extended;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.auth.R;
import com.yandex.sslpinning.core.TrustIssue;

public final class PinningUiUtil {
    public static void showSSLPinningDialogSupport(final FragmentManager manager, final TrustIssue issue) {
        new Handler(Looper.getMainLooper()).post(() -> {
            WarningDialog dialog = new WarningDialog();
            dialog.issue = issue;
            dialog.show(manager, "ssl_pinning_dialog");
        });
    }

    public static class WarningDialog extends DialogFragment implements View.OnClickListener {
        TrustIssue issue;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ssl_pinning_dialog, container, false);
            view.findViewById(R.id.ssl_pinning_button_cancel).setOnClickListener(this);
            view.findViewById(R.id.ssl_pinning_button_proceed).setOnClickListener(this);
            return view;
        }

        public void onClick(View button) {
            if (issue != null && button.getId() == R.id.ssl_pinning_button_proceed) {
                issue.trust();
            }
            dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (issue != null) {
                issue.notTrust();
            }
        }
    }
}
