// Stands in for the account library's check-in outcomes.
package com.yandex.auth.checkin.request;

public enum CheckinStatus { OK, UNKNOWN, BAD_FORMAT, EXPIRED_TOKEN, CLIENT_NOT_FOUND, BLOCKED_CLIENT }
