package pl.syranex.grupykonferencje.api.impl.dal.base;

import pl.syranex.grupykonferencje.api.impl.dal.TourDAL;
import pl.syranex.grupykonferencje.api.impl.dal.UserDAL;

/**
 * DAL for response from login request
 */
public class LoginResponseDAL {
    /**
     * Token of the logged in pilot
     */
    @SuppressWarnings("unused")
    public String pilotToken;

    /**
     * Caller user details
     */
    @SuppressWarnings("unused")
    public UserDAL user;

    /**
     * Tour details
     */
    @SuppressWarnings("unused")
    public TourDAL tour;
}
