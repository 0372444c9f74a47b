/*
 * Converts a tour record parsed from the server into the app's Tour model. Dates, the pilot and
 * the region are converted when present. Users and the pilot's work schedule are converted one by
 * one into the model's own lists. BaseDAL's setOnBase runs last. The Tour instance comes from the
 * application's instance factory.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import java.util.Iterator;
import java.util.List;

import pl.syranex.grupykonferencje.api.impl.dal.base.BaseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.DateDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.LocationDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.WorkScheduleDAL;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

public class TourDAL extends BaseDAL {
    public String organizerName;
    public String organizerLogoUrl;
    public DateDAL startDate;
    public DateDAL endDate;
    public LocationDAL location;
    public List<UserDAL> users;
    public UserDAL pilot;
    public String name;
    public RegionDal region;

    public String hotelId;
    public List<WorkScheduleDAL> pilotWorkSchedule;

    public Tour getImpl() {
        final Tour i = ThisApplication.getInstance().getInstanceInterface().getTourInstance();
        i.setOrganizer(organizerName);
        i.setOrganizerLogoUrl(organizerLogoUrl);
        // Missing start or end dates stay null on the model.
        i.setStarts(startDate != null ? startDate.getDateTime() : null);
        i.setEnds(endDate != null ? endDate.getDateTime() : null);
        // The pilot and the region are converted through their own getImpl and are left null when
        // absent.
        i.setPilot(pilot != null ? pilot.getImpl() : null);
        i.setRegion(region != null ? region.getImpl() : null);

        i.setName(name);

        // Each user record becomes a participant appended in list order; a null or empty list adds
        // nothing.
        if (users != null && users.size() > 0) {
            CollectionUtils.onIterator(users.iterator(), new CollectionUtils.OnIteratorListener<UserDAL>() {
                @Override
                public boolean onIterator(Iterator<UserDAL> iter, UserDAL obj, int index) {
                    i.getParticipants().add(obj.getImpl());
                    return false;
                }
            });
        }

        // Each work-schedule entry is converted and appended to the model's work schedules,
        // skipped when the list is null or empty.
        if (pilotWorkSchedule != null && pilotWorkSchedule.size() > 0) {
            CollectionUtils.onIterator(pilotWorkSchedule.iterator(), new CollectionUtils.OnIteratorListener<WorkScheduleDAL>() {
                @Override
                public boolean onIterator(Iterator<WorkScheduleDAL> iter, WorkScheduleDAL obj, int index) {
                    i.getWorkSchedules().add(obj.getImpl());
                    return false;
                }
            });
        }

        setOnBase(i);

        return i;
    }
}
