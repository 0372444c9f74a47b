package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetUserResponse;
import pl.syranex.grupykonferencje.models.User;

/**
 * Holds a single User; getUser returns null until setUser has run.
 */
public class GetUserResponseImpl extends ResponseImpl implements GetUserResponse {

    private User user;

    @Override
    public User getUser() {
        return this.user;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }
}
