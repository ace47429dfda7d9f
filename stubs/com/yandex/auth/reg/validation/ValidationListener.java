// Stands in for the account library's listener of a registration form's field states.
package com.yandex.auth.reg.validation;

public interface ValidationListener {
    void onValidationChanged(ValidationResults results);
}
