/*
 * Request wrapping one User model alongside Request's timestamp and locale.
 */
package pl.syranex.grupykonferencje.api.requests;

import pl.syranex.grupykonferencje.models.User;

public interface PostUserRequest extends Request {

    User getUser();

    void setUser(User user);

}
