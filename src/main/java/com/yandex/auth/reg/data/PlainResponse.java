/*
 * Uses the base parse and hooks unchanged, so only status and errors are read.
 */
package com.yandex.auth.reg.data;

public class PlainResponse extends ApiResponse {

}
