/*
 * Declares an empty package-private class with no members.
 */
package com.yandex.maps.auth.internal;

class AuthManagerImpl$1 {
}
