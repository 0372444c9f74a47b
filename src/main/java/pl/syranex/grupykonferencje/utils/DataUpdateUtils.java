package pl.syranex.grupykonferencje.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.GetCategoriesRequest;
import pl.syranex.grupykonferencje.api.requests.GetEventRequest;
import pl.syranex.grupykonferencje.api.requests.GetEventsRequest;
import pl.syranex.grupykonferencje.api.requests.GetTourRequest;
import pl.syranex.grupykonferencje.api.responses.GetCategoriesResponse;
import pl.syranex.grupykonferencje.api.responses.GetCurrenciesResponse;
import pl.syranex.grupykonferencje.api.responses.GetEventResponse;
import pl.syranex.grupykonferencje.api.responses.GetEventsResponse;
import pl.syranex.grupykonferencje.api.responses.GetTourResponse;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.receivers.UpdateBroadcastReceiver;

/**
 * Static helpers that pull tour, event and category data from the API into local storage, then
 * announce what changed by posting UpdateEvent objects on the default EventBus. API results are
 * returned directly, so each method waits on its requests in the calling thread.
 */
public class DataUpdateUtils
{
    /////////////////////////////////////////////////////////////////////////////////////
    // private data
    private final static String TAG = DataUpdateUtils.class.getSimpleName();
    /**
     * Holds the event count fetched by the most recent pushUpdate that found any events. It stays
     * 0 until then and is read through getSizeBeforeUpdated.
     */
    private static int sizeBeforeUpdated = 0;

    /////////////////////////////////////////////////////////////////////////////////////
    // public methods

    public static void setUpdateAlarm(Context context)
    {
        // The first trigger is an absolute elapsed-realtime value, 10 minutes after boot, so on a
        // device that has been up longer the first broadcast comes almost at once.
        // ELAPSED_REALTIME does not wake the device. Calling this again with the same request code
        // and Intent replaces the alarm instead of adding a second one.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // set data update alarm
        // interval 10 min = 600000 msc
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 600000, 600000,
                PendingIntent.getBroadcast(context, 0, new Intent(context, UpdateBroadcastReceiver.class), 0));

