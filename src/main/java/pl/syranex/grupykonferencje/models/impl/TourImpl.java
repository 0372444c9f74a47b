/*
 * Models a stored tour row and resolves its related records lazily. Hotel, pilot and region are
 * kept as server-id columns, and the load methods turn them into objects on the first get.
 * Participants and work schedules live in separate link tables and are read into in-memory sets.
 * Each related value has a fetched flag: getters call the load method with reload false, so a
 * query runs at most once per instance, and setters raise the flag so an assigned value is not
 * overwritten. The save methods rewrite the link rows from the sets and need a saved tour
 * (non-null id).
 */
package pl.syranex.grupykonferencje.models.impl;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;

import pl.syranex.grupykonferencje.database.impl.StorageInterfaceImpl;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.models.Region;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = TourImpl.TABLE)
public class TourImpl extends BaseModelImpl implements Tour {
    public static final String TABLE = "tours";
    public static final String NAME = "name";
    public static final String ORGANIZER = "organizer";
    public static final String ORGANIZER_LOGO_URL = "organizerLogoUrl";
    public static final String STARTS = "starts";
    public static final String ENDS = "ends";
    public static final String REGION_SERVER_ID = "regionServerId";
    public static final String PILOT_SERVER_ID = "pilotServerId";
    public static final String HOTEL_SERVER_ID = "hotelServerId";

    @Column(name = NAME)
    private String name;

    @Column(name = ORGANIZER)
    private String organizer;

    @Column(name = ORGANIZER_LOGO_URL)
    private String organizerLogoUrl;

    @Column(name = STARTS)
    private DateTime starts;

    @Column(name = ENDS)
    private DateTime ends;

    @Column(name = HOTEL_SERVER_ID)
    private String hotelServerId;

    @Column(name = PILOT_SERVER_ID)
    private String pilotServerId;

    @Column(name = REGION_SERVER_ID)
    private String regionServerId;

    /**
     * In-memory participant set, filled by loadParticipants and written back by saveParticipants
     * rather than through this row's own columns.
     */
    private HashSet<User> participants = new HashSet<>();

    private HashSet<WorkSchedule> workSchedules = new HashSet<>();

    private Hotel hotel;
    private User pilot;
    private Region region;
    /**
     * Fetched flags are true once the matching value has been loaded or set, so later getters skip
     * the query; loseAllFetched resets only the participant and work-schedule flags.
     */
    private boolean hotelFetched;
    private boolean pilotFetched;
    private boolean regionFetched;
    private boolean participantsFetched;
    private boolean workSchedulesFetched;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String setName(String name) {
        return this.name = name;
    }

    @Override
    public String getOrganizer() {
        return organizer;
    }

    @Override
    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    @Override
    public String getOrganizerLogoUrl() {
        return organizerLogoUrl;
    }

    @Override
    public void setOrganizerLogoUrl(String logoUrl) {
        this.organizerLogoUrl = logoUrl;
    }

    @Override
    public DateTime getStarts() {
        return starts;
    }

    @Override
    public void setStarts(DateTime starts) {
        this.starts = starts;
    }

    @Override
    public DateTime getEnds() {
        return ends;
    }

    @Override
    public void setEnds(DateTime ends) {
        this.ends = ends;
    }

    @Override
    public Hotel getHotel() {
        loadHotel(false);
        return this.hotel;
    }

    /**
     * Marks the hotel as fetched and keeps hotelServerId in step, so a later getHotel returns this
     * object and a save stores its server id; null clears both.
     */
    @Override
    public void setHotel(Hotel hotel) {
        hotelFetched = true;
        hotelServerId = hotel != null ? hotel.getServerId() : null;
        this.hotel = hotel;
    }

    @Override
    public User getPilot() {
        loadPilot(false);
        return this.pilot;
    }

    /**
     * Same pattern as setHotel, for the pilot id column.
     */
    @Override
    public void setPilot(User pilot) {
        pilotFetched = true;
        pilotServerId = pilot != null ? pilot.getServerId() : null;
        this.pilot = pilot;
    }

    @Override
    public Region getRegion() {
        loadRegion(false);
        return this.region;
    }

    /**
     * Same pattern as setHotel, for the region id column.
     */
    @Override
    public void setRegion(Region region) {
        regionFetched = true;
        this.regionServerId = region != null ? region.getServerId() : null;
        this.region = region;
    }

    @Override
    public HashSet<User> getParticipants() {
        loadParticipants(false);
        return this.participants;
    }

    @Override
    public HashSet<WorkSchedule> getWorkSchedules() {
        loadWorkSchedules(false);
        return this.workSchedules;
    }

