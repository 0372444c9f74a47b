/*
 * Paged list request scoped by a tour server id.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetEventsRequest extends GetListRequest {

    String getTourServerId();

    void setTourServerId(String tourServerId);

}
