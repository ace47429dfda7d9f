/*
 * Runs the account login screen and reports its outcome to the calling activity and, when an
 * account manager request launched it, to the AccountAuthenticatorResponse carried in the intent.
 * onCreate either goes straight to registration for account type 16 or builds the credentials form
 * from three fragments and wires the register, restore and skip buttons. A successful login
 * arrives through onAccountLoggedIn and a finished registration through onActivityResult. Both end
 * in finishWithResult, which stores the result bundle before calling finish. The overridden finish
 * then hands that bundle to the response, or a cancellation when none was stored, and the activity
 * publishes the caller's analytics receiver in AuthenticatorUiUtils while it is alive.
 */
package com.yandex.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.auth.account.AccountManager2;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.login.CredentialsFragment;
import com.yandex.auth.login.DebugReportFragment;
import com.yandex.auth.login.SocialLoginFragment;
import com.yandex.auth.reg.RegistrationFragmentsActivity;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.ThemeHelper;
import com.yandex.auth.util.UrlOpener;

public class AuthenticatorActivity extends AmActivity implements View.OnClickListener {

    /**
     * Set only when an account manager request launched this activity; finish clears it after
     * replying, so a second finish sends nothing.
     */
    private AccountAuthenticatorResponse accountAuthenticatorResponse = null;
    /**
     * Stays null until finishWithResult runs; finish reads it to choose between onResult and a
     * canceled error.
     */
    private Bundle resultBundle = null;

