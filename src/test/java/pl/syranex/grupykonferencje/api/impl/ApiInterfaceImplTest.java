package pl.syranex.grupykonferencje.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.syranex.grupykonferencje.TourServerRule.ANNA;
import static pl.syranex.grupykonferencje.TourServerRule.TOMASZ;
import static pl.syranex.grupykonferencje.TourServerRule.TOUR;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

import pl.syranex.grupykonferencje.TourServerRule;
import pl.syranex.grupykonferencje.api.ApiInterface;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.GetWeatherRequest;
import pl.syranex.grupykonferencje.api.requests.LoginRequest;
import pl.syranex.grupykonferencje.api.requests.PostWorkScheduleRequest;
import pl.syranex.grupykonferencje.api.responses.GetWeatherResponse;
import pl.syranex.grupykonferencje.api.responses.LoginResponse;
import pl.syranex.grupykonferencje.app.InstanceInterface;
import pl.syranex.grupykonferencje.app.ThisApplication;

/** The app's server calls, through ApiInterfaceImpl against the tour server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiInterfaceImplTest {

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    private final InstanceInterface instances = ThisApplication.getInstance().getInstanceInterface();

    private static ApiInterface api() {
        return ThisApplication.getInstance().getApiInterface();
    }

    /**
     * Builds and sends a login; a null password is how these tests log in a participant rather
     * than the pilot.
     */
    private ApiResult<LoginResponse> login(String tourId, String userId, String password) {
        LoginRequest request = instances.loginRequest();
        request.setTourServerId(tourId);
        request.setUserServerId(userId);
        request.setPassword(password);
        return api().login(request);
    }

    @Test
    public void userOutsideTheTourIsNotLoggedIn() {
        // TOMASZ is not part of TOUR, and the server answers the login with 404.
        ApiResult<LoginResponse> result = login(TOUR, TOMASZ, null);

        assertFalse(result.isSuccessful());
        assertEquals(404, result.getStatusCode());
    }

    @Test
    public void pilotOnlyCallWithoutTokenIsRefusedBeforeSending() {
        login(TOUR, ANNA, null);
        // A participant login leaves no pilot token; clearing the log after it means only the
        // work-schedule call could show up in it.
        tourServer.server().getReceived().clear();
        PostWorkScheduleRequest request = instances.postWorkScheduleRequest();
        request.setTourServerId(TOUR);
        request.setWorkSchedule(new LinkedList<>());

        // A 403 together with an empty log: the refusal comes from the client, and no request is
        // sent.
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
        // The six entries are also kept in storage under TOUR.
        assertEquals(6, ThisApplication.getInstance().getStorageInterface().getWeather(TOUR).size());
        tourServer.server().getReceived().clear();
        assertEquals(6, api().getWeather(request).getPayload().getList().size());
        // A repeat call still returns six entries, yet nothing reached the server.
        assertTrue(tourServer.server().getReceived().isEmpty());
    }
}
