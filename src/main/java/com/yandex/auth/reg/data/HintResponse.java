/*
 * Reads validation_errors from an ok response into validationErrors, which reset empties before
 * each parse. onParsed also reads each hint key that is present, so a hint_question_id that is not
 * a number makes parse report PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HintResponse extends ApiResponse {

    public List validationErrors;

    @Override
    protected final void reset() {
        validationErrors = new ArrayList();
    }

    @Override
    protected final void onParsed() throws JSONException {
        validationErrors = readErrors("validation_errors");

        if (json.has("hint_question_id")) {
            json.getInt("hint_question_id");
        }
        if (json.has("hint_question")) {
            json.getString("hint_question");
        }
        if (json.has("hint_answer")) {
            json.getString("hint_answer");
        }
    }
}
