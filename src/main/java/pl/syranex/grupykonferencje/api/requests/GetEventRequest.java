/*
 * Single-item request that identifies one event by its server id.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetEventRequest extends Request {

    String getEventServerId();

    void setEventServerId(String eventServerId);

}
