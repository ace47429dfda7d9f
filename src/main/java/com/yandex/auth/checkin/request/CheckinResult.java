/*
 * Turns a check-in outcome into a CheckinStatus, either from a status given directly or from an
 * HTTP status code and JSON error body. Each known error string is looked up in a static table
 * chosen by status code, and any other case leaves UNKNOWN.
 */
package com.yandex.auth.checkin.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CheckinResult {
   /**
    * Error strings that count only on a 400 reply; the same string on a 403 is not looked up here.
    */
   private static Map errorMapping400 = new HashMap();
   private static Map errorMapping403 = new HashMap();
   public CheckinStatus result;

   static {
      CheckinResult.errorMapping400.put("bad_format", CheckinStatus.BAD_FORMAT);
      CheckinResult.errorMapping403.put("expired_token", CheckinStatus.EXPIRED_TOKEN);
      CheckinResult.errorMapping403.put("client_not_found", CheckinStatus.CLIENT_NOT_FOUND);
      CheckinResult.errorMapping403.put("blocked_client", CheckinStatus.BLOCKED_CLIENT);
   }

   public CheckinResult(CheckinStatus result) {
      this.result = result;
   }

   /**
    * Runs both mappers in turn, but at most one can match because they need different codes. For
    * example, 403 with {"error":"expired_token"} gives EXPIRED_TOKEN, and 403 with "bad_format"
    * stays UNKNOWN.
    */
   public CheckinResult(int statusCode, String body) {
      this.result = CheckinStatus.UNKNOWN;
      this.mapBadRequest(statusCode, body);
      this.mapForbidden(statusCode, body);
   }

   /**
    * Returns true only when the error string was found; the constructor ignores this value.
    */
   private boolean mapBadRequest(int statusCode, String body) {
      if(statusCode == 400) {
         try {
            JSONObject json = new JSONObject(body);
            if(json.has("error")) {
               String error = json.getString("error");
               if(errorMapping400.containsKey(error)) {
                  this.result = (CheckinStatus)errorMapping400.get(error);
                  return true;
               }
            }
         } catch (Exception e) {
            ;
         }
      }

      return false;
   }

   private boolean mapForbidden(int statusCode, String body) {
      if(statusCode == 403) {
         try {
            JSONObject json = new JSONObject(body);
            if(json.has("error")) {
               String error = json.getString("error");
               if(errorMapping403.containsKey(error)) {
                  this.result = (CheckinStatus)errorMapping403.get(error);
                  return true;
               }
            }
         } catch (Exception e) {
            ;
         }
      }

      return false;
   }
}
