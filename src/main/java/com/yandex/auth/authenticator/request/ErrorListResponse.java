/*
 * Handles error replies of registration-style requests whose body has a status field and an errors
 * array. It turns known error codes into readable status text.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.reg.requests.RegistrationJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorListResponse extends RegistrationJsonRequest
{
  @Override
  public final void handleError(int code, String body)
    throws JSONException
  {
    JSONObject json = new JSONObject(body);
    // The status field must be present; if it is anything but "error", the current status is kept
    // and the errors array is not read.
    if (json.getString("status").equals("error"))
    {
      this.status = "error";
      parseErrors(json);
    }
  }

  private void parseErrors(JSONObject json)
    throws JSONException
  {
    JSONArray errors = json.getJSONArray("errors");
    HashMap messages = new HashMap();
    // Unknown codes leave status at "error"; for example ["blackboxfailed", "foo"] ends with
    // "blackbox failed".
    messages.put("subscriptionnotallowed", "subscription not allowed");
    messages.put("requiresaccountwithlogin", "requires account with login");
    messages.put("requiresaccountwithpassword", "requires account with password");
    messages.put("yastaffloginoccupied", "staff login occupied");
    messages.put("yastafflogininvalid", "staff login invalid");
    messages.put("blackboxfailed", "blackbox failed");
    // The last known error in the list wins
    for (int i = 0; i < errors.length(); i++)
    {
      String error = errors.getString(i);
      if (messages.containsKey(error))
        this.status = ((String)messages.get(error));
    }
  }
}
