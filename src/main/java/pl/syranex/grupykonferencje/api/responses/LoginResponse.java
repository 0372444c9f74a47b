/*
 * Response contract returning both a User and a Tour together, each through its own getter and
 * setter.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;

public interface LoginResponse extends Response {

    User getUser();

    void setUser(User user);

    Tour getTour();

    void setTour(Tour tour);

}
