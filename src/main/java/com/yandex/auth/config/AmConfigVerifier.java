/*
 * Checks that the host app's manifest and build are set up for the account manager (AM) library.
 * It runs as an AuthCommand: execute builds a ConfigVerifier from the app context and the supplied
 * config, then uses the PackageManager to check, in order, the ConfigData class, the install
 * location, the credentials permissions, the version meta-data, the provider and service, the
 * backup service meta-data, the activities, the event receiver's intents and the permission
 * declarations. Each failed check goes to the verifier's reportProblem. A missing package or a
 * NullPointerException raised during the checks ends the run, and the error is logged instead.
 */
package com.yandex.auth.config;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.sync.AccountSyncHelper;
import com.yandex.auth.sync.command.AuthCommand;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.Collection;
import java.util.Locale;

/**
 * A command whose only work is execute. It holds the config to check and passes its own log tag up
 * to AuthCommand.
 */
public class AmConfigVerifier extends AuthCommand {
  private static final String logTag = CommonUtils.getClassName(AmConfigVerifier.class);
  /**
   * Passed unchanged to the ConfigVerifier built in execute. It is the only per-instance state.
   */
  private final AuthConfig config;

  public AmConfigVerifier(AuthConfig c) {
    super(logTag);
    this.config = c;
  }

