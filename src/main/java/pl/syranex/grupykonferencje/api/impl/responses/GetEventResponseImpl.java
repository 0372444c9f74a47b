package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetEventResponse;
import pl.syranex.grupykonferencje.models.Event;

/**
 * Holds a single Event; getEvent returns null until setEvent has run.
 */
public class GetEventResponseImpl extends ResponseImpl implements GetEventResponse {

    private Event event;

    @Override
    public Event getEvent() {
        return this.event;
    }

    @Override
    public void setEvent(Event event) {
        this.event = event;
    }
}
