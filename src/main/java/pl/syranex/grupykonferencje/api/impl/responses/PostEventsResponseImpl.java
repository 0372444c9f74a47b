/*
 * Reuses the list response with UuidPair elements, giving a HashSet of pairs plus an int total.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.PostEventsResponse;
import pl.syranex.grupykonferencje.api.responses.UuidPair;

public class PostEventsResponseImpl
        extends GetListResponseImpl<UuidPair>
        implements PostEventsResponse {
}
