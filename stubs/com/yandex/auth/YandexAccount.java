// Stands in for the account library's account: a system account with its x-token, kind and affinity.
package com.yandex.auth;

import android.accounts.Account;
import android.text.TextUtils;

import com.yandex.auth.account.ExtendedAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AccountUtils;

public class YandexAccount extends Account {
    public String mXtoken;
    public String mAccountType;
    public AmTypes.Affinity mAffinity;

    public YandexAccount(String name, String xToken, String accountType, AmTypes.Affinity affinity) {
        super(name, Authenticator.getCurrentAccountTypeInSystem());
        mXtoken = xToken;
        mAccountType = accountType;
        mAffinity = affinity;
    }

    public static YandexAccount newInstance(String name, String xToken, String uid, String accountType,
                                            AmTypes.Affinity affinity) {
        ExtendedAccount account = new ExtendedAccount(name, xToken, accountType, affinity);
        account.setUid(uid);
        return account;
    }

    public String getUid() { return null; }

    public ExtraData getExtraData() { return null; }

    public String getPassword() { return mXtoken; }

    public String getAccountType() { return mAccountType; }

    public AmTypes.Affinity getAffinity() { return mAffinity; }

    public String getNormalizedName() { return AccountUtils.normalizeName(name); }

    public boolean hasValidPassword() { return !TextUtils.isEmpty(mXtoken); }
}
