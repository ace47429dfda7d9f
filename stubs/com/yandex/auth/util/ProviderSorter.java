// Stands in for the account library's marker class of provider ordering (it declares no members).
package com.yandex.auth.util;

public final class ProviderSorter {
}
