/*
 * Declares the settings an account-manager client supplies: client and token credentials for
 * several variants, services, affinity, package name and debug mode; ConfigVerifier reads the
 * package name and debug flag.
 */
package com.yandex.auth.config;

import com.yandex.auth.AmTypes;
import com.yandex.auth.AmTypes;

public interface AuthConfig {
   int getAccountType();

   AmTypes.Affinity getAffinity();

   String getClientId();

   String getClientSecret();

   String getPackageName();

   String getPaymentClientId();

   String getPaymentClientSecret();

   AmTypes.Service[] getServices();

   String getXtokenClientId();

   String getXtokenClientSecret();

   String getYtClientId();

   String getYtClientSecret();

   String getYtXtokenClientId();

   String getYtXtokenClientSecret();

   boolean isDebugApp();
}
