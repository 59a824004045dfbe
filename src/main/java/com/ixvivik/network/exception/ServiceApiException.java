/*
 * Unchecked exception that carries the service's numeric error code next to its message; the
 * response converter throws it.
 */
package com.ixvivik.network.exception;

public class ServiceApiException extends RuntimeException {

    public int mErrorCode;

    public ServiceApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

}
