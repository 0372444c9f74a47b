/*
 * Response contract holding a single Event through a getter and a setter.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Event;

public interface GetEventResponse extends Response {

    Event getEvent();

    void setEvent(Event event);

}
