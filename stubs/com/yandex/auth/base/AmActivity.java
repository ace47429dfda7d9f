// Stands in for the account library's base screen: reads the configuration from the intent, applies
// the theme and sets the layout the screen names.
package com.yandex.auth.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.ConfigData;
import com.yandex.auth.account.AppState;
import com.yandex.auth.util.ThemeHelper;

public abstract class AmActivity extends FragmentActivity {
    public AmConfig config;
    public ConfigData params;
    public ThemeHelper themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = ConfigBuilder.configFromActivityIntent(this);
        if (config == null) {
            config = AppState.getConfig();
        }
        params = config.params;
        themeHelper = new ThemeHelper(this, config);
        themeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        AuthenticatorUiUtils.setCurrentActivity(this);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /** Adds the fragment to the container unless the container already holds one (a restored screen). */
    protected void addFragment(int containerId, Fragment fragment, FragmentManager manager, FragmentTransaction transaction) {
        if (manager.findFragmentById(containerId) == null) {
            transaction.add(containerId, fragment);
        }
    }

    /** Erika branding shows the setup wizard's background behind the content when the device has it. */
    protected void onContentCreated() {
        Drawable background = themeHelper.usesErikaBranding() ? themeHelper.loadSetupWizardBackground() : null;
        if (background != null) {
            getWindow().setBackgroundDrawable(background);
        }
    }
}
