// Stands in for the account library's identifiers exchange: code 101 asks the client app for its
// device id and uuid, the answer (0 with ids, 1 without) wakes the waiting receivers.
package com.yandex.auth.analytics;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StartupIdentifiersReceiver extends ResultReceiver {
    private static final StartupIdentifiersReceiver instance = new StartupIdentifiersReceiver();
    public final List callbacks = new CopyOnWriteArrayList();

    private StartupIdentifiersReceiver() {
        super(null);
    }

    public static StartupIdentifiersReceiver getInstance() {
        return instance;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle data) {
        if (resultCode == 101) {
            ResultReceiver reply = data.getParcelable("receiver");
            StartupClientIdentifierProvider provider = AuthenticatorUiUtils.startupClientIdentifierProvider;
            StartupClientIdentifierData ids = provider == null ? null : provider.requestBlocking(AppContext.getInstance());
            Bundle answer = new Bundle();
            if (ids != null && !ids.hasError()) {
                answer.putString("device_id", ids.getDeviceId());
                answer.putString("uuid", ids.getUuid());
            }
            reply.send(answer.isEmpty() ? 1 : 0, answer);
            return;
        }
        LoginInfo info = resultCode == 0 ? new LoginInfo(data.getString("device_id"), data.getString("uuid")) : null;
        for (Object ref : callbacks) {
            AnalyticsReceiver receiver = (AnalyticsReceiver) ((WeakReference) ref).get();
            callbacks.remove(ref);
            if (receiver != null) {
                receiver.onLoginInfo(info);
            }
        }
    }
}
