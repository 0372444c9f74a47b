package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.utils.CollectionUtils;

/**
 * Links an event to a category, both by server id. The two columns form one unique group, so
 * each pair is stored at most once and a repeated insert replaces the old row.
 */
@Table(name = EventCategories.TABLE)
public class EventCategories extends Model implements CollectionUtils.OnGroupListener<String> {

    public static final String TABLE = "eventCategories";
    public static final String TABLE_PK = "eventCategoriesPK";

    // columns
    public static final String EVENT_SERVER_ID = "eventServerId";
    public static final String CATEGORY_SERVER_ID = "categoryServerId";

    @Column(name = EVENT_SERVER_ID, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = EventCategories.TABLE_PK)
    private String eventServerId;

    @Column(name = CATEGORY_SERVER_ID, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = EventCategories.TABLE_PK)
    private String categoryServerId;

    public EventCategories() {
        // empty constructor is mandatory
    }

    public EventCategories(String eventServerId, String categoryServerId) {
        super();
        this.eventServerId = eventServerId;
        this.categoryServerId = categoryServerId;
    }

    /**
     * Yields the category server id, so CollectionUtils.groupBy collects the event's categories.
     */
    @Override
    public String onGroup() {
        return this.categoryServerId;
    }
}
