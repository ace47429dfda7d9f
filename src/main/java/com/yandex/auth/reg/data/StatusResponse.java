/*
 * Holds a ResultStatus and an optional exception and exposes them through final getters. The
 * public constructor goes through setResult, so a subclass override of setResult runs from the
 * constructor as well.
 */
package com.yandex.auth.reg.data;

public class StatusResponse {

    protected ResultStatus status;

    protected Exception exception;

    public final ResultStatus getStatus() {
        return status;
    }

    public final Exception getException() {
        return exception;
    }

    protected StatusResponse() {
    }

    public StatusResponse(ResultStatus status) {
        setResult(status, null);
    }

    protected void setResult(ResultStatus status, Exception exception) {
        this.status = status;
        this.exception = exception;
    }

}