        // if any tour is open, set associated alarms
        Tour tour = ThisApplication.getInstance().getCurrentTour();
        if (tour != null)
            ThisApplication.getInstance().getAlarmInterface().setAlarmFor(tour);
    }

    /**
     * Full sync right after login. It returns false if either argument is null or if any fetch or
     * save step fails. Steps that finished before the failure stay applied, so storage can hold a
     * partial set.
     */
    public static boolean loginUpdate(Tour tour, User user)
    {
        if (tour == null || user == null)
            return false;

        // A null lastUpdate asks for every event of the tour, not only the changed ones. A failed
        // download keeps the stored events.
        HashSet<Event> events = getAllApiEvents(tour, null);
        if (events == null)
            return false;

        // delete all events and add new ones
        deleteEvents(tour.getServerId());
        if (!ThisApplication.getInstance().getStorageInterface().saveEvents(events))
            return false;

        // events are saved to database correctly, save participants basing on each event
        CollectionUtils.onIterator(events.iterator(), new CollectionUtils.OnIteratorListener<Event>()
        {
            @Override
            @SuppressWarnings("SuspiciousMethodCalls")
            public boolean onIterator(Iterator<Event> iterator, Event item, int index)
            {
                // add event participants to users cache
                ThisApplication.getInstance().getStorageInterface().saveUsers(item.getParticipants());
                return false;
            }
        });

        // save categories
        GetCategoriesRequest getCategoriesRequest = ThisApplication.getInstance().getInstanceInterface().getCategoriesRequest();
        ApiResult<GetCategoriesResponse> getCategoriesResult = ThisApplication.getInstance().getApiInterface().getCategories(getCategoriesRequest);
        // A failed categories or currencies call aborts the whole login sync. In
        // scheduledEventsUpdate, a failed categories call is only skipped.
        if (!getCategoriesResult.isSuccessful())
            return false;

        if (!ThisApplication.getInstance().getStorageInterface().saveCategories(getCategoriesResult.getPayload().getList()))
            return false;

        // save currencies
        ThisApplication.getInstance().getInstanceInterface().getCurrencyRequest();
        ApiResult<GetCurrenciesResponse> getCurrenciesResult = ThisApplication.getInstance().getApiInterface().getCurrencies();
        if (!getCurrenciesResult.isSuccessful())
            return false;

        if (!ThisApplication.getInstance().getStorageInterface().saveCurrencies(getCurrenciesResult.getPayload().getList()))
            return false;

        // after receiving whole set of data, save them to device

        // save the tour
        if (!ThisApplication.getInstance().getStorageInterface().saveTours(CollectionUtils.toHashSet(tour)))
            return false;

        // set notifications for the tour
        ThisApplication.getInstance().getAlarmInterface().setAlarmFor(tour);

        // save tour hotel
        if (!ThisApplication.getInstance().getStorageInterface().saveHotels(CollectionUtils.toHashSet(tour.getHotel())))
            return false;

        // save tour region
        if (!ThisApplication.getInstance().getStorageInterface().saveRegion(CollectionUtils.toHashSet(tour.getRegion())))
            return false;

        // save pilot
        if (!ThisApplication.getInstance().getStorageInterface().saveUsers(CollectionUtils.toHashSet(tour.getPilot())))
            return false;

        // save participants
        if (!ThisApplication.getInstance().getStorageInterface().saveUsers(tour.getParticipants()))
            return false;

        // save current user
        if (!ThisApplication.getInstance().getStorageInterface().saveUsers(CollectionUtils.toHashSet(user)))
            return false;

        // download tour logo
        downloadTourLogo(tour);

        // done
        return true;
    }

    /**
     * Periodic refresh of the current tour and its events. It does nothing when there is no
     * current tour. All UpdateEvents from one pass share a single UUID, so subscribers can group
     * them.
     */
    public static void scheduledUpdate()
    {
        Tour currentTour = ThisApplication.getInstance().getCurrentTour();

        // no current tour
        if (currentTour == null)
            return;

        List<UpdateEvent> updates = new LinkedList<>();

        updates.addAll(scheduledTourUpdate(currentTour));
        updates.addAll(scheduledEventsUpdate(currentTour.getServerId()));

        // scheduledTourUpdate already resets settings whenever a remote tour arrives. Here the
        // reset runs again only when something was reported as changed.
        if (updates.size() > 0)
        {
            // data changed, reset settings and post event bus
            ThisApplication.getInstance().resetCurrentSettings();

            // generate update uuid
            final String updateUuid = UUID.randomUUID().toString();

            CollectionUtils.onIterator(updates.iterator(), new CollectionUtils.OnIteratorListener<UpdateEvent>()
            {
                @Override
                public boolean onIterator(Iterator<UpdateEvent> iterator, UpdateEvent item, int index)
                {
                    EventBus.getDefault().post(item.setUpdateUuid(updateUuid));
                    return false;
                }
            });
        }
    }

    /**
     * Same as scheduledUpdate, but it refreshes only the tour, hotel, pilot and region, not events
     * or categories.
     */
    public static void tourUpdate()
    {
        Tour currentTour = ThisApplication.getInstance().getCurrentTour();

        // no current tour
        if (currentTour == null)
            return;

        List<UpdateEvent> updates = new LinkedList<>();

        updates.addAll(scheduledTourUpdate(currentTour));

        if (updates.size() > 0)
        {
            // data changed, reset settings and post event bus
            ThisApplication.getInstance().resetCurrentSettings();

            // generate update uuid
            final String updateUuid = UUID.randomUUID().toString();

            CollectionUtils.onIterator(updates.iterator(), (iterator, item, index) ->
            {
                EventBus.getDefault().post(item.setUpdateUuid(updateUuid));
                return false;
            });
        }
    }

    /**
     * Handles a push about an event, and only the first id is used. It returns an empty set when
     * no id is given or that event cannot be fetched. It returns null when the event's tour has no
     * events on the server or they cannot be fetched. Otherwise it returns the fetched event.
     */
    public static HashSet<Event> pushUpdate(String... eventServerId)
    {
        if (eventServerId.length == 0)
            return new HashSet<>();

        HashSet<Event> downloadedEvent = getApiEvents(eventServerId[0]);

        if (downloadedEvent.size() == 0)
            return new HashSet<>();

        // The tour's full event list is downloaded page by page only to record its size in
        // sizeBeforeUpdated. These events are not stored here.
        HashSet<Event> events = getAllApiEvents(downloadedEvent.iterator().next().getTourServerId(), null);

        if (events == null || events.size() == 0)
            return null;

        sizeBeforeUpdated = events.size();

        Tour currentTour = ThisApplication.getInstance().getCurrentTour();

        List<UpdateEvent> updates = new LinkedList<>();

        // The tour refresh uses the app's current tour, and it returns nothing if there is none.
        // The events refresh uses the pushed event's tour.
        updates.addAll(scheduledTourUpdate(currentTour));
        updates.addAll(scheduledEventsUpdate(downloadedEvent.iterator().next().getTourServerId()));

        if (updates.size() > 0)
        {
            // data changed, reset settings and post event bus
            ThisApplication.getInstance().resetCurrentSettings();

            // generate update uuid
            final String updateUuid = UUID.randomUUID().toString();

            CollectionUtils.onIterator(updates.iterator(), new CollectionUtils.OnIteratorListener<UpdateEvent>()
            {
                @Override
                public boolean onIterator(Iterator<UpdateEvent> iterator, UpdateEvent item, int index)
                {
                    EventBus.getDefault().post(item.setUpdateUuid(updateUuid));
                    return false;
                }
            });
        }

        return downloadedEvent;
    }

    public static int getSizeBeforeUpdated()
    {
        return sizeBeforeUpdated;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // private methods

    private static void deleteEvents(String tourServerId)
    {
        ThisApplication.getInstance().getStorageInterface().setDeletedForTourServerID();
    }

    private static void deleteEvent(HashSet<Event> event)
    {
        Collection<String> list = new ArrayList<>();
        for(Event e : event)
        {
            list.add(e.getServerId());
        }

        ThisApplication.getInstance().getStorageInterface().setDeletedForEvents(list);
    }

    /**
     * Returns the newest updated timestamp among the stored events of the tour. It returns null
     * when none are stored, which makes the next fetch request all events. The list is sorted
     * ascending and the last element is taken.
     */
    private static DateTime getEventsLastUpdateDate(String tourServerId)
    {
        List<Event> localEvents = new LinkedList<>(ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(tourServerId));
        Collections.sort(localEvents, new Comparator<Event>()
        {
            @Override
            public int compare(Event event, Event event1)
            {
                return event.getUpdated().compareTo(event1.getUpdated());
            }
        });

        return localEvents.size() > 0 ? localEvents.get(localEvents.size() - 1).getUpdated() : null;
    }

    private static void downloadTourLogo(Tour tour)
    {
        if (tour == null)
            return;

        // download tour logo
        FileUtils.downloadFile(tour.getOrganizerLogoUrl(), FileUtils.getTourLogoFile(tour), new TourLogoUpdatedEvent());
    }

    /**
     * A null tour yields an empty set without any API call.
     */
    private static HashSet<Event> getAllApiEvents(Tour tour, DateTime lastUpdate)
    {
        if (tour == null)
            return new HashSet<>();

        return getAllApiEvents(tour.getServerId(), lastUpdate);
    }

    /**
     * Pages through the events endpoint 10 items at a time from page 1, until a page is empty or a
     * call fails. A failed call, on any page, gives null, so a partial list is never taken for a
     * complete one. Example: 23 events take pages 1 to 3 (10, 10 and 3 items), then the empty
     * page 4 ends the loop, for four requests in all.
     */
    private static HashSet<Event> getAllApiEvents(String tourServerId, DateTime lastUpdate)
    {
        GetEventsRequest getEventsRequest = ThisApplication.getInstance().getInstanceInterface().getEventsRequest();
        getEventsRequest.setTourServerId(tourServerId);
        getEventsRequest.setUpdated(lastUpdate);
        getEventsRequest.setItemsPerPage(10);
        getEventsRequest.setPage(1);

        // download events if available
        HashSet<Event> events = new HashSet<>();

        do
        {
            ApiResult<GetEventsResponse> getEventsResult = ThisApplication.getInstance().getApiInterface().getEvents(getEventsRequest);

            if (getEventsResult.isSuccessful() && getEventsResult.getPayload().getList().size() > 0)
            {
                events.addAll(getEventsResult.getPayload().getList());
                getEventsRequest.setPage(getEventsRequest.getPage() + 1);
            }
            else if (getEventsResult.isSuccessful())
                break;
            else
                return null;
        }
        while (true);

        return events;
    }

    /**
     * Each non-null id is fetched separately. Failed or empty responses are dropped, so the set
     * can be smaller than the number of ids.
     */
    private static HashSet<Event> getApiEvents(String... eventServerId)
    {
        HashSet<Event> eventItems = new HashSet<>();

        for (int i = 0; i < eventServerId.length; i++)
        {
            if (eventServerId[i] != null)
            {
                GetEventRequest getEventRequest = ThisApplication.getInstance().getInstanceInterface().getEventRequest();
                getEventRequest.setEventServerId(eventServerId[i]);

                ApiResult<GetEventResponse> response = ThisApplication.getInstance().getApiInterface().getEvent(getEventRequest);
                if (response.isSuccessful() && response.getPayload().getEvent() != null)
                    eventItems.add(response.getPayload().getEvent());
            }
        }

        return eventItems;
    }

    /**
     * lastUpdate limits the download to events changed since the newest stored one. Any non-empty
     * result marks the stored copies of those events deleted before the downloaded ones are saved.
     * Categories are fetched on every pass, and CategoryUpdatedEvent is reported whenever a
     * non-empty list saves, even if its contents are unchanged.
     */
    private static List<UpdateEvent> scheduledEventsUpdate(String tourServerId)
    {
        List<UpdateEvent> updateEvents = new LinkedList<>();

        // download
        HashSet<Event> events = getAllApiEvents(tourServerId, getEventsLastUpdateDate(tourServerId));
        if (events != null && events.size() > 0)
        {
            // events to updated, delete last ones and apply the new ones
            deleteEvent(events);
            ThisApplication.getInstance().getStorageInterface().saveEvents(events);

            // save participants basing on each event
            CollectionUtils.onIterator(events.iterator(), new CollectionUtils.OnIteratorListener<Event>()
            {
                @Override
                @SuppressWarnings("SuspiciousMethodCalls")
                public boolean onIterator(Iterator<Event> iterator, Event item, int index)
                {
                    // add event participants to users cache
                    ThisApplication.getInstance().getStorageInterface().saveUsers(item.getParticipants());
                    return false;
                }
            });

            // event updated
            updateEvents.add(new EventUpdatedEvent());
        }

        // download categories
        GetCategoriesRequest getCategoriesRequest = ThisApplication.getInstance().getInstanceInterface().getCategoriesRequest();
        ApiResult<GetCategoriesResponse> getCategoriesResult = ThisApplication.getInstance().getApiInterface().getCategories(getCategoriesRequest);
        if (getCategoriesResult.isSuccessful() && getCategoriesResult.getPayload().getList().size() > 0)
        {
            if (ThisApplication.getInstance().getStorageInterface().saveCategories(getCategoriesResult.getPayload().getList()))
            {
                // category updated
                updateEvents.add(new CategoryUpdatedEvent());
            }
        }

        return updateEvents;
    }

    /**
     * Each part is saved and reported only when its remote timestamp is strictly newer than the
     * local one. Equal times count as unchanged, and the save must also succeed. A failed call or
     * a null remote tour yields an empty list.
     */
    private static List<UpdateEvent> scheduledTourUpdate(Tour localTour)
    {
        // no tour passed in parameters, this is invalid case
        if (localTour == null)
            return new ArrayList<>();

        List<UpdateEvent> updates = new LinkedList<>();
        GetTourRequest getTourRequest = ThisApplication.getInstance().getInstanceInterface().getTourRequest();
        getTourRequest.setTourServerId(localTour.getServerId());

        ApiResult<GetTourResponse> getTourResult = ThisApplication.getInstance().getApiInterface().getTour(getTourRequest);
        if (getTourResult.isSuccessful())
        {
            // API request successfully passed

            Tour remoteTour = getTourResult.getPayload().getTour();
            if (remoteTour != null)
            {
                // reset settings cause they may be invalid now
                ThisApplication.getInstance().resetCurrentSettings();

                // decide to save the tour if updated date is after last write
                if (remoteTour.getUpdated().isAfter(localTour.getUpdated()))
                {
                    if (ThisApplication.getInstance().getStorageInterface().saveTours(CollectionUtils.toHashSet(remoteTour)))
                    {
                        // update participants cache based on tour
                        ThisApplication.getInstance().getStorageInterface().saveUsers(remoteTour.getParticipants());

                        // set alarm for the tour
                        ThisApplication.getInstance().getAlarmInterface().setAlarmFor(remoteTour);

                        // tour saved, download new logo
                        downloadTourLogo(remoteTour);

                        updates.add(new TourUpdatedEvent());
                    }
                }

                // Hotel, pilot and region are compared independently of the tour, so each can be
                // reported without a TourUpdatedEvent. A null remote timestamp skips that part.
                if (remoteTour.getHotel().getUpdated() != null && remoteTour.getHotel().getUpdated().isAfter(localTour.getHotel().getUpdated()))
                {
                    if (ThisApplication.getInstance().getStorageInterface().saveHotels(CollectionUtils.toHashSet(remoteTour.getHotel())))
                    {
                        updates.add(new HotelUpdatedEvent());
                    }
                }

                if (remoteTour.getPilot().getUpdated() != null && remoteTour.getPilot().getUpdated().isAfter(localTour.getPilot().getUpdated()))
                {
                    if (ThisApplication.getInstance().getStorageInterface().saveUsers(CollectionUtils.toHashSet(remoteTour.getPilot())))
                    {
                        updates.add(new PilotUpdatedEvent());
                    }
                }

                if (remoteTour.getRegion().getUpdated() != null && remoteTour.getRegion().getUpdated().isAfter(localTour.getRegion().getUpdated()))
                {
                    if (ThisApplication.getInstance().getStorageInterface().saveRegion(CollectionUtils.toHashSet(remoteTour.getRegion())))
                    {
                        updates.add(new RegionUpdateEvent());
                    }
                }
            }
        }

        return updates;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // public classes

    public interface OnUpdateEventSubscriber
    {
        void onUpdateEvent(UpdateEvent event);
    }

    /**
     * Base of all posted update notifications. updateUuid stays null unless an update pass sets
     * it. The TourLogoUpdatedEvent posted by FileUtils never gets one.
     */
    public abstract static class UpdateEvent
    {
        private String updateUuid;

        /**
         * Returns this so the call can be chained straight into EventBus.post.
         */
        protected UpdateEvent setUpdateUuid(String uuid)
        {
            updateUuid = uuid;
            return this;
        }

        public String getUpdateUuid()
        {
            return updateUuid;
        }
    }

    public static class TourUpdatedEvent extends UpdateEvent { }
    public static class TourLogoUpdatedEvent extends UpdateEvent { }
    public static class HotelUpdatedEvent extends UpdateEvent { }
    public static class PilotUpdatedEvent extends UpdateEvent { }
    public static class EventUpdatedEvent extends UpdateEvent { }
    public static class CategoryUpdatedEvent extends UpdateEvent { }
    public static class RegionUpdateEvent extends UpdateEvent { }
}
