// Stands in for the account library's parser of the social redirect's query that keeps every parameter.
package com.yandex.auth.account;

import android.net.UrlQuerySanitizer;

public final class UrlSanitizer extends UrlQuerySanitizer {
    public UrlSanitizer() {
        setAllowUnregisteredParamaters(true);
        setUnregisteredParameterValueSanitizer(getAllButNulLegal());
    }
}
