/*
 * List response whose elements are UuidPair results, held in one set plus a total.
 */
package pl.syranex.grupykonferencje.api.responses;

public interface PostEventsResponse
        extends GetListResponse<UuidPair> {
}
