/*
 * Broadcast receiver that each registration form registers for connectivity changes in onCreate
 * and unregisters in onDestroy. When the network is reported as connected, it walks the form's
 * validation results. It picks out each field whose error code is "network", the code that
 * handleError sets when a request tied to a field fails with a network error.
 */
package com.yandex.auth.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.reg.validation.ValidationField;
import com.yandex.auth.util.CommonUtils;

import java.util.Collection;

final class ConnectivityReceiver extends BroadcastReceiver {

    private RegistrationFormFragment fragment;

    ConnectivityReceiver(RegistrationFormFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Once the network is back, fields marked with a network error lose that look and are checked again.
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
            for (ValidationField field : (Collection<ValidationField>) fragment.validator.results.entries) {
                if ("network".equals(field.errorCode)) {
                    // Unboxing the id requires every such field to have an entry in getFieldIds.
                    int viewId = fragment.getFieldIds().get(field.name);
                    View view = fragment.getActivity().findViewById(viewId);
                    AuthenticatorUiUtils.hideView(view);
                    fragment.onNetworkErrorView(view);
                }
            }
        }
    }
}
