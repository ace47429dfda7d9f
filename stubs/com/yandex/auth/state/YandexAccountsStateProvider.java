// Stands in for the account library's description of the stored accounts for the debug report.
package com.yandex.auth.state;

import android.content.Context;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.account.AccountManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class YandexAccountsStateProvider {
    public JSONArray getState(Context context) throws JSONException {
        JSONArray accounts = new JSONArray();
        for (Object item : AccountManagerFactory.create(context).getAccounts()) {
            YandexAccount account = (YandexAccount) item;
            accounts.put(new JSONObject().put("name", account.name).put("type", account.getAccountType())
                    .put("affinity", String.valueOf(account.getAffinity())).put("uid", account.getUid()));
        }
        return accounts;
    }
}
