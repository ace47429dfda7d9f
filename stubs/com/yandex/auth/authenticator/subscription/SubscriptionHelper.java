// Stands in for the account library's marker class of the service subscription (it declares no members).
package com.yandex.auth.authenticator.subscription;

public final class SubscriptionHelper {
}
