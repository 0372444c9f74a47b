package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.PostUserRequest;
import pl.syranex.grupykonferencje.models.User;

/**
 * Implementation of request used to post a user's contact data to server
 */
public class PostUserRequestImpl extends RequestImpl implements PostUserRequest {
    /**
     * User to put to server
     */
    private User user;

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }
}
