/*
 * Response contract holding a single Tour through a getter and a setter.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Tour;

public interface GetTourResponse extends Response {

    Tour getTour();

    void setTour(Tour tour);

}
