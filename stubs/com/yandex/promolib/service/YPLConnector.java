// Stand-in for the promo SDK's connector to the promo service of another app: none is installed here,
// so it never connects.
package com.yandex.promolib.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.yandex.promolib.YPLConfiguration;

public class YPLConnector {
    public interface ConnectionListener {
        void onServiceConnected();
        void onServiceDisconnected();
    }

    public YPLConnector(Context context) {}

    public void addConnectionListener(ConnectionListener listener) {}
    public void bindService() {}
    public void unbindService() {}
    public void scheduleKill(boolean kill) {}
    public boolean isConnectedToMaster() { return false; }
    public void startUp(YPLConfiguration config, Bundle bundle) throws RemoteException { throw new RemoteException(); }
    public void report(YPLConfiguration config, Bundle bundle) throws RemoteException { throw new RemoteException(); }
}
