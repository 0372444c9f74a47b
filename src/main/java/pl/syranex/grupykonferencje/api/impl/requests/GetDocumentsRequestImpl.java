package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetDocumentsRequest;

/**
 * Implementation of request to get documents connected to tour instances
 */
public class GetDocumentsRequestImpl extends RequestImpl implements GetDocumentsRequest {
    /**
     * Unique tour id to retrieve documents connected to specific tour
     */
    private String tourServerId;

    /**
     * The tour id is stored as given, with no null or format check.
     */
    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }

    @Override
    public String getTourServerId() {
        return tourServerId;
    }
}
