/*
 * Maps a user's contact details and type to ActiveAndroid columns and keeps, as a lazily loaded
 * set, the server ids of the tours the user pilots. getPilotedTourServerIds fills the set from
 * UserPiloting on first use once the user has a local id. loseAllFetched clears the fetched flag
 * so the next read queries again. savePilotedTourServerIds replaces the stored rows with the set,
 * but only after a load or when forced. isResident and toString derive a type check and a display
 * name from the columns.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import pl.syranex.grupykonferencje.database.impl.StorageInterfaceImpl;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

/**
 * User stored through ActiveAndroid. The server ids of the tours the user pilots live in the
 * UserPiloting join table, keyed by this user's server id.
 */
@Table(name = UserImpl.TABLE)
public class UserImpl extends BaseModelImpl implements User {
    public static final String TABLE = "users";
    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String PHONE = "phone";
    public static final String TYPE = "type";
    /**
     * The user type the server gives a resident pilot.
     */
    public static final String TYPE_RESIDENT = "resident";

    @Column(name = EMAIL)
    private String email;
    @Column(name = FIRST_NAME)
    private String firstName;
    @Column(name = LAST_NAME)
    private String lastName;
    @Column(name = PHONE)
    private String phone;
    @Column(name = TYPE)
    private String type;

    private HashSet<String> pilotedTourServerIds = new HashSet<>();
    /**
     * Set by loadPilotedTourServerIds and reset by loseAllFetched. While it is false,
     * savePilotedTourServerIds will not rewrite the stored ids unless forced.
     */
    private boolean pilotedTourServerIdsFetched;

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isResident() {
        // The call is made on the constant, so a null type gives false instead of throwing. Case
        // is ignored, so "Resident" also counts.
        return TYPE_RESIDENT.equalsIgnoreCase(type);
    }

    @Override
    public HashSet<String> getPilotedTourServerIds() {
        loadPilotedTourServerIds(false);
        // This returns the live set. Changes a caller makes to it are what
        // savePilotedTourServerIds writes.
        return pilotedTourServerIds;
    }

    @Override
    public void loseAllFetched() {
        pilotedTourServerIdsFetched = false;
    }

    /**
     * The name as shown to other users, for example "Jan Kowalski".
     */
    @Override
    public String toString() {
        StringBuilder name = new StringBuilder();
        if (firstName != null) name.append(firstName);
        // A space goes in only if something was already appended. First name alone gives "Jan",
        // last name alone gives "Kowalski", and neither gives "".
        if (lastName != null) name.append(name.length() > 0 ? " " : "").append(lastName);
        return name.toString();
    }

    private void loadPilotedTourServerIds(boolean reload) {
        if (getId() != null && (!pilotedTourServerIdsFetched || reload)) {
            List<UserPiloting> piloting = new Select()
                    .from(UserPiloting.class)
                    .where(String.format(Locale.getDefault(), "%s=?", UserPiloting.USER_SERVER_ID), getServerId())
                    .execute();
            // addAll does not clear the set first, so a reload merges the stored ids into those
            // already in memory.
            pilotedTourServerIds.addAll(CollectionUtils.groupBy(piloting));
            pilotedTourServerIdsFetched = true;
        }
    }

    /**
     * Same replace-all pattern as TourImpl.saveParticipants: the stored rows of this user are
     * deleted before the set is written.
     */
    public boolean savePilotedTourServerIds(boolean force) {
        // Proceeds only for a saved user whose set was loaded, or when forced. Otherwise nothing
        // is deleted and the method returns false, so an unloaded set never wipes the stored rows.
        if (getId() != null && (pilotedTourServerIdsFetched || force)) {
            new Delete().from(UserPiloting.class).where(String.format(Locale.getDefault(), "%s=?", UserPiloting.USER_SERVER_ID), getServerId()).execute();
            // An empty set returns true right after the delete. Otherwise each id is saved as one
            // UserPiloting row inside onTransaction, whose result is returned.
            return pilotedTourServerIds.size() == 0 || StorageInterfaceImpl.onTransaction(() ->
                    CollectionUtils.onIterator(pilotedTourServerIds.iterator(), (iterator, tourServerId, index) -> {
                        new UserPiloting(getServerId(), tourServerId).save();
                        return false;
                    }));
        }
        // False here means neither the delete nor any write happened.
        return false;
    }
}
