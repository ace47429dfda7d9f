/*
 * Receives the outcome of an Android account-manager token request and persists the account name
 * and token through AccountStore. run reads the finished future: an error message or thrown
 * exception is shown as a long toast, and otherwise onGetAuthToken saves a new AccountInfo built
 * from the bundle.
 */
package com.yandex.auth.client.city;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import ru.yandex.yandexcity.auth.data.AccountInfo;
import ru.yandex.yandexcity.auth.data.AccountStore;

public class GetAuthTokenCallback implements AccountManagerCallback {
   public static final int GET_ACCOUNT_CREDS_INTENT = 12321;
   private static final int PHOTO_SID = 5;
   public static final String TAG = "GetAuthTokenCallback";
   Context mContext;

   public GetAuthTokenCallback(Context context) {
      this.mContext = context;
   }

   /**
    * A null bundle passes a null AccountInfo to AccountStore.saveAccount; otherwise the token and
    * account name are read under the standard AccountManager keys.
    */
   public void onGetAuthToken(Bundle bundle) {
      if(bundle == null) {
         AccountStore.saveAccount(this.mContext, (AccountInfo)null);
      } else {
         String authToken = bundle.getString("authtoken");
         String authAccount = bundle.getString("authAccount");
         // New accounts start with the third flag false; SubscribeCallback later sets subscribed
         // to true.
         AccountInfo accountInfo = new AccountInfo(authAccount, authToken, false);
         AccountStore.saveAccount(this.mContext, accountInfo);
      }
   }

   @Override
   public void run(AccountManagerFuture future) {
      try {
         // The future has already completed when the callback runs, so getResult returns at once
         // or throws one of the exceptions caught below.
         Bundle result = (Bundle)future.getResult();
         String errorMessage = (String)result.get("errorMessage");
         // A server-side error message wins over any token in the same bundle, so nothing is saved
         // in that case; the toast duration 1 is Toast.LENGTH_LONG.
         if(errorMessage != null) {
            Toast.makeText(this.mContext, errorMessage, 1).show();
         } else {
            this.onGetAuthToken(result);
         }
      } catch (OperationCanceledException e) {
         Log.d("GetAuthTokenCallback", "GetAuthTokenCallback", e);
         Toast.makeText(this.mContext, e.getMessage(), 1).show();
      } catch (AuthenticatorException e) {
         Log.d("GetAuthTokenCallback", "GetAuthTokenCallback", e);
         Toast.makeText(this.mContext, e.getMessage(), 1).show();
      } catch (IOException e) {
         Log.d("GetAuthTokenCallback", "GetAuthTokenCallback", e);
         Toast.makeText(this.mContext, e.getMessage(), 1).show();
      }
   }
}
