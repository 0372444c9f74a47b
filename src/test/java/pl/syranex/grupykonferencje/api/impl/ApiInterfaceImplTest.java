package pl.syranex.grupykonferencje.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.syranex.grupykonferencje.TourServerRule.ANNA;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT_PASSWORD;
import static pl.syranex.grupykonferencje.TourServerRule.TOMASZ;
import static pl.syranex.grupykonferencje.TourServerRule.TOUR;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;

import pl.syranex.grupykonferencje.TourServerRule;
import pl.syranex.grupykonferencje.api.ApiInterface;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.GetDocumentsRequest;
import pl.syranex.grupykonferencje.api.requests.GetEventsRequest;
import pl.syranex.grupykonferencje.api.requests.GetWeatherRequest;
import pl.syranex.grupykonferencje.api.requests.LoginRequest;
import pl.syranex.grupykonferencje.api.requests.PostEventsRequest;
import pl.syranex.grupykonferencje.api.requests.PostWorkScheduleRequest;
import pl.syranex.grupykonferencje.api.responses.GetEventsResponse;
import pl.syranex.grupykonferencje.api.responses.GetWeatherResponse;
import pl.syranex.grupykonferencje.api.responses.LoginResponse;
import pl.syranex.grupykonferencje.api.responses.UuidPair;
import pl.syranex.grupykonferencje.app.InstanceInterface;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.EventType;

/** The app's server calls, through ApiInterfaceImpl against the tour server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiInterfaceImplTest {

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    private final InstanceInterface instances = ThisApplication.getInstance().getInstanceInterface();

    private static ApiInterface api() {
        return ThisApplication.getInstance().getApiInterface();
    }

    private ApiResult<LoginResponse> login(String tourId, String userId, String password) {
        LoginRequest request = instances.loginRequest();
        request.setTourServerId(tourId);
        request.setUserServerId(userId);
        request.setPassword(password);
        return api().login(request);
    }

    private ApiResult<GetEventsResponse> eventsPage(int page) {
        GetEventsRequest request = instances.getEventsRequest();
        request.setTourServerId(TOUR);
        request.setPage(page);
        request.setItemsPerPage(3);
        return api().getEvents(request);
    }

    @Test
    public void participantLogsInWithTourHotelAndDevice() {
        ApiResult<LoginResponse> result = login(TOUR, ANNA, null);

        assertTrue(result.isSuccessful());
        assertEquals("Anna", result.getPayload().getUser().getFirstName());
        assertEquals("Hotel Atlântico", result.getPayload().getTour().getHotel().getName());
        assertEquals("", ThisApplication.getInstance().getIdentityInterface().getPilotToken());
        assertEquals(1, tourServer.server().getDevices(TOUR).size());
    }

    @Test
    public void pilotIsRefusedWithoutPasswordAndLogsInWithIt() {
        ApiResult<LoginResponse> refused = login(TOUR, PILOT, "");
        assertEquals(403, refused.getStatusCode());
        assertEquals("Jan", refused.getPayload().getUser().getFirstName());
        assertEquals(TOUR, refused.getPayload().getTour().getServerId());

        ApiResult<LoginResponse> result = login(TOUR, PILOT, PILOT_PASSWORD);
        assertTrue(result.isSuccessful());
        assertFalse(ThisApplication.getInstance().getIdentityInterface().getPilotToken().isEmpty());
    }

    @Test
    public void userOutsideTheTourIsNotLoggedIn() {
        ApiResult<LoginResponse> result = login(TOUR, TOMASZ, null);

        assertFalse(result.isSuccessful());
        assertEquals(404, result.getStatusCode());
    }

    @Test
    public void eventsComeInPagesEndingWithAnEmptyOne() {
        assertEquals(3, eventsPage(1).getPayload().getList().size());
        assertEquals(8, eventsPage(1).getPayload().getTotal());
        assertEquals(2, eventsPage(3).getPayload().getList().size());
        assertTrue(eventsPage(4).isSuccessful());
        assertTrue(eventsPage(4).getPayload().getList().isEmpty());
    }

    @Test
    public void postedNewEventGetsItsServerIdForItsUuid() {
        login(TOUR, PILOT, PILOT_PASSWORD);
        Event event = instances.getEventInstance();
        event.setUuid("nowe-wydarzenie-1");
        event.setTourServerId(TOUR);
        event.setName("Kolacja pożegnalna");
        event.setStarts(new DateTime(DateTimeZone.forID("Atlantic/Madeira")).plusDays(1));
        event.setEnds(event.getStarts().plusHours(2));
        event.setType(EventType.Normal);
        PostEventsRequest request = instances.postEventsRequest();
        request.setEvents(new HashSet<>(Collections.singleton(event)));

        UuidPair pair = api().postEvents(request).getPayload().getList().iterator().next();

        assertEquals("nowe-wydarzenie-1", pair.getUuid());
        assertTrue(pair.getErrors().isEmpty());
        assertEquals(9, eventsPage(4).getPayload().getTotal());
    }

    @Test
    public void pilotOnlyCallWithoutTokenIsRefusedBeforeSending() {
        login(TOUR, ANNA, null);
        tourServer.server().getReceived().clear();
        PostWorkScheduleRequest request = instances.postWorkScheduleRequest();
        request.setTourServerId(TOUR);
        request.setWorkSchedule(new LinkedList<>());

        assertEquals(403, api().postWorkSchedule(request).getStatusCode());
        assertTrue(tourServer.server().getReceived().isEmpty());
    }

    @Test
    public void weatherComesFromTheNearestPlaceAndIsKeptForTheTour() {
        GetWeatherRequest request = instances.getWeatherRequest();
        request.setTourServerId(TOUR);
        request.setLatitude(32.6);
        request.setLongitude(-16.9);

        ApiResult<GetWeatherResponse> result = api().getWeather(request);

        assertEquals(6, result.getPayload().getList().size());
        assertEquals(6, ThisApplication.getInstance().getStorageInterface().getWeather(TOUR).size());
        tourServer.server().getReceived().clear();
        assertEquals(6, api().getWeather(request).getPayload().getList().size());
        assertTrue(tourServer.server().getReceived().isEmpty());
    }

    @Test
    public void documentsAreLinksOnTheServer() {
        GetDocumentsRequest request = instances.getDocumentsRequest();
        request.setTourServerId(TOUR);

        String terms = api().getDocuments(request).getPayload().getDocuments().getParticipationTerms();

        assertEquals(tourServer.server().getBaseUrl() + "/files/warunki-uczestnictwa.html", terms);
        assertEquals(terms, ThisApplication.getInstance().getStorageInterface().getDocuments().getParticipationTerms());
    }
}
