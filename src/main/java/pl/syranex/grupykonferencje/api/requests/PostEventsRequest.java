/*
 * Request carrying a HashSet of Event models, so events that are equal under Event's equals and
 * hashCode collapse into one.
 */
package pl.syranex.grupykonferencje.api.requests;

import java.util.HashSet;

import pl.syranex.grupykonferencje.models.Event;

public interface PostEventsRequest extends Request {

    HashSet<Event> getEvents();

    void setEvents(HashSet<Event> events);

}
