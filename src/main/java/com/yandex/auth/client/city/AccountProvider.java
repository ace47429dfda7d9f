/*
 * Exposes the shared sync account provider under this client package, unchanged.
 */
package com.yandex.auth.client.city;

public class AccountProvider extends com.yandex.auth.sync.AccountProvider {

}
