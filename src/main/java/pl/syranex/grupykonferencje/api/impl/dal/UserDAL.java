/*
 * Maps a parsed user record into the app's User model, taken from the instance factory.
 * phoneNumber becomes the phone and type is kept as a raw string; setOnBase runs last.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import pl.syranex.grupykonferencje.api.impl.dal.base.BaseDAL;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.User;

public class UserDAL extends BaseDAL {
    public String email;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String type;
    public String userId;

    public User getImpl() {
        User user = ThisApplication.getInstance().getInstanceInterface().getUserInstance();
        user.setEmail(email);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setPhone(phoneNumber);
        user.setType(type);
        setOnBase(user);

        return user;
    }
}
