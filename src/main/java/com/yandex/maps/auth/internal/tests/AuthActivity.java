/*
 * Runs the Android side of an authorization flow that native code drives through NativeObject
 * promises. getInstance either hands the live activity to a native promise or starts a new
 * activity. In the second case it puts the promise's released handle into the intent, so onCreate
 * can rebuild it and report back through onActivityCreated. initializeAuthLibrary must run before
 * selectAccount's account-list path, because config_ is set only there. selectAccount keeps its
 * promise in accountPromise_ until onActivityResult settles it with the chosen account.
 * expireToken settles its promise from a dialog button.
 */
package com.yandex.maps.auth.internal.tests;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;
import com.yandex.maps.auth.AccountFactory;
import com.yandex.maps.auth.Config;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.auth.Account;

import java.util.List;

public class AuthActivity extends Activity {
    /**
     * Request codes for startActivityForResult; onActivityResult never reads requestCode, so both
     * results take the same path.
     */
    private static final int AUTHORIZE_AGAIN = 0xA074;
    private static final int SELECT_ACCOUNT = 0x5E1EC7;
    
    private static final String ACTIVITY_PROMISE_EXTRA = "activity_promise";

    /**
     * Read once at class load; getInstance and the auth-library calls use this application context
     * rather than an activity.
     */
    private static final Context context_ = com.yandex.runtime.Runtime.getApplicationContext();

    /**
     * Last created activity until it is destroyed; getInstance reuses it instead of launching another.
     */
    private static AuthActivity instance_;

    private AmConfig config_;
    /**
     * Set by selectAccount and read in onActivityResult; a second selectAccount before the result
     * arrives replaces the earlier promise.
     */
    private NativeObject accountPromise_;

    private static native void onActivityCreated(NativeObject promise, AuthActivity activity);
    private static native void setAccountPromise(NativeObject promise, Account account);
    static native void setVoidPromise(NativeObject promise);
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        Intent intent = getIntent();
        // Assigned before the native call so that a getInstance arriving during onActivityCreated
        // reuses this activity instead of launching another.
        instance_ = this;
        // Rebuilds the promise from the long that getInstance stored via release(); if the extra
        // is missing the handle is 0.
        onActivityCreated(new NativeObject(
            intent.getLongExtra(ACTIVITY_PROMISE_EXTRA, 0)), instance_);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this activity, so destroying an older activity does
        // not drop a newer live one.
        if (instance_ == this) {
            instance_ = null;
        }
        super.onDestroy();
    }
    
    public static void getInstance(NativeObject promise) {
        // A finishing activity is not reused; a new one is started instead and settles the promise
        // from its own onCreate.
        if (instance_ != null && !instance_.isFinishing()) {
            onActivityCreated(promise, instance_);
            return;
        }
        Intent intent = new Intent(context_, AuthActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from another activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // release() hands the native handle over as a long; onCreate wraps it back into a
        // NativeObject.
        intent.putExtra(ACTIVITY_PROMISE_EXTRA, promise.release());
        context_.startActivity(intent);
    }
    
    public void initializeAuthLibrary() {
        ConfigBuilder builder = ConfigBuilder.getProdBuilder(
            context_, false, AmTypes.Service.LOGIN);
        
        StartupClientIdentifierProvider startupClientIdentifierProvider =
            new StartupClientIdentifierProviderImpl();
        AppAnalyticsTracker appAnalyticsTracker = new AppAnalyticsTrackerImpl();
        
        builder
            .setClientId(CLIENT_ID)
            .setClientSecret(CLIENT_SECRET)
            .setXtokenClientId(X_CLIENT_ID)
            .setXtokenClientSecret(X_CLIENT_SECRET)
            .setAnalyticsTracker(appAnalyticsTracker)
            .setIdentifierProvider(startupClientIdentifierProvider);

        // The builder is also registered with Config, while config_ keeps the built result for
        // selectAccount's intent.
        Config.setBuilder(builder);
        
        config_ = builder.build();
       
        // Both calls use the same config_, so they must follow build().
        YandexAccountManager.enableIfNecessary(context_, config_);

        AccountFactory.initialize(context_, config_);
        Log.d("yandex.maps", "AccountFactory initialized. Version is " + AccountFactory.getVersion());
    }
    
    public void selectAccount(Intent passportIntent, NativeObject promise) {
        accountPromise_ = promise;
        
        // A non-null passportIntent is launched as given; otherwise the account-list activity is
        // opened with config_ attached to its intent.
        if (passportIntent != null) {
            startActivityForResult(passportIntent, AUTHORIZE_AGAIN);
        } else {
            Intent intent = new Intent(context_, AccountListActivity.class);
            intent.setAction("com.yandex.intent.ADD_ACCOUNT");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            ConfigBuilder.putToIntent(config_, intent);
            startActivityForResult(intent, SELECT_ACCOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, throws instead of settling
        // accountPromise_.
        if (resultCode != Activity.RESULT_OK) {
            throw new RuntimeException("Authorization failed.");
        }
        final YandexAccountManager accountManager =
            YandexAccountManager.from(context_);
        List<YandexAccount> accounts = accountManager.getAccounts();
        if (accounts == null || accounts.isEmpty()) {
            throw new RuntimeException("No accounts found");
        }
        Log.d("yandex.maps", "Account list:");
        // The account named in the launched activity's result, else the first in the list.
        YandexAccount selected = accounts.get(0);
        // Every account is logged. If several accounts carry the requested name, the last match
        // wins. If none matches, selected stays at the first account.
        for (YandexAccount akkaount: accounts) {
            Log.d("yandex.maps", "\t" + akkaount.name);
            if (akkaount.name.equals(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME))) {
                selected = akkaount;
            }
        }
        Log.d("yandex.maps", "Account selected: " + selected.name);

        // Settles the promise stored by selectAccount with an Account built from the chosen
        // YandexAccount.
        setAccountPromise(accountPromise_, AccountFactory.createAccount(selected));
    }

    public void expireToken(final NativeObject promise) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Make your tokens expired (both OAuth and XToken)")
                .setPositiveButton("Done, my lord", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button settles the promise; closing the dialog any
                        // other way leaves it unsettled.
                        setVoidPromise(promise);
                    }
        });
        dialogBuilder.create().show();
    }

    /**
     * Constants passed to ConfigBuilder in initializeAuthLibrary as the client and xtoken
     * credentials.
     */
    private static final String CLIENT_ID =
        "2RqxSoWQtJrQDcGwhy2O+PTlSeFfY/39uez8HZ4kpKnrWEugv0L943dMjYnZFlIB";
    private static final String CLIENT_SECRET =
        "0EuyEIKU5JqAX8K4hy3ZrVTyR/VARkh+VX8/nC6Kwba3jCK6Waz0Y4A/Eeh5o+Zo";

    private static final String X_CLIENT_ID =
        "ixnjS4SWsp6DD8fshySJ/ClWdh38gE/8EyyCvNaD+qEPmlANxFG2IvCpi9PDzl/E";
    private static final String X_CLIENT_SECRET =
        "iU22SNiVvsrSCJG7hy2Or80ApPky0d92/7+fYSB60nZjmc18fduySNaiLpXlwdwk";
}
