// Stands in for the account library's authenticator service: the system account authenticator, the
// social sign-in channel, and the receivers of account and package changes while it runs.
package com.yandex.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.receivers.AccountChangedReceiver;
import com.yandex.auth.receivers.PackageActionReceiver;
import com.yandex.auth.receivers.ReceiverRegistry;

public class AuthenticationService extends Service {
    private final ReceiverRegistry receivers = new ReceiverRegistry();

    @Override
    public void onCreate() {
        super.onCreate();
        receivers.register(this, new AccountChangedReceiver());
        receivers.register(this, new PackageActionReceiver());
    }

    @Override
    public IBinder onBind(Intent intent) {
        if ("com.yandex.accounts.RemoteAuthenticationService".equals(intent.getAction())) {
            return new SocialCallbackBase();
        }
        return new Authenticator(this).getIBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.yandex.action.STOP_AUTH_SERVICE".equals(intent.getAction())) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (Object receiver : receivers.receivers) {
            unregisterReceiver((android.content.BroadcastReceiver) receiver);
        }
        super.onDestroy();
    }
}
