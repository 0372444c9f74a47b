/*
 * Carries the server id of the user to fetch; setUserServerId stores the value as given, null
 * included, and getUserServerId returns it unchanged.
 */
package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetUserRequest;

public class GetUserRequestImpl extends RequestImpl implements GetUserRequest {
    /**
     * Unique server id of user
     */
    private String userServerId;

    @Override
    public String getUserServerId() {
        return userServerId;
    }

    @Override
    public void setUserServerId(String userServerId) {
        this.userServerId = userServerId;
    }
}
