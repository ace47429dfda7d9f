/*
 * Reacts to certificate-pinning trust issues by showing the pinning dialog in a fragment manager
 * that is held only weakly.
 */
package com.yandex.auth.account;

import android.support.v4.app.FragmentManager;

import com.yandex.sslpinning.core.PinningListener;
import com.yandex.sslpinning.core.TrustIssue;
import com.yandex.sslpinning.extended.PinningUiUtil;

import java.lang.ref.WeakReference;

public final class PinningDialogListener implements PinningListener {

    private WeakReference managerRef;

    public PinningDialogListener(FragmentManager manager) {
        managerRef = new WeakReference(manager);
    }

    @Override
    public final void onTrustIssue(final TrustIssue issue) {
        // If the manager has been garbage-collected, the issue is dropped without showing
        // anything.
        FragmentManager manager = (FragmentManager) managerRef.get();
        if (manager != null) {
            PinningUiUtil.showSSLPinningDialogSupport(manager, issue);
        }
    }

}
