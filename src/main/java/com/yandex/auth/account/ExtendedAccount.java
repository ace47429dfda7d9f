/*
 * Represents an account that carries extra key-value data alongside the base YandexAccount fields.
 * The uid lives in that data under "uid" and is cached in a field on first read. Registration
 * results and syncFrom update both the fields and the extra data in place.
 */
package com.yandex.auth.account;

import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.ExtraData;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.data.ExtraDataBase;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.util.CommonUtils;

public class ExtendedAccount extends YandexAccount {
    private String uid;
    public final ExtraDataBase extraData;

    static {
        CommonUtils.getClassName(ExtendedAccount.class);
    }

    public ExtendedAccount(String name, String xToken, String accountType, ExtraDataBase extraData, AmTypes.Affinity affinity) {
        super(name, xToken, accountType, affinity);
        this.extraData = extraData;
    }

    public ExtendedAccount(String name, String xToken, String accountType, AmTypes.Affinity affinity) {
        // Starts with empty extra data from AuthenticatorUiUtils.
        this(name, xToken, accountType, AuthenticatorUiUtils.createEmptyExtraData(), affinity);
    }

    @Override
    public ExtraData getExtraData() {
        return this.extraData;
    }

    /**
     * Copies token, account type and affinity from the other account and merges its extra data;
     * the name stays unchanged.
     */
    public final void syncFrom(ExtendedAccount account) {
        StringBuilder sb = new StringBuilder();
        sb.append("sync YandexAccount ").append(this.name);
        this.mXtoken = account.getPassword();
        this.mAccountType = account.getAccountType();
        this.mAffinity = account.getAffinity();
        this.extraData.mergeFrom(account.extraData);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getUid() {
        // A null result is not cached, so later calls re-read the extra data until a uid appears.
        if (this.uid == null) {
            this.uid = this.extraData.getValue("uid");
        }

        return this.uid;
    }

    /**
     * Writes the field and the extra data together so getUid and the stored data agree.
     */
    public final void setUid(String uid) {
        this.uid = uid;
        this.extraData.putInternal("uid", uid);
    }

    public final void updateFromRegistration(AccountInfoResponse accountInfo) {
        String defaultAvatar = accountInfo.defaultAvatar;
        this.extraData.putInternal("default_avatar", defaultAvatar);
        this.setUid(accountInfo.uid);
    }
}
