// Stands in for the account library's account filter: name, type mask and affinity.
package com.yandex.auth;

public interface AccountsPredicate {
    String getAccountName();

    int getAccountType();

    AmTypes.Affinity getAffinity();
}
