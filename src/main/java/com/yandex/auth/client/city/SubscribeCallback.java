/*
 * Marks a stored account as subscribed once an account-manager call reports success, then saves it
 * on the main thread.
 */
package com.yandex.auth.client.city;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.os.Bundle;

import com.yandex.auth.async.YandexAccountManagerCallback;

import ru.yandex.yandexcity.auth.data.AccountInfo;
import ru.yandex.yandexcity.auth.data.AccountStore;

public class SubscribeCallback implements YandexAccountManagerCallback {
   public static final int PHOTO_SID = 5;
   AccountInfo authPair;
   Context mContext;

   public SubscribeCallback(Context context, AccountInfo authPair) {
      this.mContext = context;
      this.authPair = authPair;
   }

   public void run(Bundle bundle) {
      // Bundle.getInt returns 0 for a missing key, so a bundle with no errorCode also counts as
      // success.
      if(bundle.getInt("errorCode") == 0) {
         this.authPair.subscribed = true;
         // The flag is set on the calling thread, but saving is posted to the main looper so
         // AccountStore is written from the main thread.
         new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
               AccountStore.saveAccount(SubscribeCallback.this.mContext, SubscribeCallback.this.authPair);
            }
         });
      }

   }

   /**
    * Untyped entry point required by the interface; a non-Bundle result throws ClassCastException
    * here.
    */
   @Override
   public void run(Object result) {
      this.run((Bundle)result);
   }
}
