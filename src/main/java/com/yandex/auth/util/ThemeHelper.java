/*
 * Picks the activity style and themed resource variants from the configured AmTypes.Theme and from
 * whether the device reports one particular system feature. The feature flag is read once in the
 * constructor, while theme checks read config on each call, and a null config counts as no theme.
 * applyTheme and withThemeSuffix test the themes in fixed priority orders, so changing a predicate
 * shifts both the style and the resources chosen.
 */
package com.yandex.auth.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;

public final class ThemeHelper {
    /**
     * Cached at construction; when set it forces the ERIKA_LIGHT style and the "_erika" resources
     * whatever theme is configured.
     */
    private boolean hasErikaFeature;
    public Context context;
    private ThemeResourceResolver resourceHelper;
    public AmConfig config;

    public ThemeHelper(Context context, AmConfig config) {
        this.context = context;
        this.config = config;
        this.resourceHelper = new ThemeResourceResolver(this.context.getResources());
        this.hasErikaFeature = this.context.getPackageManager().hasSystemFeature("com.yandex.erika");
    }

    /**
     * Priority: ERIKA, then ERIKA_LIGHT or the feature, then LIGHT, then KIT, then MUSIC or
     * MUSIC_UA, else dark. Example: a KIT config on a device with the feature gets
     * amErikaLightTheme. With a null config no style is set.
     */
    public final void applyTheme(Activity activity) {
        if (this.config != null) {
            boolean su;
            boolean isVant = false;
            AmTypes.Theme theme = this.config.params.getTheme();
            if (isErikaTheme(theme)) {
                activity.setTheme(R.style.amFETheme);
                // Only the two ERIKA styles also get the status bar treatment.
                AuthenticatorUiUtils.applyStatusBarTheme(activity);
                return;
            }
            if (isErikaLightTheme(theme) || this.hasErikaFeature) {
                isVant = true;
            }
            if (isVant) {
                activity.setTheme(R.style.amErikaLightTheme);
                AuthenticatorUiUtils.applyStatusBarTheme(activity);
            } else if (theme == AmTypes.Theme.LIGHT) {
                activity.setTheme(R.style.amLightTheme);
            } else if (isKitTheme(theme)) {
                activity.setTheme(R.style.amKitTheme);
            } else {
                if (this.config != null) {
                    su = this.config.params.getTheme() == AmTypes.Theme.MUSIC;
                } else {
                    su = false;
                }
                // isVant is still false on this branch, so from here it reflects only the two
                // music checks.
                if (su || usesMusicUaTheme()) {
                    isVant = true;
                }
                if (isVant) {
                    activity.setTheme(R.style.amMusicTheme);
                } else {
                    activity.setTheme(R.style.amDarkTheme);
                }
            }
        }
    }

    public final int withThemeSuffix(int resourceId) {
        // Suffix priority: "_erika" for ERIKA, ERIKA_LIGHT or the feature, then "_kit", then
        // "_music_ua"; plain MUSIC gets no suffix, and in every other case the id is returned
        // unchanged.
        return usesErikaBranding() ? resourceHelper.resolve(resourceId, "_erika") : usesKitTheme() ? resourceHelper.resolve(resourceId, "_kit") : usesMusicUaTheme() ? resourceHelper.resolve(resourceId, "_music_ua") : resourceId;
    }

    public final boolean isCompactLayout() {
        return !CommonUtils.isTablet(this.context);
    }

    /**
     * Only the ERIKA theme disables back; ERIKA_LIGHT and the feature do not.
     */
    public final boolean isBackButtonDisabled() {
        return usesErikaTheme();
    }

    public static boolean isKitTheme(AmTypes.Theme theme) {
        return AmTypes.Theme.KIT == theme;
    }

    public final boolean usesKitTheme() {
        return this.config != null && isKitTheme(this.config.params.getTheme());
    }

    private static boolean isErikaLightTheme(AmTypes.Theme theme) {
        return AmTypes.Theme.ERIKA_LIGHT == theme;
    }

    public final boolean usesErikaLightTheme() {
        boolean z;
        if (this.config == null || !isErikaLightTheme(this.config.params.getTheme())) {
            z = false;
        } else {
            z = true;
        }
        if (z || this.hasErikaFeature) {
            return true;
        }
        return false;
    }

    public static boolean isErikaTheme(AmTypes.Theme theme) {
        return AmTypes.Theme.ERIKA == theme;
    }

    public final boolean usesErikaTheme() {
        return this.config != null && isErikaTheme(this.config.params.getTheme());
    }

    public final boolean usesErikaBranding() {
        // True for ERIKA, ERIKA_LIGHT or the device feature.
        return this.hasErikaFeature || usesErikaTheme() || usesErikaLightTheme();
    }

    public final boolean usesMusicUaTheme() {
        return this.config != null && this.config.params.getTheme() == AmTypes.Theme.MUSIC_UA;
    }

    /**
     * Borrows a drawable named setup_bg from another installed package's resources; returns null
     * when that package is not installed or has no such drawable.
     */
    public final Drawable loadSetupWizardBackground() {
        Drawable surfaceView = null;
        PackageManager pm = this.context.getPackageManager();
        if (pm != null) {
            try {
                Resources pr = pm.getResourcesForApplication("com.yandex.setup.wizard");
                if (pr != null) {
                    int bgId = pr.getIdentifier("setup_bg", "drawable", "com.yandex.setup.wizard");
                    // getIdentifier returns 0 when no resource matches.
                    if (bgId != 0) {
                        surfaceView = pr.getDrawable(bgId);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return surfaceView;
    }
}
