/*
 * Shows a pinning warning dialog for a rejected certificate chain through the support fragment
 * manager, using one fixed tag so a call made while such a dialog exists adds nothing.
 */
package com.yandex.sslpinning.extended;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.security.cert.X509Certificate;

public class CertificateUiUtil {
    /**
     * The same tag names the shown dialog and drives the lookup that detects an existing one.
     */
    private static final @NonNull String PINNING_DIALOG_TAG = "pinning_dialog";

    private CertificateUiUtil() {
    }

    /**
     * Shows Ssl pinning dialog unless one is already shown.
     *
     * @param fragmentManager fragment manager
     * @param chain           certificate chain
     */
    public static void showSslPinningDialog(@NonNull FragmentManager fragmentManager, @Nullable X509Certificate[] chain) {
        // A null or empty chain shows nothing, so the dialog is only built with at least one
        // certificate.
        if (chain != null && chain.length != 0) {
            Bundle args = PinningWarningDialog.constructArguments(chain);
            DialogFragment pinningWarning = new PinningWarningDialog();
            pinningWarning.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(PINNING_DIALOG_TAG);
            // If a fragment with the tag is already present, the new dialog is dropped without
            // being shown.
            if (prev == null) {
                pinningWarning.show(transaction, PINNING_DIALOG_TAG);
            }
        }
    }
}
