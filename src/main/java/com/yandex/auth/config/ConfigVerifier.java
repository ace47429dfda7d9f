/*
 * Checks that an app's manifest and configuration match what the account manager needs, reporting
 * each mismatch as a message. A verifier is built from an AuthConfig, taking its package name and
 * debug flag; instance checks then query PackageManager for components, intent handlers and
 * provider attributes. createIntent scopes each intent to that package. Every problem goes through
 * reportProblem or logError to AuthenticatorUiUtils.logOrThrow together with the debug flag.
 */
package com.yandex.auth.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

public class ConfigVerifier {
   /**
    * Permission names grouped for account checks, visible to the rest of this package.
    */
   static final String[] accountPermissions = new String[]{"android.permission.GET_ACCOUNTS", "android.permission.USE_CREDENTIALS", "android.permission.MANAGE_ACCOUNTS", "android.permission.AUTHENTICATE_ACCOUNTS"};
   // Matches a raw 32-digit hex value, i.e. a config value that was left unencrypted
   private static final Pattern encryptedValuePattern = Pattern.compile("[a-fA-F0-9]{32}?");
   static final String[] networkPermissions = new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"};
   private static final String tag = CommonUtils.getClassName(ConfigVerifier.class);
   public AuthConfig config;
   public boolean debugApp;
   Context context;
   /**
    * Copied from the config at construction; every ComponentName and intent built here uses it.
    */
   String packageName;

   public ConfigVerifier(Context context, AuthConfig config) {
      this.context = context;
      this.config = config;
      this.packageName = config.getPackageName();
      this.debugApp = config.isDebugApp();
   }

   /**
    * Collects receiver class names so callers can test membership by name.
    */
   private static Collection queryReceiverNames(PackageManager packageManager, Intent intent) {
      Collection names = new ArrayList();

      for(ResolveInfo resolveInfo : packageManager.queryBroadcastReceivers(intent, 0)) {
         names.add(resolveInfo.activityInfo.name);
      }

      return names;
   }

   private static Collection queryServiceNames(PackageManager packageManager, Intent intent) {
      Collection names = new ArrayList();

      for(ResolveInfo resolveInfo : packageManager.queryIntentServices(intent, 512)) {
         names.add(resolveInfo.serviceInfo.name);
      }

      return names;
   }

   /**
    * Reads static fields of AuthenticatorUiUtils, so the outcome depends on whether they were
    * filled in before this call; each missing one gets its own message.
    */
   public static void verifyProviders(boolean debug) {
      if(AuthenticatorUiUtils.appAnalyticsTracker == null) {
         logError(debug, "AM verification error: Can\'t find analytics for account manager.\nPlease read documentation about wrappers.\nYou should pass object which implements AppAnalyticsTracker through instance of ConfigBuilder class like\nbuilder.setAnalyticsTracker(AnalyticsTracker);\nMost common solution is to use the following line:\nbuilder.setAnalyticsTracker(new AmMetricaAnalyticsTracker(Context));", (Exception)null);
      }

      if(AuthenticatorUiUtils.startupClientIdentifierProvider == null) {
         logError(debug, "AM verification error: Can\'t find identifier provider for account manager.\n Please read documentation about wrappers.\nYou should pass object which implements StartupClientIdentifierProvider through instance of ConfigBuilder class like\nbuilder.setIdentifierProvider(StartupClientIdentifierProvider);\nMost common solution is to use the following line:\nbuilder.setIdentifierProvider(new MetricaStartupClientIdentifierProvider(Context));", (Exception)null);
      }

   }

   /**
    * Debug builds expect the _DEBUG variant; checkAccountProvider compares the provider's read
    * permission against this value.
    */
   final String getReadPermission() {
      return this.debugApp ? "com.yandex.permission.READ_CREDENTIALS_DEBUG" : "com.yandex.permission.READ_CREDENTIALS";
   }

   static boolean hasRequestedPermission(PackageInfo packageInfo, String permission) {
      // A package that requests no permissions has a null array, which yields false rather than an
      // error.
      return packageInfo.requestedPermissions != null && Arrays.asList(packageInfo.requestedPermissions).contains(permission);
   }

