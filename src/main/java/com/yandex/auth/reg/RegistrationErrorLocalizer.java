/*
 * Turns registration API errors into user-facing text. Each instance holds a table from a field
 * and error-code pair to a string resource. localize looks up an ApiError's pair and fills in its
 * localized message. getErrorMessage maps a transport-level ResultStatus to one of four fixed
 * messages. The table is filled once in the constructor and only read afterwards.
 */
package com.yandex.auth.reg;

import android.content.res.Resources;

import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class RegistrationErrorLocalizer {
    /**
     * Resource ids for the transport-level messages, assigned in the static block at the end of
     * the class.
     */
    private static final int networkErrorRes;
    private static final int sslErrorRes;
    private static final int parseErrorRes;
    private static final int unknownErrorRes;
    private Resources resources;
    /**
     * Keys are ErrorKey(field, code) and values are string resource ids, where 0 means the error
     * should carry no text. localize builds a new ErrorKey for every lookup, so matching depends
     * on ErrorKey's equals and hashCode.
     */
    private Map errorMessages;

    public RegistrationErrorLocalizer(Resources res) {
        this.resources = res;
        this.errorMessages = new HashMap();
        // Every "empty" entry maps to 0, so localize clears the text for an empty field instead of
        // showing a message.
        this.errorMessages.put(new ErrorKey("firstname", "empty"), 0);
        this.errorMessages.put(new ErrorKey("lastname", "empty"), 0);
        this.errorMessages.put(new ErrorKey("login", "empty"), 0);
        this.errorMessages.put(new ErrorKey("login", "notavailable"), R.string.reg_error_login_occupied);
        this.errorMessages.put(new ErrorKey("login", "startswithdigit"), R.string.reg_error_login_starts_with_digit);
        this.errorMessages.put(new ErrorKey("login", "toolong"), R.string.reg_error_login_too_long);
        this.errorMessages.put(new ErrorKey("login", "startswithdot"), R.string.reg_error_login_starts_with_dot);
        this.errorMessages.put(new ErrorKey("login", "startswithhyphen"), R.string.reg_error_login_starts_with_hyphen);
        this.errorMessages.put(new ErrorKey("login", "endswithhyphen"), R.string.reg_error_login_ends_with_hyphen);
        this.errorMessages.put(new ErrorKey("login", "doubleddot"), R.string.reg_error_login_doubled_dot);
        this.errorMessages.put(new ErrorKey("login", "doubledhyphen"), R.string.reg_error_login_doubled_hyphen);
        this.errorMessages.put(new ErrorKey("login", "prohibitedsymbols"), R.string.reg_error_login_prohibited_symbols);
        this.errorMessages.put(new ErrorKey("login", "dothyphen"), R.string.reg_error_login_dot_hyphen);
        this.errorMessages.put(new ErrorKey("login", "hyphendot"), R.string.reg_error_login_hyphen_dot);
        this.errorMessages.put(new ErrorKey("login", "endswithdot"), R.string.reg_error_login_ends_with_dot);
        this.errorMessages.put(new ErrorKey("password", "empty"), 0);
        this.errorMessages.put(new ErrorKey("password", "weak"), R.string.reg_error_password_weak);
        this.errorMessages.put(new ErrorKey("password", "tooshort"), R.string.reg_error_password_too_short);
        this.errorMessages.put(new ErrorKey("password", "prohibitedsymbols"), R.string.reg_error_password_prohibited_symbols);
        this.errorMessages.put(new ErrorKey("password", "toolong"), R.string.reg_error_password_too_long);
        this.errorMessages.put(new ErrorKey("password", "likelogin"), R.string.reg_error_password_like_login);
        this.errorMessages.put(new ErrorKey("hint_question_id", "toohigh"), R.string.reg_error_hint_question_id_too_hign);
        this.errorMessages.put(new ErrorKey("hint_question_id", "toolow"), R.string.reg_error_hint_question_id_too_low);
        this.errorMessages.put(new ErrorKey("hint_question", "empty"), 0);
        this.errorMessages.put(new ErrorKey("hint_question", "toolong"), R.string.reg_error_hint_question_too_long);
        this.errorMessages.put(new ErrorKey("hint_answer", "empty"), 0);
        this.errorMessages.put(new ErrorKey("hint_answer", "toolong"), R.string.reg_error_hint_question_answer_too_long);
        this.errorMessages.put(new ErrorKey("phone_number", "empty"), 0);
        this.errorMessages.put(new ErrorKey("phone_number", "badphonenumber"), R.string.reg_error_phone_bad_number);
        this.errorMessages.put(new ErrorKey("code", "empty"), 0);
        // Errors not tied to one input field use the literal string "null" as their field name,
        // not a Java null.
        this.errorMessages.put(new ErrorKey("null", "smssendlimitexceeded"), R.string.reg_error_sms_send_limit_exceeded);
        this.errorMessages.put(new ErrorKey("null", "smssendtooearly"), R.string.reg_error_sms_send_too_early);
        this.errorMessages.put(new ErrorKey("null", "phonealreadyconfirmed"), R.string.reg_error_phone_already_confirmed);
        this.errorMessages.put(new ErrorKey("null", "bindlimitexceeded"), R.string.reg_error_phone_bind_limit_exceeded);
    }

    public final void localize(ApiError error) {
        // For example, field login with code toolong finds the too-long resource and sets it as
        // the localized message.
        ErrorKey key = new ErrorKey(error.field, error.code);
        if(this.errorMessages.containsKey(key)) {
            int message = (Integer)this.errorMessages.get(key);
            if(message != 0) {
                // Only localizedMessage changes here; the message from the server is left as it
                // was.
                error.localizedMessage = this.resources.getString(message);
            } else {
                // a zero resource means the error is shown without any text
                error.message = null;
                error.localizedMessage = null;
            }
        } else {
            // Unlisted pairs keep whatever message and localizedMessage they already had.
            new StringBuilder("Can't localize error: ").append(error);
        }

    }

    /**
     * Only NETWORK_ERROR, SSL_ERROR and PARSE_ERROR get specific text; every other status falls
     * through to the generic unknown-error message.
     */
    public static String getErrorMessage(Resources resources, ResultStatus resultStatus) {
        String message;
        // A null status throws NullPointerException here, as any switch on an enum does.
        switch(resultStatus) {
            case NETWORK_ERROR:
                message = resources.getString(networkErrorRes);
                break;
            case SSL_ERROR:
                message = resources.getString(sslErrorRes);
                break;
            case PARSE_ERROR:
                message = resources.getString(parseErrorRes);
                break;
            default:
                message = resources.getString(unknownErrorRes);
        }

        return message;
    }

    static {
        CommonUtils.getClassName(RegistrationErrorLocalizer.class);
        networkErrorRes = R.string.reg_error_network;
        // SSL failures reuse the login screen's SSL message resource rather than a
        // registration-specific one.
        sslErrorRes = R.string.login_ssl_error;
        parseErrorRes = R.string.reg_error_parse;
        unknownErrorRes = R.string.reg_error_unknown;
    }
}
