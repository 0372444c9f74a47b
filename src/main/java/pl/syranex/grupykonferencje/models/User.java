package pl.syranex.grupykonferencje.models;

import java.util.HashSet;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * A tour participant, or the tour's pilot. A resident is a pilot who stays at the destination.
 */
public interface User extends BaseModel {
    String getEmail();
    void setEmail(String email);
    String getFirstName();
    void setFirstName(String firstName);
    String getLastName();
    void setLastName(String lastName);
    String getPhone();
    void setPhone(String phone);
    String getType();
    void setType(String type);
    boolean isResident();
    HashSet<String> getPilotedTourServerIds();
}
