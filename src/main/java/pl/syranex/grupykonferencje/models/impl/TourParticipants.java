/*
 * Link row tying a tour to a participating user, both by server id. The two columns form one
 * unique group and neither may be null, so inserting an existing pair replaces the old row instead
 * of adding a duplicate. onGroup yields the user server id, which TourImpl.loadParticipants
 * matches against users' serverId.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = TourParticipants.TABLE)
public class TourParticipants extends Model implements CollectionUtils.OnGroupListener<String> {
    public static final String TABLE = "tourParticipants";
    public static final String TABLE_PK = "tourParticipantsPK";
    public static final String TOUR_SERVER_ID = "tourServerId";
    public static final String USER_SERVER_ID = "userServerId";

    @Column(name = TOUR_SERVER_ID, notNull = true, uniqueGroups = {TABLE_PK}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String tourServerId;

    @Column(name = USER_SERVER_ID, notNull = true, uniqueGroups = {TABLE_PK}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String userServerId;

    /**
     * No-argument constructor that ActiveAndroid needs to build rows from query results.
     */
    public TourParticipants() {}
    public TourParticipants(String tourServerId, String userServerId) {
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
        return userServerId;
    }
}
