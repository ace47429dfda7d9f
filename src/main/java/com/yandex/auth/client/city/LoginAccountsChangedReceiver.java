/*
 * Listens for account-change broadcasts and drops the stored login when the device no longer lists
 * that account for the shared config.
 */
package com.yandex.auth.client.city;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.auth.YandexAccountManager;

import ru.yandex.yandexcity.auth.data.AccountInfo;
import ru.yandex.yandexcity.auth.data.AccountStore;

public class LoginAccountsChangedReceiver extends BroadcastReceiver {
   // Clears the stored account once it no longer exists among the device accounts
   @Override
   public void onReceive(Context context, Intent intent) {
      AccountInfo accountInfo = AccountStore.readAccount(context);
      if(accountInfo != null) {
         boolean found = false;

         // Matches by stored login against Account.name under the ConfigGenerator config, and
         // stops at the first hit.
         for(Account account : YandexAccountManager.from(context).getAccounts(ConfigGenerator.getConfig())) {
            if(accountInfo.login.equals(account.name)) {
               found = true;
               break;
            }
         }

         // An empty account list also reaches this branch and clears the store.
         if(!found) {
            AccountStore.clearAccount(context);
         }
      }

   }
}
