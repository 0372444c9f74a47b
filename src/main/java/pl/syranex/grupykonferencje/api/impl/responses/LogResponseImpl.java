/*
 * Stateless response type that adds nothing to ResponseImpl and only supplies the LogResponse
 * type.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.LogResponse;

public class LogResponseImpl extends ResponseImpl implements LogResponse {
}
