/*
 * Describes one program event of a tour: its times, place and coordinates, cost with a currency
 * code, cancelled and optional flags, kind, categories and participants. The event is tied to its
 * tour by the tour's server id. Sync fields come from BaseModel.
 */
package pl.syranex.grupykonferencje.models;

import android.location.Location;

import java.util.HashSet;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * One item of the tour's program. Events compare by start date.
 */
public interface Event extends BaseModel, Comparable<Event> {
    String getTourServerId();
    void setTourServerId(String tourServerId);
    /**
     * Rendezvous is a separate meeting time from starts and ends; all three are Joda DateTime
     * values that keep their own zone.
     */
    DateTime getRendezvous();
    void setRendezvous(DateTime rendezvous);
    DateTime getStarts();
    void setStarts(DateTime starts);
    DateTime getEnds();
    void setEnds(DateTime ends);
    double getCost();
    void setCost(double cost);
    String getName();
    void setName(String name);
    String getDescription();
    void setDescription(String description);
    String getPlace();
    void setPlace(String place);
    double getLatitude();
    void setLatitude(double latitude);
    double getLongitude();
    void setLongitude(double longitude);
    String getTransportInfo1();
    void setTransportInfo1(String transportInfo1);
    String getTransportInfo2();
    void setTransportInfo2(String transportInfo2);
    boolean isCancelled();
    void setCancelled(boolean cancelled);
    boolean isOptional();
    void setOptional(boolean optional);
    /**
     * For an Initial event, starts and ends are read as departure and arrival.
     */
    EventType getType();
    void setType(EventType type);
    String getCurrency();
    void setCurrency(String currency);
    /**
     * Both collections are HashSets, so they have no order; callers that need a list must sort
     * them themselves.
     */
    HashSet<Category> getCategories();
    HashSet<User> getParticipants();
    boolean hasCategory(Category category);
    boolean hasParticipant(User user);
    boolean hasAnyParticipants();
    boolean isFreeOfCharge();
    Location getLocation();
}