    /**
     * Returns the schedule for today's tour day, or null when now is not strictly between starts
     * and ends or no schedule has that day number. Days are compared by year and day of year, so
     * clock times do not matter: a tour starting on the 10th of a month, checked on the 12th,
     * steps 10, 11, 12 and looks for dayNumber 3.
     */
    @Override
    public WorkSchedule getWorkSchedulesForToDay() {
        DateTime currentDate = DateTime.now();
        if(currentDate.isAfter(getStarts()) && currentDate.isBefore(getEnds())) {
            DateTime datesDate = null;
            int dayNumber = 1;
            // walk the tour day by day, counting days until today is reached
            while (true) {
                if (datesDate == null) {
                    datesDate = getStarts();
                } else {
                    datesDate = datesDate.withFieldAdded(DurationFieldType.days(), 1);
                    // Stops once the walk passes the calendar day of ends; checking the year first
                    // keeps this correct across a new year.
                    if(datesDate.year().get() > getEnds().year().get()
                            || (datesDate.year().get() == getEnds().year().get() && datesDate.dayOfYear().get() > getEnds().dayOfYear().get())) {
                        break;
                    }
                }
                if(currentDate.year().get() == datesDate.year().get()
                        && currentDate.dayOfYear().get() == datesDate.dayOfYear().get()) {
                    // Today was reached, so look up the schedule with this day number; if none
                    // matches, break and return null instead of walking on.
                    for(WorkSchedule w : getWorkSchedules()) {
                        if(w.getDayNumber() == dayNumber) return w;
                    }
                    break;
                }
                dayNumber++;
            }
        }
        return null;
    }

