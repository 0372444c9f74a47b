/*
 * Link row pairing a pilot user's server id with a tour's server id. It follows the same not-null,
 * unique-pair and REPLACE-on-conflict rules as the other link tables. Unlike TourParticipants,
 * onGroup returns the tour server id rather than the user id.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = UserPiloting.TABLE)
public class UserPiloting extends Model implements CollectionUtils.OnGroupListener<String> {
    public static final String TABLE = "userPiloting";
    public static final String TABLE_PK = "userPilotingPK";
    public static final String TOUR_SERVER_ID = "tourServerId";
    public static final String USER_SERVER_ID = "userServerId";

    @Column(name = TOUR_SERVER_ID, notNull = true, uniqueGroups = {TABLE_PK}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String tourServerId;

    @Column(name = USER_SERVER_ID, notNull = true, uniqueGroups = {TABLE_PK}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String userServerId;

    public UserPiloting() {}
    /**
     * Takes the user id first and the tour id second, the reverse of the field order and of the
     * TourParticipants constructor.
     */
    public UserPiloting(String userServerId, String tourServerId) {
        this.tourServerId = tourServerId;
        this.userServerId = userServerId;
    }

    public String getTourServerId() {
        return tourServerId;
    }

    public String getUserServerId() {
        return userServerId;
    }

    @Override
    public String onGroup() {
        return tourServerId;
    }
}
