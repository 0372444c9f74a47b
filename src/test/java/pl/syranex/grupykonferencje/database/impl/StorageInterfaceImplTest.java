/*
 * Saves hand-built models through the app's StorageInterface and reads them back, checking that
 * dates, zones, locales, linked models and collections survive the round trip. Models come from
 * InstanceInterface and are stamped by synced with a server id, an updated time and a locale; set
 * wraps them, because each save call here takes a set. Beyond round trips, the tests cover
 * deletion marks, replacing a row by server id, reloading collections after loseAllFetched,
 * finding a day's duty on a tour that crosses a month end, and the lookup of top-level categories.
 */
package pl.syranex.grupykonferencje.database.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import pl.syranex.grupykonferencje.app.InstanceInterface;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.database.StorageInterface;
import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.models.Region;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.models.base.BaseModel;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;

/** The app's storage as ThisApplication sets it up, through StorageInterfaceImpl. */
@RunWith(RobolectricTestRunner.class)
public class StorageInterfaceImplTest {

    /**
     * Zone of the tour and event times, so the read-back checks also cover a zone other than UTC.
     */
    private static final DateTimeZone WARSAW = DateTimeZone.forID("Europe/Warsaw");

    private final InstanceInterface instances = ThisApplication.getInstance().getInstanceInterface();
    private final StorageInterface storage = ThisApplication.getInstance().getStorageInterface();

    /**
     * Stamps the server id, a fixed UTC updated instant and the pl-PL locale on a model, and
     * returns the same object so calls can be nested.
     */
    private static <T extends BaseModel> T synced(T model, String serverId) {
        model.setServerId(serverId);
        model.setUpdated(new DateTime(2027, 1, 10, 9, 0, DateTimeZone.UTC));
        model.setLocale(new Locale("pl", "PL"));
        return model;
    }

