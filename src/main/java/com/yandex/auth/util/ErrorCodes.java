/*
 * Maps error strings to numeric codes and to localized user messages, both through static tables
 * filled once at class load. Lookup is by exact, case-sensitive key; unlisted keys fall back to
 * code 103 and to the generic unknown-error text. getErrorMessage resolves text through
 * AppContext, so it blocks in getInstance until AppContext.initialize has run.
 */
package com.yandex.auth.util;

import com.yandex.auth.R;

import java.util.HashMap;
import java.util.Map;

public final class ErrorCodes {
    /**
     * Keys are the error strings; values are boxed Integer codes.
     */
    private static Map errorCodes;
    /**
     * Only eight keys have their own message, and some share one: "parse" and "server" both show
     * reg_error_parse.
     */
    private static Map errorMessages;

    static {
        errorCodes = new HashMap();
        // Codes group by hundreds; the 103 given to "unknown" is also what getErrorCode returns
        // for any unlisted key.
        errorCodes.put("ok", Integer.valueOf(0));
        errorCodes.put("network", Integer.valueOf(3));
        errorCodes.put("ssl_pinning", Integer.valueOf(101));
        errorCodes.put("server", Integer.valueOf(102));
        errorCodes.put("parse", Integer.valueOf(100));
        errorCodes.put("unknown", Integer.valueOf(103));
        errorCodes.put("client not found", Integer.valueOf(200));
        errorCodes.put("wrong client secret", Integer.valueOf(201));
        errorCodes.put("blocked client", Integer.valueOf(202));
        errorCodes.put("unauthorized client", Integer.valueOf(203));
        errorCodes.put("invalid scope", Integer.valueOf(204));
        errorCodes.put("invalid credentials", Integer.valueOf(300));
        errorCodes.put("captcha required", Integer.valueOf(301));
        errorCodes.put("wrong captcha", Integer.valueOf(302));
        errorCodes.put("too many login failures", Integer.valueOf(303));
        errorCodes.put("expired password", Integer.valueOf(304));
        errorCodes.put("password change required", Integer.valueOf(305));
        errorCodes.put("expired token", Integer.valueOf(400));
        errorCodes.put("no identifiers", Integer.valueOf(401));
        errorCodes.put("subscription not allowed", Integer.valueOf(500));
        errorCodes.put("requires account with login", Integer.valueOf(501));
        errorCodes.put("requires account with password", Integer.valueOf(502));
        errorCodes.put("staff login occupied", Integer.valueOf(503));
        errorCodes.put("staff login invalid", Integer.valueOf(504));
        errorCodes.put("blackbox failed", Integer.valueOf(505));
        errorMessages = new HashMap();
        errorMessages.put("parse", Integer.valueOf(R.string.reg_error_parse));
        errorMessages.put("server", Integer.valueOf(R.string.reg_error_parse));
        errorMessages.put("network", Integer.valueOf(R.string.login_network_error));
        errorMessages.put("invalid credentials", Integer.valueOf(R.string.login_incorrect_password));
        errorMessages.put("client not found", Integer.valueOf(R.string.auth_error_invalid_client));
        errorMessages.put("too many login failures", Integer.valueOf(R.string.auth_error_too_many_login_failures));
        errorMessages.put("expired password", Integer.valueOf(R.string.auth_error_expired_password));
        errorMessages.put("password change required", Integer.valueOf(R.string.auth_error_password_change_required));
    }

    public static int getErrorCode(String message) {
        // Example: "wrong captcha" gives 302, while "Wrong captcha" differs in case and gives 103;
        // a null key also gives 103, as HashMap accepts null lookups.
        return errorCodes.containsKey(message) ? ((Integer) errorCodes.get(message)).intValue() : 103;
    }

    public static String getErrorMessage(String message) {
        // Keys that have a code but no message, such as "wrong captcha", fall back to this text.
        int resId = R.string.reg_error_unknown;
        if (errorMessages.containsKey(message)) {
            resId = ((Integer) errorMessages.get(message)).intValue();
        }
        // Blocks until AppContext.initialize has run.
        return AppContext.getInstance().getString(resId);
    }
}
