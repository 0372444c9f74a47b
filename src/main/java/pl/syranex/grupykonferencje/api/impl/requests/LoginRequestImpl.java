package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.LoginRequest;

/**
 * Implementation of request used to login user to gain pilotToken and user details
 */
public class LoginRequestImpl extends RequestImpl implements LoginRequest {
    /**
     * unique id of tour
     */
    private String tourServerId;

    /**
     * unique id of user
     */
    private String userServerId;

    /**
     * users password
     */
    private String password;

    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }

    @Override
    public String getUserServerId() {
        return userServerId;
    }

    @Override
    public void setUserServerId(String userServerId) {
        this.userServerId = userServerId;
    }

    @Override
    public String getPassword() {
        return password;
    }

    /**
     * The password is kept as given, null included. Unlike LoginRequestDAL, it is not turned into
     * an empty string here, and the ids are not checked either.
     */
    @Override
    public void setPassword(String password) {
        this.password = password;
    }
}
