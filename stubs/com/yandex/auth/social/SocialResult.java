// Stands in for the account library's cross-app interface of a social sign-in provider.
package com.yandex.auth.social;

import android.os.IInterface;
import android.os.RemoteException;

public interface SocialResult extends IInterface {
    boolean isAuthorized(String code) throws RemoteException;

    void startAuthentication(String code) throws RemoteException;
}
