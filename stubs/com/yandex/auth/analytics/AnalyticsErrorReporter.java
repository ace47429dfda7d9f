// Stands in for the account library's error reporting to analytics.
package com.yandex.auth.analytics;

import android.net.Uri;

import com.yandex.auth.AmConfig;

public final class AnalyticsErrorReporter {
    public static void reportNoIdentifiers(AmConfig config, Exception e) { AnalyticsReporter.track("am.error.no_identifiers", "error", e); }

    public static void reportNullCursor(Uri uri, Uri legacyUri) { AnalyticsReporter.track("am.error.null_cursor", "uri", legacyUri); }

    public static void reportResolverSecurity(Uri uri, Uri legacyUri, SecurityException e) { AnalyticsReporter.track("am.error.resolver_security", "uri", legacyUri); }

    public static void reportSystemSecurity(SecurityException e) { AnalyticsReporter.track("am.error.system_security", "error", e); }
}
