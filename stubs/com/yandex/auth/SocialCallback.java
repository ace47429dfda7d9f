// Stands in for the account library's cross-app interface through which social sign-in results travel.
package com.yandex.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.yandex.auth.social.SocialResult;

public interface SocialCallback extends IInterface {
    void notifySuccess(String code, String token) throws RemoteException;

    void notifyFailure(String code, String error) throws RemoteException;

    void registerCallback(String code, SocialResult result) throws RemoteException;
}
