/*
 * Public singleton facade that forwards activity lifecycle calls to one YPLAdPromoterImpl. It also
 * exposes the static configuration that the implementation shares.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.content.Context;

import com.yandex.promolib.utils.Utils;

public final class YPLAdPromoter {

    private static final String TAG = YPLAdPromoter.class.getSimpleName();

    private static YPLAdPromoter mINSTANCE = null;

    private YPLAdPromoterImpl mYPLImpl = null;

    private YPLAdPromoter(Context context) {
        mYPLImpl = new YPLAdPromoterImpl(context);
    }

    /**
     * Only the first call checks the required classes and uses its context; later calls return the
     * existing instance.
     */
    public static final synchronized YPLAdPromoter getInstance(Context context) {
        if (mINSTANCE == null) {

            Utils.checkImportantPromolibClasses();

            mINSTANCE = new YPLAdPromoter(context);
        }

        return mINSTANCE;
    }

    public final void activateContent(Activity activity) {
        mYPLImpl.activateContent(activity);
    }

    public final void deactivateContent(Activity activity) {
        mYPLImpl.deactivateContent(activity);
    }

    /**
     * A null configuration is ignored; otherwise it is merged into the shared static
     * configuration.
     */
    public static final void tuneByConfig(YPLConfiguration pplConfig) {
        if (pplConfig != null) {
            YPLAdPromoterImpl.tuneByConfig(pplConfig);
        }
    }

    public static final YPLConfiguration newConfig() {
        return new YPLConfiguration();
    }

    public static YPLConfiguration getCurrentConfiguration() {
        return YPLAdPromoterImpl.mCurrentConfiguration;
    }

    public static final String getUUID() {
        return YPLAdPromoterImpl.mCurrentConfiguration.getUUID();
    }
    
	/**
	 * Makes the next resume count as a long absence, so it can be treated as a return from the
	 * background.
	 */
	public static final void rollBackTimeLeftToThePast() {
        YPLActivityBackgroundManager.resetPauseTime();
    }

}
