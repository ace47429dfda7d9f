/*
 * Reads a phone-number check by taking phone_number and then validation_errors, where two codes
 * get special handling. A differentphonenumber entry is removed from the list, and its value, if
 * present, replaces phoneNumber. badphonenumber sets badPhoneNumber but stays in the list. Other
 * codes stay in validationErrors, which reset empties before each parse.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberResponse extends ApiResponse {
    public List validationErrors;
    public boolean badPhoneNumber;
    public String phoneNumber;

    @Override
    protected final void reset() {
        validationErrors = new ArrayList();
    }

    @Override
    protected final void onParsed() throws JSONException {
        if (json.has("phone_number")) {
            phoneNumber = json.getString("phone_number");
        }
        // This runs after phone_number is read, so a suggested value overrides the number from the
        // reply.
        validationErrors = readErrors("validation_errors");
        Iterator it = validationErrors.iterator();
        while (it.hasNext()) {
            ApiError error = (ApiError) it.next();
            if (error.code.equals("differentphonenumber")) {
                // Not a real error: the server suggests the number it has on record
                it.remove();
                // The suggested value is read from the raw JSON array by matching entries on code.
                // With several matches, the last one that carries a value wins.
                JSONArray jserrors = json.getJSONArray("validation_errors");
                for (int i = 0, n = jserrors.length(); i < n; i++) {
                    JSONObject jserror = jserrors.getJSONObject(i);
                    if (jserror.getString("code").equals("differentphonenumber")) {
                        if(jserror.has("value")) {
                            phoneNumber = jserror.getString("value");
                        }
                    }
                }
            } else if (error.code.equals("badphonenumber")) {
                badPhoneNumber = true;
            }
        }
    }

    /**
     * Returns false before any parse, when validationErrors is null, and when differentphonenumber
     * was the only entry.
     */
    public final boolean hasValidationErrors() {
        return validationErrors != null && !validationErrors.isEmpty();
    }

}
