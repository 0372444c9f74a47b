/*
 * Implements the app's API interface over HTTP with Retrofit and Gson. Each public method checks
 * its request, runs one or more synchronous calls through one of three Retrofit service
 * interfaces, and maps the JSON reply onto the app's model objects inside an ApiResultImpl.
 * Replies from the main and documents services arrive in a ResponseDAL envelope, and
 * responseSuccessful checks it before any payload is read. Login and tour loading chain a second
 * hotel call onto the first. Weather and documents are served from local storage and refreshed
 * from the network at most every two hours, with the last fetch time kept in preferences. Tokens,
 * preferences and storage all come from the ThisApplication singleton, so it must be set up before
 * any method here runs.
 */
package pl.syranex.grupykonferencje.api.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import pl.syranex.grupykonferencje.api.ApiInterface;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.impl.dal.CategoryDAL;
import pl.syranex.grupykonferencje.api.impl.dal.CurrenciesDAL;
import pl.syranex.grupykonferencje.api.impl.dal.CurrenciesListDAL;
import pl.syranex.grupykonferencje.api.impl.dal.EventDAL;
import pl.syranex.grupykonferencje.api.impl.dal.GetDocumentsResponseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.HotelDAL;
import pl.syranex.grupykonferencje.api.impl.dal.LogDAL;
import pl.syranex.grupykonferencje.api.impl.dal.TourDAL;
import pl.syranex.grupykonferencje.api.impl.dal.UserDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.DateDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.DeviceIdDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.LocationDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.LoginRequestDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.LoginResponseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.ResponseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.UuidPairDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.WorkScheduleDAL;
import pl.syranex.grupykonferencje.api.impl.dal.weather.GetWeatherResponseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.weather.GetWeatherResponseItemDAL;
import pl.syranex.grupykonferencje.api.impl.responses.AddDeviceResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.EventParticipantResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetCategoriesResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetCurrenciesResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetDocumentsResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetEventResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetEventsResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetHotelResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetListResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetTourResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetUserResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.GetWeatherResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.LogResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.LoginResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.PostEventsResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.PostUserResponseImpl;
import pl.syranex.grupykonferencje.api.impl.responses.PostWorkScheduleResponseImpl;
import pl.syranex.grupykonferencje.api.requests.AddDeviceRequest;
import pl.syranex.grupykonferencje.api.requests.EventParticipantRequest;
import pl.syranex.grupykonferencje.api.requests.GetCategoriesRequest;
import pl.syranex.grupykonferencje.api.requests.GetDocumentsRequest;
import pl.syranex.grupykonferencje.api.requests.GetEventRequest;
import pl.syranex.grupykonferencje.api.requests.GetEventsRequest;
import pl.syranex.grupykonferencje.api.requests.GetHotelRequest;
import pl.syranex.grupykonferencje.api.requests.GetTourRequest;
import pl.syranex.grupykonferencje.api.requests.GetUserRequest;
import pl.syranex.grupykonferencje.api.requests.GetWeatherRequest;
import pl.syranex.grupykonferencje.api.requests.LogRequest;
import pl.syranex.grupykonferencje.api.requests.LoginRequest;
import pl.syranex.grupykonferencje.api.requests.PostEventsRequest;
import pl.syranex.grupykonferencje.api.requests.PostUserRequest;
import pl.syranex.grupykonferencje.api.requests.PostWorkScheduleRequest;
import pl.syranex.grupykonferencje.api.responses.AddDeviceResponse;
import pl.syranex.grupykonferencje.api.responses.EventParticipantResponse;
import pl.syranex.grupykonferencje.api.responses.GetCategoriesResponse;
import pl.syranex.grupykonferencje.api.responses.GetCurrenciesResponse;
import pl.syranex.grupykonferencje.api.responses.GetDocumentsResponse;
import pl.syranex.grupykonferencje.api.responses.GetEventResponse;
import pl.syranex.grupykonferencje.api.responses.GetEventsResponse;
import pl.syranex.grupykonferencje.api.responses.GetHotelResponse;
import pl.syranex.grupykonferencje.api.responses.GetTourResponse;
import pl.syranex.grupykonferencje.api.responses.GetUserResponse;
import pl.syranex.grupykonferencje.api.responses.GetWeatherResponse;
import pl.syranex.grupykonferencje.api.responses.LogResponse;
import pl.syranex.grupykonferencje.api.responses.LoginResponse;
import pl.syranex.grupykonferencje.api.responses.PostEventsResponse;
import pl.syranex.grupykonferencje.api.responses.PostUserResponse;
import pl.syranex.grupykonferencje.api.responses.PostWorkScheduleResponse;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Documents;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.Weather;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.preferences.PreferencesInterface;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every public method blocks the calling thread, because each call uses execute() rather than
 * enqueue(). Most of them return 400 when a required id is empty, return 403 when a pilot token is
 * needed but none is stored, and turn an IOException into a result built from the exception
 * instead of throwing it.
 */
public class ApiInterfaceImpl implements ApiInterface {

    private static final String TAG = "ApiInterfaceImpl";

    /**
     * Proxy for the main backend, whose client adds the identity headers to every request.
     */
    private MainApi mainApi;
    /**
     * Proxy for the weather forecast service, built on Retrofit's default client, so the custom
     * headers are not sent there.
     */
    private WeatherApi weatherApi;
    /**
     * Proxy for the documents endpoint, which uses the same host as the main service but a shorter
     * base path, and also has no header interceptor.
     */
    private DocumentsApi documentsApi;

