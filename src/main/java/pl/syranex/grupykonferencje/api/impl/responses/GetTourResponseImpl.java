/*
 * Mutable holder for one Tour on top of ResponseImpl; getTour returns the stored reference, or
 * null before setTour is called.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetTourResponse;
import pl.syranex.grupykonferencje.models.Tour;

public class GetTourResponseImpl extends ResponseImpl implements GetTourResponse {

    private Tour tour;

    @Override
    public Tour getTour() {
        return this.tour;
    }

    @Override
    public void setTour(Tour tour) {
        this.tour = tour;
    }

}
