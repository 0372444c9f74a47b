/*
 * Holds the outcome of a server call, set once through one of two constructors and read back
 * through the ApiResult getters, as there are no setters.
 */
package pl.syranex.grupykonferencje.api.impl;

import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.responses.Response;

public class ApiResultImpl<T extends Response> implements ApiResult<T> {

    private boolean successful;
    private int statusCode;
    private Exception exception;
    private T payload;

    /**
     * The exception stays null on this path, so a response-based result reports no exception even
     * when successful is false.
     */
    public ApiResultImpl(boolean successful, int statusCode, T payload) {
        this.successful = successful;
        this.statusCode = statusCode;

        this.payload = payload;
    }

    /**
     * Failure path: only the exception is set, so isSuccessful is false, the status code 0 and the
     * payload null by field defaults.
     */
    public ApiResultImpl(Exception exception) {
        this.exception = exception;
    }

    @Override
    public boolean isSuccessful() {
        return this.successful;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public Exception getException() {
        return this.exception;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }
}
