/*
 * Request contract that pairs an event server id with a user server id, on top of Request's
 * fields.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface EventParticipantRequest extends Request {

    String getEventServerId();

    void setEventServerId(String eventServerId);

    String getUserServerId();

    void setUserServerId(String userServerId);

}