    static {
        CommonUtils.getClassName(AuthenticatorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        accountAuthenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        // Tells the waiting account manager request that this activity has taken it over and will
        // reply later, from finish.
        if (accountAuthenticatorResponse != null) {
            accountAuthenticatorResponse.onRequestContinued();
        }
        ThemeHelper themeHelper = this.themeHelper;
        // Account type 16 shows no credentials form at all. Registration starts only on a fresh
        // create, so a recreated activity (after rotation, for example) does not open a second
        // registration screen.
        if (config.getAccountType() == 16) {
            if (savedInstanceState == null) {
                startRegistration();
            }
        } else {
            ViewGroup root = (ViewGroup) findViewById(R.id.am_credentials_root);
            ViewGroup wrapper = (ViewGroup) findViewById(R.id.am_credentials_wrapper);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            inflater.inflate(themeHelper.withThemeSuffix(R.layout.am_credentials_main_fragment), wrapper);
            // Inflated with attachToRoot false and then added by hand, so the footer becomes the
            // last child of the root.
            View actionBar = inflater.inflate(themeHelper.withThemeSuffix(R.layout.am_credentials_footer), root, false);
            root.addView(actionBar);
            View logo = findViewById(R.id.am_credentials_debug_logo);
            // In the compact layout, the debug logo and the footer are handed with the minimum
            // credentials height to a listener that is called on every global layout pass of the
            // content root.
            if (themeHelper.isCompactLayout()) {
                View contentRoot = findViewById(R.id.am_content_root);
                int minHeight = getResources().getDimensionPixelSize(R.dimen.am_min_credentials_height);
                CredentialsLayoutListener layoutListener = new CredentialsLayoutListener(contentRoot, new View[]{logo, actionBar}, minHeight);
                layoutListener.contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // All three fragments go into one transaction that is committed once, so they appear
            // together.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            addFragment(R.id.am_credentials_debug_logo, new DebugReportFragment(), fragmentManager, ft);
            addFragment(R.id.am_credentials_main_content, new CredentialsFragment(), fragmentManager, ft);
            addFragment(R.id.am_credentials_social, new SocialLoginFragment(), fragmentManager, ft);
            ft.commit();
            View create = findViewById(R.id.am_login_credentials_register_button);
            View restore = findViewById(R.id.am_login_credentials_restore_button);
            View skip = findViewById(R.id.am_login_credentials_skip_button);
            // The buttons come from theme-specific layouts and may be missing there, hence the
            // null checks.
            if (create != null) {
                create.setOnClickListener(this);
            }
            if (restore != null) {
                restore.setOnClickListener(this);
            }
            if (skip != null) {
                skip.setOnClickListener(this);
            }
        }
        // setSystemUiVisibility exists only from Honeycomb, so the version check keeps older
        // devices from calling it.
        if (themeHelper.isBackButtonDisabled() && CommonUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // hidden View.STATUS_BAR_DISABLE_BACK flag
            getWindow().getDecorView().setSystemUiVisibility(4194304);
        }
        onContentCreated();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.am_credentials;
    }

    @Override
    protected void onResume() {
        // Read on every resume, so the static receiver is restored even after an earlier onDestroy
        // cleared it; while it is null, getAnalyticsReceiver falls back to the default receiver.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.containsKey("analytics_receiver")) {
                AuthenticatorUiUtils.analyticsReceiver = extras.getParcelable("analytics_receiver");
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference sends later analytics to the default receiver instead of
        // this caller's.
        AuthenticatorUiUtils.analyticsReceiver = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.am_login_credentials_register_button) {
            startRegistration();
        } else if (id == R.id.am_login_credentials_restore_button) {
            UrlOpener.openRememberPasswordUrl(this, config);
            AnalyticsReporter.trackPasswordRestore();
        } else if (id == R.id.am_login_credentials_skip_button) {
            // Result code 1 leaves resultBundle null, so finish reports a cancellation to the
            // account manager while the calling activity receives 1.
            setResult(1);
            finish();
        }
    }

    private void startRegistration() {
        // Wipes the saved form fields first so registration opens empty; request code 2 is the one
        // onActivityResult matches.
        AuthenticatorUiUtils.clearRegistrationForm();
        Intent intent = new Intent(this, RegistrationFragmentsActivity.class);
        ConfigBuilder.putToIntent(config, intent);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // -1 is RESULT_OK, and only the RETURN_NEW_ACCOUNT action with extras yields an
            // account. A cancel (0) in account type 16 also closes this activity, since it has no
            // login form to fall back on.
            if (resultCode == -1) {
                String action = data.getAction();
                if ("com.yandex.auth.intent.RETURN_NEW_ACCOUNT".equals(action)) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String accountType = extras.getString(AccountManager.KEY_ACCOUNT_TYPE);
                        String accountName = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
                        finishWithResult(accountName, accountType);
                    }
                }
            } else if (resultCode == 0 && config.getAccountType() == 16) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // Runs for every way out, including skip and a canceled registration. With a stored bundle
        // the request gets the account; otherwise it gets ERROR_CODE_CANCELED.
        if (accountAuthenticatorResponse != null) {
            if (resultBundle != null) {
                accountAuthenticatorResponse.onResult(resultBundle);
            } else {
                accountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }

    public final void onAccountLoggedIn(String login, AuthToken authToken, String password) {
        // Adds the account and makes it current, then reports it under the account type currently
        // registered in the system rather than one from config. Tracking still runs after
        // finishWithResult, since that method returns normally after calling finish.
        AccountManager2 accountManager = AccountManagerFactory.create(this);
        AmTypes.Affinity accountAffinity = config.getAffinity();
        YandexAccount yandexAccount = YandexAccount.newInstance(login, authToken.token, authToken.uid, password, accountAffinity);
        accountManager.addAccount(yandexAccount);
        accountManager.getAccountStore().setCurrentAccount(yandexAccount);
        String accountType = Authenticator.getCurrentAccountTypeInSystem();
        finishWithResult(login, accountType);
        AnalyticsReporter.trackAuthEnd(password);
        new StringBuilder("Successful login with account ").append(login).append("(").append(accountType)
                .append(")");
    }

    private void finishWithResult(String accountName, String accountType) {
        // The same bundle serves both the account manager reply, through resultBundle, and the
        // activity result intent; it must be stored before finish, which reads it.
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
        resultBundle = bundle;
        Intent answerIntent = new Intent().putExtras(bundle);
        setResult(-1, answerIntent);
        finish();
    }

}