   static boolean declaresPermission(PackageInfo packageInfo, String permission) {
      // Scans the permissions the package itself defines and compares each by exact name.
      PermissionInfo[] permissions = packageInfo.permissions;
      if(permissions != null) {
         for(PermissionInfo permissionInfo : permissions) {
            if(permissionInfo.name.equals(permission)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * componentType selects the lookup: 1 activity, 2 service, 3 receiver. Any other value reports
    * a problem and skips the exported check, and the built ComponentName is returned even when the
    * lookup failed.
    */
   final ComponentName checkComponent(PackageManager packageManager, String className, String purpose, int componentType, boolean exported) {
      ComponentName componentName = new ComponentName(this.packageName, className);
      ComponentInfo componentInfo = null;

      try {
         switch(componentType) {
         case 1:
            componentInfo = packageManager.getActivityInfo(componentName, 32);
            break;
         case 2:
            componentInfo = packageManager.getServiceInfo(componentName, 512);
            break;
         case 3:
            componentInfo = packageManager.getReceiverInfo(componentName, 0);
            break;
         default:
            this.reportProblem("Unknown component type");
         }

         // The exported flag is compared only for a component that was found, so a missing one
         // gives just the not-found message.
         if(componentInfo != null) {
            this.checkFlag("exported", componentInfo.exported, exported, className);
         }
      } catch (PackageManager.NameNotFoundException e) {
         this.reportProblem(String.format("AM verification error: Component %s not found. It is needed for %s", className, purpose));
      }

      return componentName;
   }

   private void checkFlag(String flagName, boolean actual, boolean expected, String componentName) {
      // For example, expected true and actual false on a service produces "...has wrong exported
      // value. Should be true."
      if(actual != expected) {
         this.reportProblem(String.format("AM verification error: Component %s has wrong %s value. Should be %s.", componentName, flagName, Boolean.valueOf(expected)));
      }

   }

   final void checkAccountProvider(ProviderInfo providerInfo) {
      String problem = null;
      // A missing provider is reported as not found, and the attribute checks below are skipped.
      if(providerInfo == null) {
         problem = String.format("AM verification error: Component %s not found. It is needed for %s", "descendant of com.yandex.auth.sync.AccountProvider", "sharing accounts between AM instances. Ensure, that authority starts with com.yandex.auth.");
      } else {
         String name = providerInfo.name;
         String expectedReadPermission = this.getReadPermission();
         String readPermission = providerInfo.readPermission;
         // The write permission is checked only when the read permission is correct, so at most
         // one permission message is built.
         if(!expectedReadPermission.equals(readPermission)) {
            problem = String.format("AM verification error: Account provider %s has %s permission %s, expected %s", name, "read", readPermission, expectedReadPermission);
         } else {
            String writePermission = providerInfo.writePermission;
            if(!"nobody".equals(writePermission)) {
               problem = String.format("AM verification error: Account provider %s has %s permission %s, expected %s", name, "write", writePermission, "nobody");
            }
         }

         // For package a.b the expected authority is com.yandex.auth.a.b.YandexAccountProvider; a
         // mismatch here replaces any permission message, so a single message is reported.
         String expectedAuthority = "com.yandex.auth." + providerInfo.packageName + ".YandexAccountProvider";
         if(!providerInfo.authority.equals(expectedAuthority)) {
            problem = String.format("AM verification error: Account provider has incorrect authority %s, expected value %s", providerInfo.authority, expectedAuthority);
         }
      }

      if(problem != null) {
         this.reportProblem(problem);
      }

      // The provider must be exported in every build; the enabled flag is checked only in debug
      // builds.
      if(providerInfo != null) {
         this.checkFlag("exported", providerInfo.exported, true, providerInfo.name);
         if(this.debugApp) {
            this.checkFlag("enabled", providerInfo.enabled, true, providerInfo.name);
         }
      }
   }

   final void checkAuthenticationService(PackageManager packageManager, ResolveInfo resolveInfo) {
      String problem = null;
      // When found, the service must answer all three authenticator actions, each resolved inside
      // the configured package, before its class name is compared.
      if(resolveInfo == null) {
         problem = String.format("AM verification error: Component %s not found. It is needed for %s", "com.yandex.auth.AuthenticationService", "handling authentication in system, displaying yandex accounts in system");
      } else {
         this.checkResponse(packageManager, "com.yandex.auth.AuthenticationService", this.createIntent("android.accounts.AccountAuthenticator", (String)null, (String)null), 2);
         this.checkResponse(packageManager, "com.yandex.auth.AuthenticationService", this.createIntent("com.yandex.accounts.AccountAuthenticator", (String)null, (String)null), 2);
         this.checkResponse(packageManager, "com.yandex.auth.AuthenticationService", this.createIntent("com.yandex.accounts.RemoteAuthenticationService", (String)null, (String)null), 2);
         String name = resolveInfo.serviceInfo.name;
         if(!"com.yandex.auth.AuthenticationService".equals(name)) {
            problem = String.format("AM verification error: Authentication service has name %s, expected %s", name, "com.yandex.auth.AuthenticationService");
         }
      }

      if(problem != null) {
         this.reportProblem(problem);
      }

      // Checked apart from the problem above, so a wrong name and a wrong exported flag each
      // produce a report.
      if(resolveInfo != null) {
         this.checkFlag("exported", resolveInfo.serviceInfo.exported, true, resolveInfo.serviceInfo.name);
      }
   }

   final void checkResponse(PackageManager packageManager, String className, Intent intent, int componentType) {
      this.checkResponseWithFlag(packageManager, className, intent, componentType, true);
   }

   /**
    * Uses the same type codes as checkComponent. An unknown code leaves names null, so responds is
    * false and, when a response was expected, a second no-response message follows.
    */
   final void checkResponseWithFlag(PackageManager packageManager, String className, Intent intent, int componentType, boolean shouldRespond) {
      Collection names = null;
      switch(componentType) {
      case 1:
         names = new ArrayList();
         for(ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            names.add(resolveInfo.activityInfo.name);
         }
         break;
      case 2:
         names = queryServiceNames(packageManager, intent);
         break;
      case 3:
         names = queryReceiverNames(packageManager, intent);
         break;
      default:
         this.reportProblem("AM verification error: Unknown component type");
      }

      boolean responds;
      if(names != null && names.contains(className)) {
         responds = true;
      } else {
         responds = false;
      }

      // Covers both directions: a required handler that is missing, and a handler present when
      // shouldRespond is false.
      if(!responds && shouldRespond) {
         this.reportProblem(String.format("AM verification error: There is no response from %s to %s. Please check the documentation on how to declare this component", className, intent));
      } else if(responds && !shouldRespond) {
         this.reportProblem(String.format("AM verification error: There is response from %s to %s but it shouldn\'t. Please check the documentation on how to declare this component", className, intent));
      }

   }

   final Intent createIntent(String action, String data, String category) {
      Intent intent = new Intent();
      intent.setAction(action);
      if(data != null) {
         intent.setData(Uri.parse(data));
      }

      if(category != null) {
         intent.addCategory(category);
      }

      // Restricting the intent to the configured package means only this app's components can
      // satisfy the query.
      intent.setPackage(this.packageName);
      return intent;
   }

   /**
    * An empty value logs the mandatory-field message and then skips the pattern test, since an
    * empty string cannot match 32 hex characters. A null value skips it too. Exactly 32 hex
    * characters are reported; a longer mixed string is not.
    */
   public final void checkEncryptedValue(String name, String value) {
      if(TextUtils.isEmpty(value)) {
         logError(this.debugApp, name + " is not specified or have invalid format. This is mandatory field", (Exception)null);
      }

      if(value != null && encryptedValuePattern.matcher(value).matches()) {
         this.reportProblem(String.format("AM verification error: Configuration value for %s should be encrypted with AM encryption utility. Please look at AM documentation. All clientId/clientSecret/xtokenclientId/xtokenClientSecretfor login, payment, team, should be encrypted", name));
      }

   }

   /**
    * Uses the instance debug flag; reportError below is the static form with the flag given by the
    * caller.
    */
   final void reportProblem(String message) {
      logError(this.debugApp, message, (Exception)null);
   }

   public static void reportError(boolean debug, String message) {
      logError(debug, message, (Exception)null);
   }

   /**
    * Every report in this class passes through here with the class tag, and logOrThrow decides how
    * the message is surfaced.
    */
   static void logError(boolean debug, String message, Exception exception) {
      AuthenticatorUiUtils.logOrThrow(tag, message, debug, exception);
   }

   /**
    * Formats with Locale.US so numbers render the same whatever the device locale.
    */
   static final String formatMessage(String format, Object... args) {
      return String.format(Locale.US, format, args);
   }
}
