/*
 * Stateless response type that adds no members to ResponseImpl.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.PostUserResponse;

public class PostUserResponseImpl extends ResponseImpl implements PostUserResponse {
}
