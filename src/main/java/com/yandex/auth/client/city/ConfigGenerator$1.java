/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.yandex.auth.client.city;

class ConfigGenerator$1 {
}
