package ru.yandex.yandexcity.geo;

import com.yandex.runtime.auth.PasswordRequiredError;
import com.yandex.runtime.network.NetworkError;
import com.yandex.runtime.network.RemoteError;

/**
 * The utility class that can deal with errors
 */
public class ErrorMapper {

    /**
     * Returns the error type the specified runtime error corresponds to
     * 
     * @param error the error to transform
     * @return the transformed error
     */
    public static ErrorType toErrorType(com.yandex.runtime.Error error) {
        // PasswordRequiredError is tested first. Anything that is neither, including null, maps to
        // SERVICE.
        ErrorType type;

        if (error instanceof PasswordRequiredError) {
            type = ErrorType.AUTHORIZATION;
        } else if (error instanceof NetworkError) {
            type = ErrorType.NETWORK;
        } else {
            type = ErrorType.SERVICE;
        }

        return type;
    }

    /**
     * Returns a runtime error stub the specified error type corresponds to
     * 
     * @param type the type of error
     * @return the error
     */
    public static com.yandex.runtime.Error toRuntimeError(ErrorType type) {
        // type must not be null, because switching on a null enum throws NullPointerException. The
        // default branch covers constants added later.
        switch (type) {
        case SERVICE:
            return createServiceError();
        case NETWORK:
            return createNetworkError();
        case AUTHORIZATION:
            return createAuthorizationError();
        default:
            return createServiceError();
        }
    }

    /**
     * These errors carry no details. They only let callers rebuild an error of the right kind.
     */
    private static RemoteError createServiceError() {
        return new ServiceErrorStub();
    }

    private static NetworkError createNetworkError() {
        return new NetworkErrorStub();
    }

    private static PasswordRequiredError createAuthorizationError() {
        return new AuthorizationErrorStub();
    }
}
