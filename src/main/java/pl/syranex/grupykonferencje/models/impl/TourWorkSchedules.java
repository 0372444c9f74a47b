/*
 * Link row tying a tour's server id to a work schedule row. The schedule column holds a reference
 * to a WorkScheduleImpl, which ActiveAndroid stores as that row's id, so the schedule must be
 * saved before this row. The pair is one unique group with REPLACE on conflict. onGroup returns
 * the schedule, which TourImpl.loadWorkSchedules collects into its set.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = TourWorkSchedules.TABLE)
public class TourWorkSchedules extends Model implements CollectionUtils.OnGroupListener<WorkScheduleImpl> {
    public static final String TABLE = "tourWorkSchedules";
    public static final String TABLE_PK = "tourWorkSchedulesPK";
    public static final String TOUR_SERVER_ID = "tourServerId";
    public static final String WORK_SCHEDULE = "workSchedule";

    @Column(name = TOUR_SERVER_ID, notNull = true, uniqueGroups = {TABLE_PK}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String tourServerId;

    @Column(name = WORK_SCHEDULE, notNull = true, uniqueGroups = {TABLE_PK}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private WorkScheduleImpl workSchedule;

    /**
     * No-argument constructor that ActiveAndroid needs to build rows from query results.
     */
    public TourWorkSchedules() {}
    public TourWorkSchedules(String tourServerId, WorkScheduleImpl workSchedule) {
        this.tourServerId = tourServerId;
        this.workSchedule = workSchedule;
    }

    public String getTourServerId() {
        return tourServerId;
    }

    public WorkScheduleImpl getWorkSchedule() {
        return workSchedule;
    }

    @Override
    public WorkScheduleImpl onGroup() {
        return workSchedule;
    }
}
