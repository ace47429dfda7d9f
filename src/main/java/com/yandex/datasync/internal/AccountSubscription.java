/*
 * Adapts Account objects to the generic Subscription base: createNativeListener hands each account
 * to the static native DatabaseManagerBinding.createAccount and returns the native object it
 * builds.
 */
package com.yandex.datasync.internal;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.auth.Account;
import com.yandex.runtime.subscription.Subscription;

class AccountSubscription extends Subscription<Account> {
    final DatabaseManagerBinding binding;

    AccountSubscription(DatabaseManagerBinding binding) {
        this.binding = binding;
    }

    @Override
    public NativeObject createNativeListener(Account account) {
        return DatabaseManagerBinding.createAccount(account);
    }
}
