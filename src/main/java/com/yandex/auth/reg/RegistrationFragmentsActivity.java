/*
 * Hosts the registration flow and chooses its first screen. On creation it clears the form on a
 * fresh start, stores any retail token from the launch parameters and starts an account sync. It
 * then adds a header or an action bar depending on the theme, and on a fresh start shows the
 * retail, phonish or regular account fragment. Analytics session calls bracket each period between
 * resume and pause.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.sync.AccountSyncManager;
import com.yandex.auth.util.ThemeHelper;

public class RegistrationFragmentsActivity extends AmActivity {
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before the content view is set, and super.onCreate sets
        // it, since the views looked up below exist without any setContentView here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Only a fresh start clears the form; a recreated activity keeps the form as it was.
        if (savedInstanceState == null) {
            AuthenticatorUiUtils.clearRegistrationForm();
        }
        prefs = AuthenticatorUiUtils.getRegistrationPrefs();

        // The token is saved before the fragment choice below, which reads it back from prefs to
        // decide on the retail screen.
        String token = params.loginData.mRetailToken;
        if(token != null) {
            RegistrationPrefs.saveRetailToken(prefs, token);
            AccountSyncManager.sync(this);
        }

        LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");
        // Erika-branded themes get the header and no action bar. Otherwise the action bar appears
        // unless the theme is MusicUa, because the Erika check in the else branch is always false.
        if(this.themeHelper.usesErikaBranding()) {
            ViewGroup header = (ViewGroup)this.findViewById(R.id.reg_fragment_header);
            inflater.inflate(R.layout.am_header, header);
        } else {
            ThemeHelper theme = this.themeHelper;
            boolean showActionBar;
            if(!theme.usesMusicUaTheme() && !theme.usesErikaBranding()) {
                showActionBar = true;
            } else {
                showActionBar = false;
            }

            if(showActionBar) {
                ViewGroup actionBar = (ViewGroup)this.findViewById(R.id.reg_fragment_action_bar);
                inflater.inflate(R.layout.am_actionbar, actionBar);
            }
        }

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores the one already shown.
        if(savedInstanceState == null) {
            int isPhonish = params.getAccountType();
            boolean isRetail;

            String retailToken;
            // Retail takes priority over the account type: whenever prefs hold a token, the retail
            // fragment is shown.
            retailToken = RegistrationPrefs.getRetailToken(prefs);
            if(retailToken != null) {
                isRetail = true;
            } else {
                isRetail = false;
            }

            if(isRetail) {
                this.getSupportFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, new RetailRegistrationFragment()).commit();
            } else if(isPhonish == 16) {
                this.getSupportFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, new PhonishFragment()).commit();
            } else {
                this.getSupportFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, new AccountFragment()).commit();
            }
        }

        AnalyticsReporter.trackUserInfo(params);
    }

    @Override
    protected final int getLayoutId() {
        return themeHelper.withThemeSuffix(R.layout.am_reg_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session start and end are paired with onResume and onPause, so each visible period
        // counts as one analytics session.
        AuthenticatorUiUtils.appAnalyticsTracker.onStartSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AuthenticatorUiUtils.appAnalyticsTracker.onEndSession(this);
    }
}
