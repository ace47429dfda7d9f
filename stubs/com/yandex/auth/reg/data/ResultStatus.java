// Stands in for the account library's outcome of a registration API call.
package com.yandex.auth.reg.data;

public enum ResultStatus { UNDEF, OK, ERROR, NETWORK_ERROR, SSL_ERROR, PARSE_ERROR }
