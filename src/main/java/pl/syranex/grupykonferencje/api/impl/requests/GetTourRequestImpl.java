/*
 * Carries the server id of the tour to fetch; the setter stores the id as given, null included,
 * and the getter returns it unchanged.
 */
package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetTourRequest;

public class GetTourRequestImpl extends RequestImpl implements GetTourRequest {
    /**
     * Unique id of tour to retrieve
     */
    private String tourServerId;

    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }
}
