// Stands in for the account library's serialisable sign-in settings, carried in intents and bundles.
package com.yandex.auth;

import java.io.Serializable;

public class ConfigData implements Serializable {
    public static class LoginData implements Serializable {
        public String mRetailToken;
    }

    public final LoginData loginData = new LoginData();
    public AmTypes.Theme mTheme = AmTypes.Theme.LIGHT;
    public AmTypes.Affinity mAffinity = AmTypes.Affinity.PROD;
    public AmTypes.Service[] mServices;
    public int mAccountType;
    public String mPackageName;
    public boolean mDebugApp;
    public String mAppVersion;
    public String mClientId;
    public String mClientSecret;
    public String mXtokenClientId;
    public String mXtokenClientSecret;
    public String mPaymentClientId;
    public String mPaymentClientSecret;
    public String mYtClientId;
    public String mYtClientSecret;
    public String mYtXtokenClientId;
    public String mYtXtokenClientSecret;
    public String mOauthHost;
    public String mRegistratorHost;
    public boolean mHttpsEnabled = true;
    public boolean mStrictSsl = true;
    public String mUuid;
    public String mAccountContractAuthority;
    public boolean mHandleLinksSelf;
    public boolean mSkipAccountList;
    public boolean mSkipSingleAccount;
    public boolean mShowSelectedAccount;
    public String mSelectedAccount;
    public String mSelectedPassword;
    public int mErrorCode;
    public String mErrorMessage;
    public String mCaptchaKey;
    public String mCaptchaAnswer;
    public byte[] mCaptchaImage;

    public AmTypes.Theme getTheme() {
        return mTheme;
    }

    public int getAccountType() {
        return mAccountType;
    }
}
