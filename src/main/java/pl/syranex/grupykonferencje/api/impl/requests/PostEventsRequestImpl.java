package pl.syranex.grupykonferencje.api.impl.requests;

import java.util.HashSet;

import pl.syranex.grupykonferencje.api.requests.PostEventsRequest;
import pl.syranex.grupykonferencje.models.Event;

/**
 * Implementation of request used to post Events to server
 */
public class PostEventsRequestImpl extends RequestImpl implements PostEventsRequest {
    /**
     * Events to put to server
     */
    private HashSet<Event> events;

    @Override
    public HashSet<Event> getEvents() {
        return events;
    }

    /**
     * The set is stored by reference, so later changes to it show up in this request. Duplicates
     * are collapsed by Event equality.
     */
    @Override
    public void setEvents(HashSet<Event> events) {
        this.events = events;
    }
}
