/*
 * Response to a login, pairing the user who logged in with their tour. Each getter returns exactly
 * what its setter last stored.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.LoginResponse;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;

/**
 * Holds the logged in user and their tour; both stay null until set.
 */
public class LoginResponseImpl extends ResponseImpl implements LoginResponse {

    /**
     * Either field may be null when a response leaves that part unset.
     */
    private User user;
    private Tour tour;

    @Override
    public User getUser() {
        return this.user;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public Tour getTour() {
        return this.tour;
    }

    @Override
    public void setTour(Tour tour) {
        this.tour = tour;
    }
}
