/*
 * Outcome of one server call: success flag, status code, exception if any, and the typed response
 * payload.
 */
package pl.syranex.grupykonferencje.api;

import pl.syranex.grupykonferencje.api.responses.Response;

public interface ApiResult<T extends Response> {
    boolean isSuccessful();

    int getStatusCode();

    Exception getException();

    T getPayload();
}
