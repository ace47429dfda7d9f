// Stands in for the account library's binder side of a social sign-in provider.
package com.yandex.auth.social;

import android.os.Binder;
import android.os.IBinder;

public abstract class SocialResultBase extends Binder implements SocialResult {
    public IBinder asBinder() {
        return this;
    }
}
