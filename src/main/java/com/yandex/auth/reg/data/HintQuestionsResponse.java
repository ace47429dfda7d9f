/*
 * Turns the questions array of an ok response into HintQuestion objects, each built from an
 * entry's id and value. reset gives a fresh list before every parse, so onParsed appends to an
 * empty list, and a reply whose status is not ok leaves it empty.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HintQuestionsResponse extends ApiResponse {

    public List questions;

    @Override
    protected final void reset() {
        questions = new ArrayList();
    }

    @Override
    protected final void onParsed() throws JSONException {
        JSONArray jsquestions = json.getJSONArray("questions");
        for (int i = 0, n = jsquestions.length(); i < n; i++) {
            JSONObject jsquestion = jsquestions.getJSONObject(i);
            int id = jsquestion.getInt("id");
            String value = jsquestion.getString("value");
            questions.add(new HintQuestion(id, value));
        }

    }
}
