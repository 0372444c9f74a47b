/*
 * Converts an event record parsed from the server into the app's Event model, created by the
 * application's instance factory. Plain fields are copied with null-safe defaults. Nested dates,
 * location, users and categories are converted through their own DAL types. BaseDAL's setOnBase is
 * applied last.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import java.util.Iterator;
import java.util.List;

import pl.syranex.grupykonferencje.api.impl.dal.base.BaseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.DateDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.LocationDAL;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.EventType;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

public class EventDAL extends BaseDAL {
    public String currencySymbol;
    public String name;
    public String transportInfo1;
    public String transportInfo2;
    public String tourId;
    public String description;
    public boolean cancelled;
    public Double price;
    public DateDAL endDate;
    public DateDAL startDate;
    public DateDAL meetingDate;
    public LocationDAL location;
    public List<UserDAL> users;
    public boolean optional;
    public String place;
    public int eventType;
    public List<CategoryDAL> categories;
    public String guid;
    public String lastLevelCategoryId;

    public Event getImpl() {
        final Event i = ThisApplication.getInstance().getInstanceInterface().getEventInstance();

        // The currency symbol is stored as the model's currency.
        i.setCurrency(currencySymbol);
        i.setName(name);
        i.setTransportInfo1(transportInfo1);
        i.setTransportInfo2(transportInfo2);
        i.setTourServerId(tourId);
        i.setDescription(description);
        i.setCancelled(cancelled);
        // Null, zero or negative prices all become 0.0; for example -5.0 gives 0.0, while 12.5
        // stays 12.5.
        i.setCost(price != null && price > 0 ? price : 0d);
        // A missing date stays null on the model rather than getting a default.
        i.setEnds(endDate != null ? endDate.getDateTime() : null);
        i.setStarts(startDate != null ? startDate.getDateTime() : null);
        i.setRendezvous(meetingDate != null ? meetingDate.getDateTime() : null);
        // Without a location the model's latitude and longitude are not set here.
        if (location != null) {
            i.setLatitude(location.latitude);
            i.setLongitude(location.longitude);
        }
        i.setOptional(optional);
        i.setPlace(place);
        // The numeric id is turned into an EventType by EventType.fromId.
        i.setType(EventType.fromId(eventType));

        // Each user record is converted and appended to the model's own participant list; a null
        // or empty list adds nothing.
        if (users != null && users.size() > 0) {
            CollectionUtils.onIterator(users.iterator(), new CollectionUtils.OnIteratorListener<UserDAL>() {
                @Override
                public boolean onIterator(Iterator<UserDAL> iter, UserDAL obj, int index) {
                    i.getParticipants().add(obj.getImpl());
                    return false;
                }
            });
        }

        // Categories follow the same pattern, each converted through CategoryDAL.getImpl and
        // appended in list order.
        if (categories != null && categories.size() > 0) {
            CollectionUtils.onIterator(categories.iterator(), new CollectionUtils.OnIteratorListener<CategoryDAL>() {
                @Override
                public boolean onIterator(Iterator<CategoryDAL> iter, CategoryDAL obj, int index) {
                    i.getCategories().add(obj.getImpl());
                    return false;
                }
            });
        }

        // Base fields are applied after all event-specific ones.
        setOnBase(i);

        return i;
    }
}
