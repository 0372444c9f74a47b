/*
 * Response contract holding a single User through a getter and a setter.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.User;

public interface GetUserResponse extends Response {

    User getUser();

    void setUser(User user);

}
