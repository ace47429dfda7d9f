/*
 * Account listener that leaves the bookmark group screen by navigating back once no user is logged
 * in; PlaceListFragment registers it with AccountStore only while its view exists and it is not
 * hidden.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class AuthStatusListener implements AuthListener {
    final PlaceListFragment owner;
    AuthStatusListener(PlaceListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult() {
        final Activity activity = owner.getActivity();
        if (!AuthManager.isLoggedIn(activity)) {
            owner.hostActivity.getFragmentNavigator().goBack();
        }
    }
}
