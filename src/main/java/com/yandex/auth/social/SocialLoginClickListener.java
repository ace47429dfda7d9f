/*
 * Handles a tap on a social provider icon and receives that provider's authentication outcome. If
 * the registry reports the app's package authorized for the provider, it starts native
 * authentication with itself as the listener. Otherwise it opens a web page for the broker's auth
 * URL. Success restarts social login with the returned data, and failure logs and resets the login
 * screen.
 */
package com.yandex.auth.social;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.yandex.auth.AmTypes.Affinity;
import com.yandex.auth.SocialAuthentication.AuthenticationListener;
import com.yandex.auth.WebViewActivity;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.base.BaseAuthFragment;
import com.yandex.auth.config.AuthConfig;
import com.yandex.auth.login.SocialLoginFragment;
import com.yandex.auth.login.FragmentHolder;
import com.yandex.auth.account.BrokerUrls;
import com.yandex.auth.util.AppContext;

import java.lang.ref.WeakReference;

/**
 * Listener for social network icons on login/registration screen.
 */
public final class SocialLoginClickListener implements View.OnClickListener, AuthenticationListener {

    private SocialAuthData provider;
    private FragmentHolder callback;
    private Affinity affinity;
    /**
     * A weak reference, so this listener does not keep the fragment reachable. If the fragment has
     * been collected, a tap only records analytics.
     */
    private WeakReference activityRef;

    public SocialLoginClickListener(BaseAuthFragment activity, SocialAuthData provider, Affinity affinity, FragmentHolder callback) {
        activityRef = new WeakReference(activity);
        this.provider = provider;
        this.affinity = affinity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        AppContext context = AppContext.getInstance();

        // Runs before the fragment check, so every tap is counted even when nothing else happens.
        AnalyticsReporter.trackSocialAuth(provider);

        BaseAuthFragment fragment = ((BaseAuthFragment) activityRef.get());

        if (fragment != null) {
            AuthConfig config = fragment.getAmConfig();
            String packageName = config.getPackageName();
            if (SocialAuthRegistry.isAuthorized(packageName, provider.code)) {
                // The outcome comes back to onSuccess or onFailure of this object through the
                // registry.
                SocialAuthRegistry.startAuthentication(packageName, provider.code, this);
            } else {
                String successRegex = BrokerUrls.getSuccessRegex();
                String failureRegex = BrokerUrls.getFailureRegex();
                String authUrl = BrokerUrls.buildAuthUrl(provider.code, affinity, false);
                Intent intent = WebViewActivity.createIntent(context, authUrl, successRegex, failureRegex);
                // In the web flow the result returns to the fragment's onActivityResult with
                // request code 1, not to this listener.
                fragment.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public final void onSuccess(String authDataBase64) {
        FragmentHolder holder = callback;
        SocialAuthData provider = this.provider;
        // Cancels any running social login first, so only the new one proceeds. holder.fragment is
        // read now, so the fragment current at callback time is used.
        SocialLoginFragment.cancelSocialLogin(holder.fragment);
        SocialLoginFragment.startSocialLogin(holder.fragment, provider, authDataBase64);
    }

    @Override
    public final void onFailure(String error) {
        String LOG_TAG = SocialLoginFragment.getLogTag();
        FragmentHolder holder = callback;
        SocialAuthData provider = this.provider;
        
        Log.w(LOG_TAG, provider.name + " token receive error: " + error);
        // Unlike success, nothing new is started; the fragment's state is reset so the user can
        // try again.
        SocialLoginFragment.resetState(holder.fragment);
    }
}
