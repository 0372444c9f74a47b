package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetEventRequest;

/**
 * Implementation of request providing needed fields to retrieve Event instance data
 */
public class GetEventRequestImpl extends RequestImpl implements GetEventRequest {
    /**
     * Unique server id of Event
     */
    private String eventServerId;

    /**
     * The event id is stored unchecked and stays null until set.
     */
    @Override
    public String getEventServerId() {
        return eventServerId;
    }

    @Override
    public void setEventServerId(String eventServerId) {
        this.eventServerId = eventServerId;
    }
}
