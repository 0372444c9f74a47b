/*
 * Stateless concrete response that adds no members to ResponseImpl and only supplies the
 * EventParticipantResponse type.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.EventParticipantResponse;

public class EventParticipantResponseImpl extends ResponseImpl implements EventParticipantResponse {

}
