/*
 * Fixes GetListResponseImpl to Event, giving a HashSet of events and an int total, both inherited.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetEventsResponse;
import pl.syranex.grupykonferencje.models.Event;

public class GetEventsResponseImpl extends GetListResponseImpl<Event> implements GetEventsResponse {

}
