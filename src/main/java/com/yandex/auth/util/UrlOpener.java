/*
 * Opens a URL by one of three routes, checked in order: the configured package when the config
 * says it handles links, an external browser when WebView can't be loaded, or the built-in
 * WebViewActivity. Every intent that is started carries sender extras; if no browser resolves, an
 * Activity context shows a toast and any other context does nothing.
 */
package com.yandex.auth.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewDatabase;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.WebViewActivity;

import java.util.Iterator;
import java.util.List;

public class UrlOpener {
    static final String TAG = CommonUtils.getClassName(UrlOpener.class);

    public static void openUrl(Context context, String url, AmConfig amConfig) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        if (amConfig.params.mHandleLinksSelf) {
            // Restricts resolution to the configured package; if it has no ACTION_VIEW handler for
            // the URI, startActivity throws ActivityNotFoundException.
            intent.setPackage(amConfig.getPackageName());
            intent.setAction(Intent.ACTION_VIEW);
        } else if (isWebViewMissing(context)) {
            intent = resolveBrowserIntent(context, intent);
        } else {
            // An explicit component needs no action.
            intent.setComponent(new ComponentName(context, WebViewActivity.class));
        }
        if (intent != null) {
            Bundle reportExtras = new Bundle();
            reportExtras.putString("sender_package", context.getPackageName());
            reportExtras.putString("sender_identity", "am");
            intent.putExtras(reportExtras);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK
                // on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            AuthenticatorUiUtils.showToast((Activity) context, context.getString(R.string.error_no_browser));
        }
    }

    public static void openRememberPasswordUrl(Context context, AmConfig amConfig) {
        openUrl(context, context.getString(R.string.login_remember_password_url), amConfig);
    }

    // Returns null when no activity can handle the intent; prefers a Yandex browser when present.
    private static Intent resolveBrowserIntent(Context context, Intent intent) {
        intent.setAction(Intent.ACTION_VIEW);
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
        // The query has the action but no package, so every handler counts; the first package
        // starting with the checked prefix is pinned, otherwise the intent is left for the system
        // to resolve.
        if (resolves.size() > 0) {
            Iterator iterator = resolves.iterator();
            while (iterator.hasNext()) {
                String packageName = ((ResolveInfo) iterator.next()).activityInfo.packageName;
                if (packageName.startsWith("com.yandex.browser")) {
                    intent.setPackage(packageName);
                    break;
                }
            }
            return intent;
        }
        return null;
    }

    public static boolean isWebViewMissing(Context context) {
        try {
            // A null database or any Throwable, such as a missing WebView provider, counts as
            // missing.
            WebViewDatabase instance = WebViewDatabase.getInstance(context);
            if (instance == null) {
                return true;
            }
        } catch (Throwable e) {
            return true;
        }
        return false;
    }
}
