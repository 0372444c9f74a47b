package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetEventsRequest;

/**
 * Implementation of request to get event instances
 */
public class GetEventsRequestImpl extends GetListRequestImpl implements GetEventsRequest {
    /**
     * Unique tour id to retrieve events of
     */
    private String tourServerId;

    /**
     * The tour id is stored unchecked and stays null until set.
     */
    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }
}
