/*
 * List response typed to Event, with a HashSet and a total count.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Event;

public interface GetEventsResponse extends GetListResponse<Event> {

}
