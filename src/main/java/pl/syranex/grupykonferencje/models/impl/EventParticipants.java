/*
 * Stores one event–participant link row, pairing an event's server id with a user's server id.
 * EventImpl deletes and rewrites these rows when saving participants, and reads them to find which
 * users to load.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = EventParticipants.TABLE)
public class EventParticipants extends Model implements CollectionUtils.OnGroupListener<String> {

    public static final String TABLE = "eventParticipants";
    public static final String TABLE_PK = "eventParticipantsPK";

    // columns
    public static final String EVENT_SERVER_ID = "eventServerId";
    public static final String USER_SERVER_ID = "userServerId";

    /**
     * Both columns are required and share the unique group TABLE_PK with REPLACE, so saving an
     * existing pair again replaces that row.
     */
    @Column(name = EVENT_SERVER_ID, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = EventParticipants.TABLE_PK)
    private String eventServerId;

    @Column(name = USER_SERVER_ID, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = EventParticipants.TABLE_PK)
    private String userServerId;

    public EventParticipants() {
        // empty constructor is mandatory
    }

    public EventParticipants(String eventServerId, String userServerId) {
        super();
        this.eventServerId = eventServerId;
        this.userServerId  = userServerId;
    }

    public String getEventServerId() {
        return eventServerId;
    }

    public String getUserServerId() {
        return userServerId;
    }

    /**
     * Supplies the user server id, which EventImpl's participant load relies on to look up
     * UserImpl rows.
     */
    @Override
    public String onGroup()
    {
        return this.userServerId;
    }

}
