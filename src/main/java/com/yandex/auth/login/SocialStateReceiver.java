package com.yandex.auth.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-registers the model with the providers loader and requests providers again.
 * 
 */
final class SocialStateReceiver extends BroadcastReceiver {

  private SocialLoginModel model;

  SocialStateReceiver(SocialLoginModel model) {
    this.model = model;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Removing before adding keeps the model registered exactly once. The returned providers are
    // ignored here.
    model.loader.listeners.remove(model);
    model.loader.addListener(model);
    model.loader.getProviders();
  }
}
