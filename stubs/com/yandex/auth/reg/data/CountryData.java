// Stands in for the account library's answer of suggest/country/: the likely countries.
package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class CountryData extends ApiResponse {
    public List<String> countries;

    @Override
    protected void onParsed() throws JSONException {
        countries = new ArrayList<String>();
        JSONArray list = json.getJSONArray("country");
        for (int i = 0; i < list.length(); i++) {
            countries.add(list.getString(i));
        }
    }
}