    @Override
    public WorkSchedule getWorkSchedulesForToDay(int dayNumber) {
        DateTime currentDate = DateTime.now();
        if(currentDate.isAfter(getStarts()) && currentDate.isBefore(getEnds())) {
            DateTime datesDate = null;
            while (true) {
                if (datesDate == null) {
                    datesDate = getStarts();
                } else {
                    datesDate = datesDate.withFieldAdded(DurationFieldType.days(), 1);
                    if(datesDate.year().get() > getEnds().year().get()
                            || (datesDate.year().get() == getEnds().year().get() && datesDate.dayOfYear().get() > getEnds().dayOfYear().get())) {
                        break;
                    }
                }
                if(currentDate.year().get() == datesDate.year().get()
                        && currentDate.monthOfYear().get() == datesDate.monthOfYear().get()) {
                    for(WorkSchedule w : getWorkSchedules()) {
                        if(w.getDayNumber() == dayNumber) return w;
                    }
                    break;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasParticipant(User participant) {
        // A null user is never a participant; otherwise membership follows User's equals and
        // hashCode on the lazily loaded set.
        return participant != null && getParticipants().contains(participant);
    }

    @Override
    public boolean hasAnyParticipants() {
        return getParticipants().size() > 0;
    }

    /**
     * A missing starts value counts as not started, and hasEnded treats a missing ends value the
     * same way.
     */
    @Override
    public boolean hasStarted() {
        return getStarts() != null && getStarts().isBeforeNow();
    }

    @Override
    public boolean hasEnded() {
        return getEnds() != null && getEnds().isBeforeNow();
    }

    @Override
    public String toString() {
        // Returns the organizer name, which may be null.
        return getOrganizer();
    }

    @Override
    public void loseAllFetched() {
        // The sets are emptied too, so the next load holds just the stored rows.
        participants.clear();
        workSchedules.clear();
        participantsFetched = false;
        workSchedulesFetched = false;
    }

    /**
     * Runs only for a saved tour (non-null id) that is not yet fetched or when reload is true. The
     * flag is set before the query, so a missing hotel row, which leaves hotel null, still counts
     * as fetched. An empty hotelServerId skips the query and gives null.
     */
    public void loadHotel(boolean reload) {
        if(getId() != null && (!hotelFetched || reload)) {
            hotelFetched = true;
            if (TextUtils.isEmpty(hotelServerId)) this.hotel = null;
            else {
                this.hotel = new Select()
                        .from(HotelImpl.class)
                        .where(String.format(Locale.getDefault(), "%s=?", "serverId"), hotelServerId)
                        .executeSingle();
            }
        }
    }

    /**
     * Same rules as loadHotel, reading the region by regionServerId.
     */
    public void loadRegion(boolean reload) {
        if(getId() != null && (!regionFetched || reload)) {
            regionFetched = true;
            if (TextUtils.isEmpty(regionServerId)) this.region = null;
            else {
                this.region = new Select()
                        .from(RegionImpl.class)
                        .where(String.format(Locale.getDefault(), "%s=?", "serverId"), regionServerId)
                        .executeSingle();
            }
        }
    }

    /**
     * Same rules as loadHotel, reading the pilot user by pilotServerId.
     */
    public void loadPilot(boolean reload) {
        if(getId() != null && (!pilotFetched || reload)) {
            pilotFetched = true;
            if (TextUtils.isEmpty(pilotServerId)) this.pilot = null;
            else {
                this.pilot = new Select()
                        .from(UserImpl.class)
                        .where(String.format(Locale.getDefault(), "%s=?", "serverId"), pilotServerId)
                        .executeSingle();
            }
        }
    }

    /**
     * Reads the link rows for this tour's server id, then loads the users whose serverId is among
     * the values CollectionUtils.groupBy takes from those rows; TourParticipants groups by user
     * server id. Users are added to the existing set without clearing it, so a fresh load relies
     * on loseAllFetched having emptied the set.
     */
    private void loadParticipants(boolean reload) {
        if(getId() != null && (!participantsFetched || reload)) {
            List<TourParticipants> participants = new Select()
                    .from(TourParticipants.class)
                    .where(String.format(Locale.getDefault(), "%s=?", TourParticipants.TOUR_SERVER_ID), getServerId())
                    .execute();
            List<UserImpl> users = new Select()
                    .from(UserImpl.class)
                    .where(StorageInterfaceImpl.inQuery("serverId", CollectionUtils.groupBy(participants), true))
                    .execute();
            this.participants.addAll(users);
            participantsFetched = true;
        }
    }

    /**
     * Replaces this tour's stored participant links with the current set. It runs only for a saved
     * tour whose set was loaded, or when force is true, because it first deletes every link row
     * for the tour and an unloaded set would erase them. Returns true when the set is empty or
     * StorageInterfaceImpl.onTransaction returns true, and false when skipped.
     */
    public boolean saveParticipants(boolean force) {
        if(getId() != null && (participantsFetched || force)) {
            new Delete().from(TourParticipants.class).where(String.format(Locale.getDefault(), "%s=?", TourParticipants.TOUR_SERVER_ID), getServerId()).execute();
            if(participants.size() == 0 || StorageInterfaceImpl.onTransaction(new Runnable() {
                @Override
                public void run() {
                    CollectionUtils.onIterator(participants.iterator(), new CollectionUtils.OnIteratorListener<User>() {
                        @Override
                        public boolean onIterator(Iterator<User> iterator, User object, int offset) {
                            // Each link row pairs this tour's server id with the user's server id;
                            // the table's unique pair with REPLACE keeps duplicates out.
                            new TourParticipants(getServerId(), object.getServerId()).save();
                            return false;
                        }
                    });
                }
            })) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the link rows for this tour and adds the WorkScheduleImpl each row gives through
     * onGroup to the set, again without clearing it first.
     */
    private void loadWorkSchedules(boolean reload) {
        if(getId() != null && (!workSchedulesFetched || reload)) {
            List<TourWorkSchedules> workSchedulesList = new Select()
                    .from(TourWorkSchedules.class)
                    .where(String.format(Locale.getDefault(), "%s=?", TourWorkSchedules.TOUR_SERVER_ID), getServerId())
                    .execute();
            workSchedules.addAll(CollectionUtils.groupBy(workSchedulesList));
            workSchedulesFetched = true;
        }
    }

    /**
     * Same gating and return rules as saveParticipants: with a saved tour and a loaded set, or
     * when forced, it deletes all schedule links for this tour and reinserts them from the set.
     */
    public boolean saveWorkSchedules(boolean force) {
        if(getId() != null && (workSchedulesFetched || force)) {
            new Delete().from(TourWorkSchedules.class).where(String.format(Locale.getDefault(), "%s=?", TourWorkSchedules.TOUR_SERVER_ID), getServerId()).execute();
            if(workSchedules.size() == 0 || StorageInterfaceImpl.onTransaction(new Runnable() {
                @Override
                public void run() {
                    CollectionUtils.onIterator(workSchedules.iterator(), new CollectionUtils.OnIteratorListener<WorkSchedule>() {
                        @Override
                        public boolean onIterator(Iterator<WorkSchedule> iterator, WorkSchedule object, int offset) {
                            if(object instanceof WorkScheduleImpl) {
                                WorkScheduleImpl workSchedule = (WorkScheduleImpl) object;
                                // The schedule is saved first so it has a row id before the link
                                // row stores a reference to it; entries that are not
                                // WorkScheduleImpl are neither saved nor linked.
                                workSchedule.save();
                                new TourWorkSchedules(getServerId(), workSchedule).save();
                            }
                            return false;
                        }
                    });
                }
            })) {
                return true;
            }
        }
        return false;
    }

}
