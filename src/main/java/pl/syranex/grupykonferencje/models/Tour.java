/*
 * Describes a tour and links the other models: the hotel, region and pilot are single objects,
 * while the participants and work schedules are sets. Start and end dates back hasStarted and
 * hasEnded.
 */
package pl.syranex.grupykonferencje.models;

import java.util.HashSet;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * A tour with its hotel, region, pilot, participants and the pilot's duty hours.
 */
public interface Tour extends BaseModel {
    String getName();
    String setName(String name);
    String getOrganizer();
    void setOrganizer(String organizer);
    String getOrganizerLogoUrl();
    void setOrganizerLogoUrl(String logoUrl);
    DateTime getStarts();
    void setStarts(DateTime starts);
    DateTime getEnds();
    void setEnds(DateTime ends);
    Hotel getHotel();
    void setHotel(Hotel hotel);
    User getPilot();
    void setPilot(User pilot);
    Region getRegion();
    void setRegion(Region region);
    HashSet<User> getParticipants();
    HashSet<WorkSchedule> getWorkSchedules();
    /**
     * The overload without a day number picks today's schedule, and the other takes a tour day
     * number, where day 1 is the start day.
     */
    WorkSchedule getWorkSchedulesForToDay();
    WorkSchedule getWorkSchedulesForToDay(int dayNumber);
    /**
     * Participants are a HashSet, so this membership test depends on User's equals and hashCode.
     */
    boolean hasParticipant(User participant);
    boolean hasAnyParticipants();
    boolean hasStarted();
    boolean hasEnded();
}