    /**
     * Turns varargs into a HashSet, the collection type the save calls here take.
     */
    private static <T> HashSet<T> set(T... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    private User user(String serverId, String firstName, String type) {
        User user = synced(instances.getUserInstance(), serverId);
        user.setFirstName(firstName);
        user.setType(type);
        return user;
    }

    /**
     * Each event runs two hours from its start and is named after its server id.
     */
    private Event event(String serverId, String tourServerId, DateTime starts) {
        Event event = synced(instances.getEventInstance(), serverId);
        event.setTourServerId(tourServerId);
        event.setName("Event " + serverId);
        event.setStarts(starts);
        event.setEnds(starts.plusHours(2));
        return event;
    }

    @Test
    public void tourWithItsHotelRegionPeopleScheduleAndEventsReadsBack() {
        Hotel hotel = synced(instances.getHotelInstance(), "h1");
        hotel.setName("Hotel Warszawa");
        hotel.setCity("Warszawa");
        hotel.getPictureUrls().add("http://127.0.0.1/files/hotel-1.png");
        Region region = synced(instances.getRegionInstance(), "t1");
        region.setAttractions("Stare Miasto");
        region.getPictureUrls().add("http://127.0.0.1/files/region-1.png");
        // The type "resident" is what the stored pilot's isResident later reports as true.
        User pilot = user("p1", "Maria", "resident");
        User participant = user("u1", "Anna", "participant");
        WorkSchedule duty = instances.getWorkScheduleInstance();
        duty.setDayNumber(1);
        duty.setStartsHour(8);
        duty.setEndsHour(10);
        Tour tour = synced(instances.getTourInstance(), "t1");
        tour.setName("Warszawa");
        tour.setStarts(new DateTime(2027, 7, 1, 10, 30, WARSAW));
        tour.setEnds(new DateTime(2027, 7, 8, 18, 0, WARSAW));
        tour.setHotel(hotel);
        tour.setRegion(region);
        tour.setPilot(pilot);
        tour.getParticipants().add(participant);
        tour.getWorkSchedules().add(duty);
        Category category = synced(instances.getCategoryInstance(), "c1");
        category.setName("Wycieczka");
        Event event = event("e1", "t1", new DateTime(2027, 7, 2, 9, 15, WARSAW));
        // A language-only locale on the event, against the tour's pl-PL, checks that no country
        // part is added on read.
        event.setLocale(new Locale("pl"));
        event.getCategories().add(category);
        event.getParticipants().add(participant);

        // && stops at the first save that returns false, so any failed save fails the assertion;
        // the order saves each referenced model before the models that point at it.
        assertTrue(storage.saveHotels(set(hotel)) && storage.saveRegion(set(region)) && storage.saveUsers(set(pilot, participant))
                && storage.saveTours(set(tour)) && storage.saveCategories(set(category)) && storage.saveEvents(set(event)));

        Tour stored = storage.getTourByServerId("t1");
        assertEquals("Warszawa", stored.getName());
        assertEquals(tour.getStarts(), stored.getStarts());
        // The updated instant reads back in UTC, as synced set it.
        assertEquals(new DateTime(2027, 1, 10, 9, 0, DateTimeZone.UTC), stored.getUpdated());
        assertEquals(new Locale("pl", "PL"), stored.getLocale());
        assertEquals(Collections.singleton("http://127.0.0.1/files/hotel-1.png"), stored.getHotel().getPictureUrls());
        assertEquals("Stare Miasto", stored.getRegion().getAttractions());
        assertTrue(stored.getPilot().isResident());
        // Participants are compared as sets, so their order in storage does not matter.
        assertEquals(set(participant), stored.getParticipants());
        WorkSchedule storedDuty = stored.getWorkSchedules().iterator().next();
        assertEquals(8, storedDuty.getStartsHour());
        Event storedEvent = storage.getEventsByTourServerId("t1").iterator().next();
        assertEquals(event.getStarts(), storedEvent.getStarts());
        assertEquals(new Locale("pl"), storedEvent.getLocale());
        assertEquals("Wycieczka", storedEvent.getCategories().iterator().next().getName());
        assertEquals(set(participant), storedEvent.getParticipants());
    }

    @Test
    public void eventsMarkedDeletedAreLeftOutOfTheTourAndLookups() {
        DateTime starts = new DateTime(2027, 7, 2, 9, 0, WARSAW);
        storage.saveEvents(set(event("e1", "t1", starts), event("e2", "t1", starts.plusDays(1)), event("e3", "t2", starts)));

        storage.setDeletedForEvents(Collections.singleton("e1"));

        // The deleted e1 drops out of the tour lookup and the id lookup, yet getEvents still
        // counts all three rows.
        assertEquals(Collections.singletonList("e2"), storage.getEventsByTourServerId("t1").stream().map(Event::getServerId).toList());
        assertNull(storage.getEventByServerId("e1"));
        assertEquals(3, storage.getEvents().size());

        storage.setDeletedForTourServerID();
        // After setDeletedForTourServerID, tour t2's lookup comes back empty as well.
        assertTrue(storage.getEventsByTourServerId("t2").isEmpty());
    }

    @Test
    public void savingAServerIdAgainReplacesTheRow() {
        Event first = event("e1", "t1", new DateTime(2027, 7, 2, 9, 0, WARSAW));
        storage.saveEvents(set(first));
        Event changed = event("e1", "t1", new DateTime(2027, 7, 3, 9, 0, WARSAW));
        changed.setName("Przeniesione");

        storage.saveEvents(set(changed));

        // A second save under e1 replaces the row rather than adding one, so the count stays at 1
        // and the new name wins.
        assertEquals(1, storage.getEvents().size());
        assertEquals("Przeniesione", storage.getEventByServerId("e1").getName());
    }

    @Test
    public void aReloadAfterLoseAllFetchedHoldsJustWhatIsStoredNow() {
        User anna = user("u1", "Anna", "participant");
        User piotr = user("u2", "Piotr", "participant");
        Region region = synced(instances.getRegionInstance(), "t1");
        region.getPictureUrls().addAll(set("http://127.0.0.1/files/region-1.png", "http://127.0.0.1/files/region-2.png"));
        Tour tour = synced(instances.getTourInstance(), "t1");
        tour.setStarts(new DateTime(2027, 7, 1, 10, 30, WARSAW));
        tour.setEnds(new DateTime(2027, 7, 8, 18, 0, WARSAW));
        tour.setRegion(region);
        tour.getParticipants().addAll(set(anna, piotr));
        Event event = event("e1", "t1", new DateTime(2027, 7, 2, 9, 15, WARSAW));
        event.getParticipants().addAll(set(anna, piotr));
        storage.saveUsers(set(anna, piotr));
        storage.saveRegion(set(region));
        storage.saveTours(set(tour));
        storage.saveEvents(set(event));
        Tour storedTour = storage.getTourByServerId("t1");
        Region storedRegion = storedTour.getRegion();
        Event storedEvent = storage.getEventByServerId("e1");
        // Reading the sizes first makes these objects hold their fetched collections before the
        // changes below.
        assertEquals(2, storedTour.getParticipants().size());
        assertEquals(2, storedRegion.getPictureUrls().size());
        assertEquals(2, storedEvent.getParticipants().size());

        // Each change is saved from a new object or a fresh read, so the earlier read objects keep
        // their old collections.
        Region refreshed = synced(instances.getRegionInstance(), "t1");
        refreshed.getPictureUrls().add("http://127.0.0.1/files/region-1.png");
        storage.saveRegion(set(refreshed));
        Tour changedTour = storage.getTourByServerId("t1");
        changedTour.getParticipants().remove(piotr);
        storage.saveTours(set(changedTour));
        Event changedEvent = storage.getEventByServerId("e1");
        changedEvent.getParticipants().remove(piotr);
        storage.saveEvents(set(changedEvent));
        // loseAllFetched drops what each earlier read had fetched, so the next getter reads
        // storage again and sees one participant and one picture.
        for (Object model : Arrays.asList(storedTour, storedRegion, storedEvent)) ((BaseModelImpl) model).loseAllFetched();

        assertEquals(set(anna), storedTour.getParticipants());
        assertEquals(set("http://127.0.0.1/files/region-1.png"), storedRegion.getPictureUrls());
        assertEquals(set(anna), storedEvent.getParticipants());
    }

    @Test
    public void dutyOfADayIsFoundOnTheTourLastDayInAnotherMonth() {
        WorkSchedule duty = instances.getWorkScheduleInstance();
        // The tour spans five calendar days across a month end, and the clock is set on its last
        // day, so today is day 5, the day number of this duty.
        duty.setDayNumber(5);
        Tour tour = instances.getTourInstance();
        tour.setStarts(new DateTime(2027, 3, 28, 10, 0, WARSAW));
        tour.setEnds(new DateTime(2027, 4, 1, 18, 0, WARSAW));
        tour.getWorkSchedules().add(duty);
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2027, 4, 1, 10, 0, WARSAW).getMillis());
        try {
            assertEquals(duty, tour.getWorkSchedulesForToDay(5));
        } finally {
            // Restores Joda's process-wide clock even when the assertion fails.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void topLevelCategoriesAreThoseWithoutParent() {
        Category top = synced(instances.getCategoryInstance(), "c1");
        Category emptyParent = synced(instances.getCategoryInstance(), "c2");
        // An empty parent id must count as no parent, the same as an unset one.
        emptyParent.setParentCategoryServerId("");
        Category child = synced(instances.getCategoryInstance(), "c3");
        child.setParentCategoryServerId("c1");
        storage.saveCategories(set(top, emptyParent, child));

        // A null lookup returns both the unset and the empty-parent categories, while a parent's
        // id returns just its child.
        assertEquals(set(top, emptyParent), storage.getCategoriesByParentCategoryServerId(null));
        assertEquals(set(child), storage.getCategoriesByParentCategoryServerId("c1"));
    }
}