  @Override
  public final void execute() {
    AppContext ctx = AppContext.getInstance();

    final ConfigVerifier curVerifier = new ConfigVerifier(ctx, config);

    // The class is looked up by name. This check runs before the context null check, so it is
    // reported even when there is no context. The message names the shrinker keep rule that stops
    // the class from being stripped.
    if (!AuthenticatorUiUtils.isClassAvailable("com.yandex.auth.ConfigData")) {
      curVerifier.reportProblem(String.format("AM verification error: Can't find class %s in classpath. It is " +
          "needed to pass across AM instances. Make sure that you have following line in your " +
          "proguard-project.txt: %n -keep class com.yandex.auth.** { ; }",
          "com.yandex.auth.ConfigData"));
    }

    try {
      // Without a context there is no PackageManager, so every later check is skipped.
      if (curVerifier.context == null) {
        return;
      }

      final PackageManager pm = curVerifier.context.getPackageManager();
      // GET_PERMISSIONS fills the requested and declared permission lists of pi. The
      // hasRequestedPermission and declaresPermission checks further down read those lists.
      PackageInfo pi = pm.getPackageInfo(curVerifier.packageName, PackageManager.GET_PERMISSIONS);

      //Install location
      try {
        final int installLocation = pi.installLocation;
        // Any value other than internal-only is reported, including auto and prefer-external.
        if (installLocation != PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) {
          curVerifier.reportProblem("AM verification error: 'android:installLocation' must be set " +
              "to 'internalOnly'." );
        }
      } catch (IllegalStateException e) {
        // Rethrown so the catch-all below cannot absorb it. Any other exception from reading the
        // install location is ignored, and the checks go on.
        throw e;
      } catch (Exception ignored) {
      }

      // Yandex credentials read permission
      boolean noDebugCredentialsPermission = !ConfigVerifier.hasRequestedPermission(pi,
          "com.yandex.permission.READ_CREDENTIALS_DEBUG");
      boolean noReleaseCredentialsPermission = !ConfigVerifier.hasRequestedPermission(pi,
          "com.yandex.permission.READ_CREDENTIALS");
      // Having either credentials permission passes this general check. The two checks below then
      // test whether the permission that is present matches the build type. For example, a debug
      // app with only the release permission passes here but is reported at the debug check.
      if (noDebugCredentialsPermission && noReleaseCredentialsPermission) {
        curVerifier.reportProblem(String.format("AM verification error: Permission %s is not used in manifest." +
                " It is needed for %s", "com.yandex.permission.READ_CREDENTIALS",
            "secure communication between account providers for backup."));
      }

      if (curVerifier.debugApp && noDebugCredentialsPermission) {
        curVerifier.reportProblem("Can't find debug permission in debug application. AM verification error: " +
                "It seems that build type of application (release/debug) doesn't match declared " +
                "permissions in AndroidManifest.xml for AccountManager.");
      }

      if (!curVerifier.debugApp && noReleaseCredentialsPermission) {
        curVerifier.reportProblem("Can't find release permission in release application. AM " +
                "verification error: It seems that build type of application (release/debug) doesn't " +
                "match declared permissions in AndroidManifest.xml for AccountManager.");
      }

      // version
      float rightVersion = Float.valueOf("270.1895");
      // A result below 1 is treated as missing meta-data. Otherwise the values are compared with a
      // 0.001 tolerance, because both are floats and the expected value is parsed from text. For
      // example, 270.19 differs from 270.1895 by 0.0005 and is accepted, while 270.18 is reported.
      final float currentVersion = AccountSyncHelper.getAmVersion(pm, curVerifier.packageName);
      if (currentVersion < 1) {
        curVerifier.reportProblem(ConfigVerifier.formatMessage(
            "AM verification error: Add into manifest <meta-data " +
                "android:name=\"com.yandex.auth.VERSION\" android:value=\"%s\" />",
            rightVersion));
      } else if (Math.abs(currentVersion - rightVersion) > 0.001f) {
        curVerifier.reportProblem(ConfigVerifier.formatMessage("AM verification error: Wrong meta " +
                "data value, got %s, but expected is %s ", currentVersion, rightVersion));
      }

      // check that exactly one AM provider exists
      final Collection<ProviderInfo> amProviders = AccountSyncHelper.findAmProviders(pm, curVerifier.packageName);

      // More than one provider is reported with the full list, and each provider is still checked
      // by the loop below. With none, checkAccountProvider receives null so the verifier can
      // handle the absent provider itself; the loop then runs zero times.
      if (amProviders.size() > 1) {
        curVerifier.reportProblem(String.format(Locale.US, "AM verification error: Expected 1 AM " +
            "provider, but detected %d: [%s]", amProviders.size(), amProviders));
      } else if (amProviders.isEmpty()) {
        curVerifier.checkAccountProvider(null);
      }

      for (final ProviderInfo provider : amProviders) {
        curVerifier.checkAccountProvider(provider);
      }

      // Services follow the same scheme as providers: several are reported and each is still
      // checked, and none leads to a single call with null.
      final Collection<ResolveInfo> amServices = AccountSyncHelper.findAmServices(pm, curVerifier.packageName);

      if (amServices.size() > 1) {
        curVerifier.reportProblem(String.format(Locale.US, "AM verification error: Expected 1 AM " +
            "service, but detected %d: [%s]", amServices.size(), amServices));
      } else if (amServices.isEmpty()) {
        curVerifier.checkAuthenticationService(pm, null);
      }

      for (final ResolveInfo service : amServices) {
        curVerifier.checkAuthenticationService(pm, service);
      }

      //Backup
      ComponentName cn = curVerifier.checkComponent(pm, "com.yandex.auth.sync.BackupAccountsService",
          "accounts backup", 2, false);
      // Stays false when the service lookup throws NameNotFoundException or the metaData bundle is
      // null. Either case reports the missing contacts-structure entry, using the component name
      // that checkComponent returned.
      boolean hasMetaData = false;
      try {
        Bundle b = pm.getServiceInfo(cn, PackageManager.GET_META_DATA).metaData;
        if (b != null && b.get("android.provider.CONTACTS_STRUCTURE") != null) {
          hasMetaData = true;
        }
      } catch (PackageManager.NameNotFoundException ignored) {
      }
      if (!hasMetaData) {
        curVerifier.reportProblem("AM verification error: There is no contacts metadata in " +
            "BackupAccountsService declaration " +
            "please copy \n" +
            "<meta-data\n" +
            "android:name=\"android.provider.CONTACTS_STRUCTURE\"\n" +
            "android:resource=\"@xml/contacts\" />\n" +
            "to declaration of com.yandex.auth.sync.BackupAccountsService in AndroidManifest.xml");
      }

      //Activities
      curVerifier.checkComponent(pm, "com.yandex.auth.AccountListActivity",
          "to display list of accounts", 1, false);
      curVerifier.checkComponent(pm, "com.yandex.auth.reg.RegistrationFragmentsActivity",
          "users registration", 1, true);

      curVerifier.checkComponent(pm, "com.yandex.auth.WebViewActivity", "social authorization " +
          "and displaying license agreement", 1,
          false);
      // WebViewActivity has to resolve a VIEW intent with the DEFAULT category for both the http
      // and the https scheme, so two intents are checked.
      curVerifier.checkResponseWithFlag(pm, "com.yandex.auth.WebViewActivity", curVerifier.createIntent
              ("android.intent.action.VIEW", "http://yandex.ru", "android.intent.category.DEFAULT"),
          1, false);
      curVerifier.checkResponseWithFlag(pm, "com.yandex.auth.WebViewActivity", curVerifier.createIntent
              ("android.intent.action.VIEW", "https://yandex.ru", "android.intent.category.DEFAULT"),
          1, false);
      curVerifier.checkComponent(pm, "com.yandex.auth.AuthenticatorActivity",
          "authenticate users.", 1, true);
      // AuthenticatorActivity has to answer the add-account action with the DEFAULT category.
      curVerifier.checkResponse(pm, "com.yandex.auth.AuthenticatorActivity",
          curVerifier.createIntent("com.yandex.intent.ADD_ACCOUNT", null, "android.intent.category" +
              ".DEFAULT"), 1);

      //Broadcasts
      final int state = 3;

      // Every receiver check below passes the same state value. The package-action intents carry a
      // package data URI, so that the receiver's filter is matched with data.
      curVerifier.checkComponent(pm, "com.yandex.auth.SystemEventHandler", "reaction to system " +
              "events", state,
          true);
      curVerifier.checkResponse(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED", null, null), state);
      curVerifier.checkResponse(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("com.yandex.action.BACKUP_RETAIL", null, null), state);
      curVerifier.checkResponse(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("com.yandex.action.CLEAR_RETAIL", null, null), state);
      curVerifier.checkResponse(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE", null, null), state);
      curVerifier.checkResponse(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("com.yandex.auth.action.AM_PACKAGE_ADDED", "package://com.yandex.auth", null),
          state);
      curVerifier.checkResponse(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("com.yandex.auth.action.AM_PACKAGE_CHANGED", "package://com.yandex.auth", null),
          state);
      curVerifier.checkResponse(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("android.intent.action.PACKAGE_REMOVED", "package://com.yandex.auth", null),
          state);

      // The SMS and connectivity actions go through checkResponseWithFlag with false rather than
      // through checkResponse.
      curVerifier.checkResponseWithFlag(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("android.provider.Telephony.SMS_RECEIVED", null, null),
          state, false);
      curVerifier.checkResponseWithFlag(pm, "com.yandex.auth.SystemEventHandler",
          curVerifier.createIntent("android.net.conn.CONNECTIVITY_CHANGE", null, null),
          state, false);

      // permissions
      String communicationPermissionName = "com.yandex.permission.AM_COMMUNICATION";
      // The name of the communication permission depends on the build type. It is used by both
      // checks on it below.
      if (curVerifier.debugApp) {
        communicationPermissionName = "com.yandex.permission.AM_COMMUNICATION_DEBUG";
      }
      // The read permission has to be both declared by this app and requested by it. Each missing
      // part is reported separately.
      String readPermName = curVerifier.getReadPermission();
      if (!ConfigVerifier.declaresPermission(pi, readPermName)) {
        curVerifier.reportProblem(String.format("AM verification error: Permission %s is not " +
            "declared in manifest. It is needed for %s",
            readPermName,
            "secure communication between account providers for backup."));
      }

      if (!ConfigVerifier.hasRequestedPermission(pi, readPermName)) {
        curVerifier.reportProblem(String.format("AM verification error: Permission %s is not used in manifest." +
                " It is needed for %s",
            readPermName, "secure communication between account providers for backup."));
      }

      // The communication permission is the opposite case: it must be requested but must not be
      // declared.
      if (ConfigVerifier.declaresPermission(pi, communicationPermissionName)) {
        curVerifier.reportProblem(String.format("AM verification error: There is no need to declare " +
            "%s. Please remove DECLARATION(<permission> element) from manifest",
                communicationPermissionName));
      }
      if (!ConfigVerifier.hasRequestedPermission(pi, communicationPermissionName)) {
        curVerifier.reportProblem(String.format("AM verification error: You should still declare %s" +
            " to be able to stop old AM.",
            communicationPermissionName));
      }

      // Every network permission is checked, and each missing one is reported on its own.
      for (String p : ConfigVerifier.networkPermissions) {
        if (!ConfigVerifier.hasRequestedPermission(pi, p)) {
          curVerifier.reportProblem(String.format("AM verification error: Permission %s is not used" +
                  " in manifest. It is needed for %s", p,
              "internet communication to get tokens, authorize users etc."));
        }
      }

      // The account permissions are checked the same way, one report for each missing permission.
      for (String p : ConfigVerifier.accountPermissions) {
        if (!ConfigVerifier.hasRequestedPermission(pi, p)) {
          curVerifier.reportProblem(String.format("AM verification error: Permission %s is not used" +
                  " in manifest." + " It is needed for %s", p,
              "work with system account manager."));
        }
      }
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      // The build-type flag is passed along with the error. Checks after the point of failure do
      // not run.
      ConfigVerifier.logError(curVerifier.debugApp, "AM verification error: ", e);
    }
  }
}
