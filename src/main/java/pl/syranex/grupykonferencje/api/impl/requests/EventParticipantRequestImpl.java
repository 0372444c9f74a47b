package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.EventParticipantRequest;

/**
 * Implementation of request providing event and user ids of an event participant
 */
public class EventParticipantRequestImpl extends RequestImpl implements EventParticipantRequest {
    /**
     * Event unique server id
     */
    private String eventServerId;

    /**
     * User unique server id
     */
    private String userServerId;

    /**
     * Plain accessors. Both ids are stored unchecked and stay null until set, so callers must
     * supply both.
     */
    @Override
    public String getEventServerId() {
        return eventServerId;
    }

    @Override
    public void setEventServerId(String eventServerId) {
        this.eventServerId = eventServerId;
    }

    @Override
    public String getUserServerId() {
        return userServerId;
    }

    @Override
    public void setUserServerId(String userServerId) {
        this.userServerId = userServerId;
    }
}
