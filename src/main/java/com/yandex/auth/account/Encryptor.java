/*
 * Single-method contract returning encrypted data as a string; RsaAesEncryptor implements it.
 */
package com.yandex.auth.account;

public interface Encryptor {
    String encrypt();
}