    public ApiInterfaceImpl() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The interceptor reads the API token again for each request, so a token changed after
        // construction is still sent. The header() calls replace any value of the same name, and
        // method and body are copied so that POST bodies survive the rebuild.
        builder.addInterceptor(chain -> {
            Request original = chain.request();

            Request request = original.newBuilder()

                    .header("User-Agent", "GiK Android prod release 1.8 (10)")
                    .header("MobileToken", ThisApplication.getInstance().getIdentityInterface().getApiToken())
                    .header("Content-Type", "application/json")
                    .method(original.method(), original.body())

                    .build();

            return chain.proceed(request);
        });

        // Base URLs end in "/", which Retrofit requires; the relative paths in MainApi are
        // resolved against this one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl("https://gik.example/gik.api/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())

                .build();
        // Retrofit builds the MainApi implementation from the annotations on the interface.
        mainApi = retrofit.create(MainApi.class);


        // Only the base URL differs from the main builder, so a server_url preference also moves
        // the weather host.
        Retrofit retrofitWeather = new Retrofit.Builder()
                .baseUrl(serverUrl("https://api.openweathermap.org/data/2.5/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        weatherApi = retrofitWeather.create(WeatherApi.class);

        // The documents base URL has one path segment less than the main URL, so "documents"
        // resolves directly under it.
        Retrofit retrofitDocuments = new Retrofit.Builder()
                .baseUrl(serverUrl("https://gik.example/gik.api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        documentsApi = retrofitDocuments.create(DocumentsApi.class);
    }

    /**
     * The default URL, moved to the host of the server_url setting when one is set.
     */
    private static String serverUrl(String defaultUrl) {
        // The preference is read once per base URL, and only here in the constructor, so a later
        // change takes effect only when a new ApiInterfaceImpl is built.
        String server = ThisApplication.getInstance().getPreferencesInterface().getPreference(PreferencesInterface.SERVER_URL, String.class, null);
        if (TextUtils.isEmpty(server)) {
            return defaultUrl;
        }
        // HttpUrl.get throws IllegalArgumentException for a string it cannot parse, so a malformed
        // preference makes the constructor fail.
        HttpUrl serverUrl = HttpUrl.get(server);
        return HttpUrl.get(defaultUrl).newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build().toString();
    }

    @Override
    public ApiResult<LoginResponse> login(LoginRequest request) {
        final LoginResponse response = new LoginResponseImpl();
        // Both ids are path segments of the login URL, so without them no request is sent.
        if (TextUtils.isEmpty(request.getTourServerId()) || TextUtils.isEmpty(request.getUserServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }

        Response<ResponseDAL<LoginResponseDAL>> dalResponse;

        try {
            // The device id is sent as a header, and the locale is sent as a path segment in
            // language-country form.
            dalResponse = mainApi.login(ThisApplication.getInstance().getIdentityInterface().getDeviceId(), request.getTourServerId(),
                                      request.getUserServerId(), localeString(request.getLocale()), new LoginRequestDAL(request.getPassword()))
                                     .execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // Both HTTP success and a valid envelope are needed; a 200 reply with a non-empty message
        // still counts as a failure.
        if (dalResponse.isSuccessful() && responseSuccessful(dalResponse.body(), true)) {
            // The tour and user are filled in before the hotel call, so the caller gets them even
            // if the hotel step fails.
            setLoginResponse(dalResponse.body(), response);

            //load hotel
            Response<ResponseDAL<HotelDAL>> dalHotelResponse;
            try {
                // The hotel id comes from the tour in the login payload, so the hotel is only
                // requested after a successful login.
                dalHotelResponse = mainApi.getHotel(dalResponse.body().payload.tour.hotelId, localeString(request.getLocale()))
                                          .execute();

            } catch (IOException e) {
                return new ApiResultImpl<>(e);
            }

            // Only on this branch is the pilot token stored and the device registered.
            if (dalHotelResponse.isSuccessful() && responseSuccessful(dalHotelResponse.body(), true)) {
                Hotel hotel = dalHotelResponse.body().payload.getImpl();
                hotel.setServerId(dalResponse.body().payload.tour.hotelId);
                response.getTour().setHotel(hotel);
                // The pilot token is stored in the identity store, where postUser, postEvents and
                // postWorkSchedule later read it for their PilotToken header.
                String pilotToken = dalResponse.body().payload.pilotToken;
                ThisApplication.getInstance().getIdentityInterface().setPilotToken(pilotToken);

                // The device id is passed as the firebase token, together with the tour just
                // loaded.
                AddDeviceRequest addDeviceRequest = ThisApplication.getInstance().getInstanceInterface().addDeviceRequest();
                addDeviceRequest.setFirebaseToken(ThisApplication.getInstance().getIdentityInterface().getDeviceId());
                addDeviceRequest.setTourServerId(response.getTour().getServerId());

                // The result of addDevice is ignored, so a failed registration does not fail the
                // login.
                addDevice(addDeviceRequest);

                return new ApiResultImpl<>(true, 200, response);
            }
            // The login itself succeeded but the hotel failed. The hotel's HTTP code is returned,
            // with the tour and user already set on the response.
            return new ApiResultImpl<>(false, dalHotelResponse.code(), response);
        } else {

            // On an HTTP error the body may still hold an envelope of the same shape. It is parsed
            // here so that tour and user data can be returned alongside the error code.
            Type type = new TypeToken<ResponseDAL<LoginResponseDAL>>() {
            }.getType();

            // errorBody() is null only when the call succeeded at HTTP level but the envelope
            // check failed; in that case nothing is parsed and just the code is returned.
            if (dalResponse.errorBody() != null) {
                try {
                    Reader is = dalResponse.errorBody().charStream();
                    Gson gson = new Gson();
                    ResponseDAL<LoginResponseDAL> r = gson.fromJson(is, type);
                    // If the error body is not JSON or lacks a payload, this step is skipped or
                    // the exception is caught, and the response stays empty.
                    if (responseSuccessful(r, true)) {
                        setLoginResponse(r, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The result is always unsuccessful here, even when the error body filled in tour and
            // user.
            return new ApiResultImpl<>(false, dalResponse.code(), response);
        }
    }

    /**
     * This assumes the payload holds both a tour and a user. A payload missing either one throws a
     * NullPointerException out of login.
     */
    private void setLoginResponse(ResponseDAL<LoginResponseDAL> responseDAL, LoginResponse response) {
        Tour tour = responseDAL.payload.tour.getImpl();
        User user = responseDAL.payload.user.getImpl();
        response.setTour(tour);
        response.setUser(user);
    }

    @Override
    public ApiResult<LogResponse> log(LogRequest request) {
        LogResponse response = new LogResponseImpl();
        return new ApiResultImpl<>(false, 500, response);
    }

    @Override
    public ApiResult<GetUserResponse> getUser(GetUserRequest request) {
        GetUserResponse response = new GetUserResponseImpl();
        return new ApiResultImpl<>(false, 500, response);
    }

    @Override
    public ApiResult<PostUserResponse> postUser(PostUserRequest request) {
        PostUserResponse response = new PostUserResponseImpl();
        // A server id is required because it becomes the userId field of the posted body.
        if (request.getUser() == null || TextUtils.isEmpty(request.getUser().getServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }
        // The pilot token is only stored after a full login, so posting a user before that gives
        // 403 without any network call.
        String pilotToken = ThisApplication.getInstance().getIdentityInterface().getPilotToken();
        if (TextUtils.isEmpty(pilotToken)) {
            return new ApiResultImpl<>(false, 403, response);
        }

        // The domain user is copied field by field into the wire object; phone maps to
        // phoneNumber.
        UserDAL user = new UserDAL();
        user.userId = request.getUser().getServerId();
        user.firstName = request.getUser().getFirstName();
        user.lastName = request.getUser().getLastName();
        user.email = request.getUser().getEmail();
        user.phoneNumber = request.getUser().getPhone();
        user.type = request.getUser().getType();
        Response<Void> dalResponse;


        try {
            dalResponse = mainApi.postUser(pilotToken, user).execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // The call has no response body, so success and code come only from the HTTP status.
        return new ApiResultImpl<>(dalResponse.isSuccessful(), dalResponse.code(), response);
    }

    @Override
    public ApiResult<GetHotelResponse> getHotel(GetHotelRequest request) {
        final GetHotelResponse response = new GetHotelResponseImpl();
        return new ApiResultImpl<>(false, 500, response);
    }

    @Override
    public ApiResult<GetTourResponse> getTour(GetTourRequest request) {
        final GetTourResponse response = new GetTourResponseImpl();
        // The tour id is used twice: in the URL and as the server id given to the parsed tour.
        if (TextUtils.isEmpty(request.getTourServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }
        Response<ResponseDAL<TourDAL>> dalTourResponse;

        try {
            dalTourResponse = mainApi.getTour(request.getTourServerId(), localeString(request.getLocale()))
                                     .execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        if (dalTourResponse.isSuccessful() && responseSuccessful(dalTourResponse.body(), true)) {
            // The tour payload does not carry its own server id, so the request id is set on it
            // and on its region.
            Tour tour = dalTourResponse.body().payload.getImpl();
            // The region shares the tour's server id, so region and tour can be matched on the
            // same key.
            tour.setServerId(request.getTourServerId());
            if (tour.getRegion() != null) {
                tour.getRegion().setServerId(request.getTourServerId());
            }

            //load hotel
            Response<ResponseDAL<HotelDAL>> dalHotelResponse;
            try {
                // The hotel id comes from the raw tour payload, and the hotel is loaded the same
                // way as in login.
                dalHotelResponse = mainApi.getHotel(dalTourResponse.body().payload.hotelId, localeString(request.getLocale()))
                                          .execute();

            } catch (IOException e) {
                return new ApiResultImpl<>(e);
            }

            // The tour is only put on the response when the hotel also loads, so on hotel failure
            // the response has no tour.
            if (dalHotelResponse.isSuccessful() && responseSuccessful(dalHotelResponse.body(), true)) {
                Hotel hotel = dalHotelResponse.body().payload.getImpl();
                hotel.setServerId(dalTourResponse.body().payload.hotelId);
                if (tour.getRegion() != null) {
                    tour.getRegion().setServerId(tour.getServerId());
                }
                tour.setHotel(hotel);
                response.setTour(tour);

                return new ApiResultImpl<>(true, 200, response);
            }
            // On hotel failure the hotel call's HTTP code is returned, not the tour call's.
            return new ApiResultImpl<>(false, dalHotelResponse.code(), response);
        } else {
            return new ApiResultImpl<>(false, dalTourResponse.code(), response);
        }
    }

    @Override
    public ApiResult<GetEventsResponse> getEvents(final GetEventsRequest request) {
        final GetEventsResponse response = new GetEventsResponseImpl();
        if (TextUtils.isEmpty(request.getTourServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }
        Response<ResponseDAL<GetListResponseImpl<EventDAL>>> dalEventsResponse;

        try {
            // One of four MainApi overloads is picked. Without updated and page the whole list is
            // fetched. With updated, an extra path segment from dateString limits the list to
            // changes. With page, the page and itemsPerPage query parameters are added.
            if (request.getUpdated() == null) {
                if (request.getPage() == null) {
                    dalEventsResponse = mainApi.getEvents(request.getTourServerId(), localeString(request.getLocale()))
                                               .execute();
                } else {
                    dalEventsResponse = mainApi.getEvents(request.getTourServerId(), localeString(request.getLocale()),
                                                          request.getPage(), request.getItemsPerPage())
                                               .execute();
                }
            } else {
                if (request.getPage() == null) {
                    dalEventsResponse = mainApi.getEvents(request.getTourServerId(), localeString(request.getLocale()),
                                                          dateString(request.getUpdated()))
                                               .execute();
                } else {
                    dalEventsResponse = mainApi.getEvents(request.getTourServerId(), localeString(request.getLocale()),
                                                          dateString(request.getUpdated()), request.getPage(),
                                                          request.getItemsPerPage())
                                               .execute();
                }

            }

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // The envelope must hold a payload, or the list and total below are not read.
        if (dalEventsResponse.isSuccessful() && responseSuccessful(dalEventsResponse.body(), true)) {

            // A new HashSet is used, so events that are equal by their own equals collapse into
            // one entry.
            response.setList(new HashSet<>());
            // The total comes from the server and may exceed the number of events in this page.
            response.setTotal(dalEventsResponse.body().payload.getTotal());

            CollectionUtils.onIterator(dalEventsResponse.body().payload.getList().iterator(), new CollectionUtils.OnIteratorListener<EventDAL>() {
                @Override
                public boolean onIterator(Iterator<EventDAL> iterator, EventDAL next, int index) {
                    response.getList().add(next.getImpl());
                    return false;
                }
            });

            return new ApiResultImpl<>(true, 200, response);
        }

        return new ApiResultImpl<>(false, dalEventsResponse.code(), response);
    }

    @Override
    public ApiResult<PostEventsResponse> postEvents(PostEventsRequest request) {
        PostEventsResponse response = new PostEventsResponseImpl();
        // A null event collection gives 400, while an empty one is still posted as an empty JSON
        // array.
        if (request.getEvents() == null) {
            return new ApiResultImpl<>(false, 400, response);
        }
        String pilotToken = ThisApplication.getInstance().getIdentityInterface().getPilotToken();
        if (TextUtils.isEmpty(pilotToken)) {
            return new ApiResultImpl<>(false, 403, response);
        }
        List<EventDAL> events = new LinkedList<>();

        // Each event is converted into a wire object, in the order the request's collection
        // iterates.
        for (Event event : request.getEvents()) {
            EventDAL eventDAL = new EventDAL();
            // The base fields are copied first, and the explicit assignments below then set the
            // event-specific fields.
            eventDAL.setFromBase(event);
            eventDAL.guid = event.getUuid();
            eventDAL.cancelled = event.isCancelled();
            eventDAL.currencySymbol = event.getCurrency();
            eventDAL.description = event.getDescription();
            eventDAL.endDate = DateDAL.fromDateTime(event.getEnds());
            // The event type is sent as its numeric id, and the dates go through DateDAL.
            eventDAL.eventType = event.getType().getId();
            eventDAL.location = new LocationDAL();
            eventDAL.location.latitude = event.getLatitude();
            eventDAL.location.longitude = event.getLongitude();
            eventDAL.meetingDate = DateDAL.fromDateTime(event.getRendezvous());
            eventDAL.name = event.getName();
            eventDAL.optional = event.isOptional();
            eventDAL.place = event.getPlace();
            eventDAL.price = event.getCost();
            eventDAL.startDate = DateDAL.fromDateTime(event.getStarts());
            eventDAL.tourId = event.getTourServerId();
            eventDAL.transportInfo1 = event.getTransportInfo1();
            eventDAL.transportInfo2 = event.getTransportInfo2();
            // Only one category id is sent per event; the rule is in getLastLevelCategoryServerId.
            eventDAL.lastLevelCategoryId = getLastLevelCategoryServerId(event.getCategories());

            events.add(eventDAL);
        }

        Response<ResponseDAL<List<UuidPairDAL>>> dalResponse;

        try {
            dalResponse = mainApi.postEvents(pilotToken, events).execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        if (dalResponse.isSuccessful() && responseSuccessful(dalResponse.body(), true)) {
            response.setList(new HashSet<>());
            // The server answers with one UuidPairDAL per posted event, and each pair is turned
            // into a model object and collected into a set.
            for (UuidPairDAL pair : dalResponse.body().payload) {
                response.getList().add(pair.getImpl());
            }
            return new ApiResultImpl<>(true, 200, response);
        } else {
            return new ApiResultImpl<>(false, dalResponse.code(), response);
        }
    }

    /**
     * Picks one category id to send as the deepest level of an event's category path.
     */
    private String getLastLevelCategoryServerId(HashSet<Category> categories) {
        Iterator<Category> iterator = categories.iterator();
        // With a single category, its id is returned whether or not it has a parent.
        if (categories.size() == 1) {
            return iterator.next().getServerId();
        } else {
            // With several categories, the first one in iteration order that has a parent id wins.
            // A HashSet has no fixed order, so if more than one has a parent, which one wins
            // depends on hashing.
            while (iterator.hasNext()) {
                Category category = iterator.next();
                if (!TextUtils.isEmpty(category.getParentCategoryServerId())) {
                    return category.getServerId();
                }
            }
        }
        // Reached for an empty set, or when none of several categories has a parent id; the event
        // is then posted without a category id.
        return null;
    }

    @Override
    public ApiResult<GetEventResponse> getEvent(GetEventRequest request) {
        GetEventResponse response = new GetEventResponseImpl();
        if (TextUtils.isEmpty(request.getEventServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }
        Response<ResponseDAL<EventDAL>> dalResponse;

        try {
            dalResponse = mainApi.getEvent(request.getEventServerId(), localeString(request.getLocale()))
                                 .execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // The single event in the payload is converted directly; no hotel or other follow-up call
        // is made.
        if (dalResponse.isSuccessful() && responseSuccessful(dalResponse.body(), true)) {
            response.setEvent(dalResponse.body().payload.getImpl());
            return new ApiResultImpl<>(true, 200, response);
        } else {
            return new ApiResultImpl<>(false, dalResponse.code(), response);
        }
    }

    @Override
    public ApiResult<GetCategoriesResponse> getCategories(GetCategoriesRequest request) {
        final GetCategoriesResponse response = new GetCategoriesResponseImpl();

        Response<ResponseDAL<List<CategoryDAL>>> dalResponse;

        try {
            dalResponse = mainApi.getCategories(localeString(request.getLocale()))
                                 .execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        if (dalResponse.isSuccessful() && responseSuccessful(dalResponse.body(), true)) {
            // The categories are collected as a set, and their hierarchy is kept only through each
            // category's own parent id.
            response.setList(new HashSet<>());

            CollectionUtils.onIterator(dalResponse.body().payload.iterator(), new CollectionUtils.OnIteratorListener<CategoryDAL>() {
                @Override
                public boolean onIterator(Iterator<CategoryDAL> iterator, CategoryDAL next, int index) {
                    response.getList().add(next.getImpl());
                    return false;
                }
            });

            return new ApiResultImpl<>(true, 200, response);
        } else {
            return new ApiResultImpl<>(false, dalResponse.code(), response);
        }
    }

    @Override
    public ApiResult<PostWorkScheduleResponse> postWorkSchedule(PostWorkScheduleRequest request) {
        final PostWorkScheduleResponse response = new PostWorkScheduleResponseImpl();
        if (request.getWorkSchedule() == null || TextUtils.isEmpty(request.getTourServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }
        String pilotToken = ThisApplication.getInstance().getIdentityInterface().getPilotToken();
        if (TextUtils.isEmpty(pilotToken)) {
            return new ApiResultImpl<>(false, 403, response);
        }
        List<WorkScheduleDAL> schedule = new LinkedList<>();
        for (WorkSchedule ws : request.getWorkSchedule()) {
            WorkScheduleDAL workScheduleDAL = new WorkScheduleDAL();
            workScheduleDAL.dayNumber = ws.getDayNumber();
            // Times are sent only when all four parts are non-negative, so a negative part marks a
            // day without hours. Such a day is still posted with its day number and with start and
            // end left at their defaults.
            if (ws.getStartsHour() >= 0 && ws.getStartsMinute() >= 0 && ws.getEndsHour() >= 0 && ws.getEndsMinute() >= 0) {
                // The hour and minute are not zero-padded, so 9 and 5 produce "9:5", not "09:05".
                workScheduleDAL.start = String.format(Locale.getDefault(), "%d:%d", ws.getStartsHour(), ws.getStartsMinute());
                workScheduleDAL.end = String.format(Locale.getDefault(), "%d:%d", ws.getEndsHour(), ws.getEndsMinute());
            }
            schedule.add(workScheduleDAL);
        }

        Response<Void> dalResponse;

        try {
            // The tour id goes in the path and the pilot token in a header; the schedule list is
            // the JSON body.
            dalResponse = mainApi.postWorkSchedule(pilotToken, request.getTourServerId(), schedule).execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // The endpoint returns no body, so the HTTP status alone decides the result.
        return new ApiResultImpl<>(dalResponse.isSuccessful(), dalResponse.code(), response);
    }

    @Override
    public ApiResult<GetWeatherResponse> getWeather(final GetWeatherRequest request) {
        // Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
        final long TWO_HOURS = 2 * 60 * 60 * 1000;
        long lastWeatherRequestMillis = ThisApplication.getInstance().getPreferencesInterface().getPreference("last_weather_request_millis_utc", Long.class, 0L);
        String lastWeatherRequestServerId = ThisApplication.getInstance().getPreferencesInterface().getPreference("last_weather_request_tour_server_id", String.class, null);
        HashSet<Weather> new_data = null;
        long currMillis = DateTime.now(DateTimeZone.UTC).getMillis();

        // The forecast is refetched when the cache is older than two hours or the tour has
        // changed. With a stored time of 1,000,000 and a current time of 8,200,001, the sum
        // 8,200,000 is less than now, so a fetch happens. The stored default of 0 makes the first
        // call always fetch.
        if (lastWeatherRequestMillis + TWO_HOURS < currMillis || !request.getTourServerId().equals(lastWeatherRequestServerId)) {
            ApiResult<GetWeatherResponse> apiResult = getWeatherResponseApiResult(request);
            // Stored weather is replaced only after a successful fetch, so a failed fetch keeps
            // the old rows.
            if (apiResult.isSuccessful()) {
                ThisApplication.getInstance().getStorageInterface().deleteWeather(request.getTourServerId());
                ThisApplication.getInstance().getStorageInterface().saveWeather(apiResult.getPayload().getList());

                new_data = apiResult.getPayload().getList();

                ThisApplication.getInstance()
                               .getPreferencesInterface()
                               .setPreference("last_weather_request_millis_utc", currMillis);
                ThisApplication.getInstance()
                               .getPreferencesInterface()
                               .setPreference("last_weather_request_tour_server_id", request.getTourServerId());
                Log.d(TAG, "getWeather: using new weather data:");
            }
        }

        HashSet<Weather> weathers;
        // If no fetch was needed, or the fetch failed, the stored weather for this tour is
        // returned instead.
        if (new_data == null) {
            weathers = ThisApplication.getInstance().getStorageInterface().getWeather(request.getTourServerId());
            Log.d(TAG, "getWeather: using old weather data:");
        } else {
            weathers = new_data;
        }
        Log.d(TAG, "getWeather: " + weathers);
        GetWeatherResponse response = new GetWeatherResponseImpl();
        response.setList(weathers);
        // The result is always reported as successful with 200, even when the network fetch failed
        // and only stored data, possibly none, is returned.
        return new ApiResultImpl<>(true, 200, response);
    }

    @Override
    public ApiResult<GetDocumentsResponse> getDocuments(GetDocumentsRequest request) {
        final long TWO_HOURS = 2 * 60 * 60 * 1000;
        long lastRequestMillis = ThisApplication.getInstance().getPreferencesInterface().getPreference("last_documents_request_millis_utc", Long.class, 0L);
        long currMillis = DateTime.now(DateTimeZone.UTC).getMillis();
        Documents documents = null;

        // Unlike weather, this check ignores the tour id, so switching tours within two hours
        // keeps the stored documents.
        if (lastRequestMillis + TWO_HOURS < currMillis) {
            ApiResult<GetDocumentsResponse> apiResult = getDocumentsResponseApiResult(request);
            if (apiResult.isSuccessful()) {
                // All stored documents are deleted before the save, not just those of this tour.
                ThisApplication.getInstance().getStorageInterface().deleteDocuments();
                documents = apiResult.getPayload().getDocuments();
                // The stored copy is tagged with the requesting tour's id, the current time in the
                // device zone and the device locale, none of which come from the server.
                documents.setServerId(request.getTourServerId());
                documents.setDeleted(false);
                documents.setUpdated(DateTime.now());
                documents.setLocale(Locale.getDefault());
                ThisApplication.getInstance().getStorageInterface().saveDocuments(documents);

                ThisApplication.getInstance()
                               .getPreferencesInterface()
                               .setPreference("last_documents_request_millis_utc", currMillis);
                Log.d(TAG, "getDocuments: using new documents data:");
            }
        }

        // On a skipped or failed fetch the stored documents are returned; this lookup takes no
        // tour id.
        if (documents == null) {
            documents = ThisApplication.getInstance().getStorageInterface().getDocuments();
            Log.d(TAG, "getDocuments: using old documents data:");
        }
        Log.d(TAG, "getWeather: " + documents);
        GetDocumentsResponse response = new GetDocumentsResponseImpl();
        response.setDocuments(documents);
        // As with weather, this always reports success with 200, so callers must check the
        // documents themselves.
        return new ApiResultImpl<>(true, 200, response);
    }

    @Override
    public ApiResult<EventParticipantResponse> removeUserFromEvent(EventParticipantRequest request) {
        EventParticipantResponse response = new EventParticipantResponseImpl();

        // Both ids are path segments of the request, and no pilot token is sent for this call.
        if (TextUtils.isEmpty(request.getEventServerId()) || TextUtils.isEmpty(request.getUserServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }

        Response<Void> dalResponse;

        try {
            dalResponse = mainApi.removeUserFromEvent(request.getEventServerId(), request.getUserServerId()).execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // Success is taken from the HTTP status, because the endpoint returns no body.
        return new ApiResultImpl<>(dalResponse.isSuccessful(), dalResponse.code(), response);
    }

    @Override
    public ApiResult<EventParticipantResponse> addUserToEvent(EventParticipantRequest request) {
        EventParticipantResponse response = new EventParticipantResponseImpl();

        if (TextUtils.isEmpty(request.getEventServerId()) || TextUtils.isEmpty(request.getUserServerId())) {
            return new ApiResultImpl<>(false, 400, response);
        }

        Response<Void> dalResponse;

        try {
            dalResponse = mainApi.addUserToEvent(request.getEventServerId(), request.getUserServerId()).execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        return new ApiResultImpl<>(dalResponse.isSuccessful(), dalResponse.code(), response);
    }

    @Override
    public ApiResult<AddDeviceResponse> addDevice(AddDeviceRequest request) {
        AddDeviceResponse response = new AddDeviceResponseImpl();
        // The tour id goes in the path and the token in the body, so both are required.
        if (TextUtils.isEmpty(request.getTourServerId()) || TextUtils.isEmpty(request.getFirebaseToken())) {
            return new ApiResultImpl<>(false, 400, response);
        }

        DeviceIdDAL deviceId = new DeviceIdDAL();
        // The firebase token is wrapped in a one-field body object and sent as the device id.
        deviceId.deviceId = request.getFirebaseToken();

        Response<Void> dalResponse;

        try {
            dalResponse = mainApi.addDevice(request.getTourServerId(), deviceId).execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // The login flow calls this and ignores the result, so a failure here is only seen by
        // direct callers.
        return new ApiResultImpl<>(dalResponse.isSuccessful(), dalResponse.code(), response);
    }

    @Override
    public ApiResult<GetCurrenciesResponse> getCurrencies() {
        GetCurrenciesResponse response = new GetCurrenciesResponseImpl();
        Response<ResponseDAL<CurrenciesListDAL>> dalResponse;


        try {
            dalResponse = mainApi.getCurrencies()
                                 .execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        if (dalResponse.isSuccessful() && responseSuccessful(dalResponse.body(), true)) {
            response.setList(new HashSet<>());

            // The currencies list is nested one level inside the payload object.
            CollectionUtils.onIterator(dalResponse.body().payload.currencies.iterator(), new CollectionUtils.OnIteratorListener<CurrenciesDAL>() {
                @Override
                public boolean onIterator(Iterator<CurrenciesDAL> iterator, CurrenciesDAL next, int index) {
                    response.getList().add(next.getImpl());
                    return false;
                }
            });

            return new ApiResultImpl<>(true, 200, response);
        } else {
            return new ApiResultImpl<>(false, dalResponse.code(), response);
        }
    }

    private ApiResult<GetWeatherResponse> getWeatherResponseApiResult(final GetWeatherRequest request) {
        final GetWeatherResponse response = new GetWeatherResponseImpl();
        Response<GetWeatherResponseDAL> dalResponse;
        // The weather token is sent as the APPID query parameter of the forecast call.
        String weatherToken = ThisApplication.getInstance().getIdentityInterface().getWeatherToken();
        try {
            // The coordinates are sent as plain decimal strings from Double.toString; the tour id
            // is not part of the request.
            dalResponse = weatherApi.getWeather(weatherToken, Double.toString(request.getLatitude()), Double.toString(request.getLongitude()))
                                    .execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // This service has no ResponseDAL envelope, so only the HTTP status is checked.
        if (dalResponse.isSuccessful()) {
            response.setList(new HashSet<>());
            // A missing list gives a successful result with an empty set.
            if (dalResponse.body().list != null) {
                CollectionUtils.onIterator(dalResponse.body().list.iterator(), new CollectionUtils.OnIteratorListener<GetWeatherResponseItemDAL>() {
                    @Override
                    public boolean onIterator(Iterator<GetWeatherResponseItemDAL> iterator, GetWeatherResponseItemDAL next, int index) {
                        Weather weather = next.getImpl();
                        // Forecast items carry no tour, so each is tagged with the request's tour
                        // id; getWeather later deletes and reads stored weather by that id.
                        weather.setTourServerId(request.getTourServerId());
                        response.getList().add(weather);
                        return false; //continue iteration
                    }
                });
            }

            return new ApiResultImpl<>(true, 200, response);
        } else {
            return new ApiResultImpl<>(false, dalResponse.code(), response);
        }
    }

    private ApiResult<GetDocumentsResponse> getDocumentsResponseApiResult(final GetDocumentsRequest request) {
        final GetDocumentsResponse response = new GetDocumentsResponseImpl();
        Response<ResponseDAL<GetDocumentsResponseDAL>> dalResponse;

        try {
            dalResponse = documentsApi.getDocuments().execute();

        } catch (IOException e) {
            return new ApiResultImpl<>(e);
        }

        // Unlike the weather service, the documents reply uses the same envelope as the main
        // service and is checked the same way.
        if (dalResponse.isSuccessful() && responseSuccessful(dalResponse.body(), true)) {
            response.setDocuments(dalResponse.body().payload.getImpl());

            return new ApiResultImpl<>(true, 200, response);
        } else {
            return new ApiResultImpl<>(false, dalResponse.code(), response);
        }
    }

    /**
     * Builds the language-country path segment, falling back to the device locale when none is
     * given.
     */
    private String localeString(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // For example, a locale with language "pl" and country "PL" gives "pl-PL". A locale
        // without a country gives "pl-", with a trailing dash.
        return locale.getLanguage() + '-' + locale.getCountry();
    }

    /**
     * Formats the updated-since time for the events URL, and returns null for no date.
     */
    private String dateString(DateTime date) {
        if (date == null) {
            return null;
        } else {
            // The time is converted to UTC and printed with zero-padded fields, so 14:07:09 UTC
            // ends in "T140709". The time has no separators, so the value stays a single path
            // segment.
            return DateTimeFormat.forPattern("dd-MM-yyyy'T'HHmmss").withZoneUTC().print(date);
        }
    }

    /**
     * A reply counts as successful only when the envelope exists, its message is empty or null,
     * and, if checkPayload is set, its payload is not null. Every caller in this class passes
     * true.
     */
    private boolean responseSuccessful(ResponseDAL responseDAL, boolean checkPayload) {
        return responseDAL != null && TextUtils.isEmpty(responseDAL.message) && (!checkPayload || responseDAL.payload != null);
    }

    /**
     * Endpoints of the main backend, resolved against its base URL. Path parameters are
     * URL-encoded by Retrofit, and PilotToken headers carry the token saved at login.
     */
    interface MainApi {

        /**
         * The second path segment is the user server id from the login request; the password goes
         * in the body.
         */
        @POST("login/{tourId}/{login}/{locale}")
        Call<ResponseDAL<LoginResponseDAL>> login(@Header("Device-Id") String deviceId, @Path("tourId") String tourId, @Path("login") String login,
                                                  @Path("locale") String locale, @Body LoginRequestDAL body);

        @POST("log")
        Call<ResponseDAL<String>> log(@Body LogDAL request);

        @GET("user/{userId}")
        Call<ResponseDAL<UserDAL>> getUser(@Path("userId") String userId);

        /**
         * Returns Call<Void>, so any response body is discarded and only the status is used.
         */
        @POST("user")
        Call<Void> postUser(@Header("PilotToken") String secretToken, @Body UserDAL request);

        @GET("hotel/{hotelId}/{locale}")
        Call<ResponseDAL<HotelDAL>> getHotel(@Path("hotelId") String hotelId, @Path("locale") String locale);

        @GET("tour/{tourId}/{locale}")
        Call<ResponseDAL<TourDAL>> getTour(@Path("tourId") String tourId, @Path("locale") String locale);

        /**
         * Four overloads share two path shapes. The date, when given, is an extra path segment,
         * and paging goes in query parameters.
         */
        @GET("events/{tourId}/{locale}")
        Call<ResponseDAL<GetListResponseImpl<EventDAL>>> getEvents(@Path("tourId") String tourId, @Path("locale") String locale);

        @GET("events/{tourId}/{locale}/{updateDateUtc}")
        Call<ResponseDAL<GetListResponseImpl<EventDAL>>> getEvents(@Path("tourId") String tourId, @Path("locale") String locale, @Path("updateDateUtc") String date);

        /**
         * Page and itemsPerPage are primitive ints, so the caller's boxed values are unboxed when
         * the call is made.
         */
        @GET("events/{tourId}/{locale}")
        Call<ResponseDAL<GetListResponseImpl<EventDAL>>> getEvents(@Path("tourId") String tourId, @Path("locale") String locale, @Query("page") int page, @Query("itemsPerPage") int itemsPerPage);

        @GET("events/{tourId}/{locale}/{updateDateUtc}")
        Call<ResponseDAL<GetListResponseImpl<EventDAL>>> getEvents(@Path("tourId") String tourId, @Path("locale") String locale, @Path("updateDateUtc") String date, @Query("page") int page, @Query("itemsPerPage") int itemsPerPage);

        @POST("event")
        Call<ResponseDAL<List<UuidPairDAL>>> postEvents(@Header("PilotToken") String secretToken, @Body List<EventDAL> request);

        @POST("event")
        Call<Void> postEventsIgnoreResponse(@Header("PilotToken") String secretToken, @Body List<EventDAL> request);

        @GET("event/{guid}/{locale}")
        Call<ResponseDAL<EventDAL>> getEvent(@Path("guid") String guid, @Path("locale") String locale);

        @GET("categories/{locale}")
        Call<ResponseDAL<List<CategoryDAL>>> getCategories(@Path("locale") String locale);

        /**
         * The pilot token authorizes the schedule change, and the tour id goes in the path.
         */
        @POST("tour/editPilotSchedule/{tourId}")
        Call<Void> postWorkSchedule(@Header("PilotToken") String pilotToken, @Path("tourId") String tourId, @Body List<WorkScheduleDAL> workSchedule);

        /**
         * Both participation endpoints use GET even though they change server state.
         */
        @GET("removeUserFromEvent/{eventId}/{userId}")
        Call<Void> removeUserFromEvent(@Path("eventId") String eventServerId, @Path("userId") String userServerId);

        @GET("addUserToEvent/{eventId}/{userId}")
        Call<Void> addUserToEvent(@Path("eventId") String eventServerId, @Path("userId") String userServerId);

        /**
         * The tour id is a path segment, and the device id is sent in a JSON body.
         */
        @POST("tour/addDevice/{tourId}")
        Call<Void> addDevice(@Path("tourId") String tourServerId, @Body DeviceIdDAL firebaseDeviceId);

        @GET("currencies")
        Call<ResponseDAL<CurrenciesListDAL>> getCurrencies();

        @GET("cancelEvent/{eventId}")
        Call<Void> cancelEvent(@Header("PilotToken") String pilotToken, @Path("eventId") String eventId);
    }

    /**
     * Forecast endpoint of the public weather service, in metric units.
     */
    interface WeatherApi {

        /**
         * The units parameter is fixed in the relative URL, and Retrofit appends the key and the
         * coordinates as further query parameters.
         */
        @GET("forecast?units=metric")
        Call<GetWeatherResponseDAL> getWeather(@Query("APPID") String apikey, @Query("lat") String latitude, @Query("lon") String longitude);
    }

    /**
     * Served from the documents base URL, which is one level above the main API path.
     */
    interface DocumentsApi {

        @GET("documents")
        Call<ResponseDAL<GetDocumentsResponseDAL>> getDocuments();
    }
}
