/*
 * Declares the client's server operations, one method per call. Each method takes a request
 * object, or nothing for currencies, and returns an ApiResult bundling a success flag, status
 * code, exception and typed response payload. No method declares a checked exception, so callers
 * read failures from the returned result rather than from a throws clause. Requests and responses
 * are separate types per call, except that adding and removing an event participant share both.
 */
package pl.syranex.grupykonferencje.api;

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

public interface ApiInterface {
    ApiResult<GetUserResponse> getUser(GetUserRequest request);

    ApiResult<PostUserResponse> postUser(PostUserRequest request);

    ApiResult<GetTourResponse> getTour(GetTourRequest request);

    ApiResult<GetEventsResponse> getEvents(GetEventsRequest request);

    /**
     * The only call with no request argument, so it cannot be parameterised per tour or user.
     */
    ApiResult<GetCurrenciesResponse> getCurrencies();

    ApiResult<GetDocumentsResponse> getDocuments(GetDocumentsRequest request);

    ApiResult<GetWeatherResponse> getWeather(GetWeatherRequest request);

    ApiResult<GetHotelResponse> getHotel(GetHotelRequest request);

    ApiResult<GetCategoriesResponse> getCategories(GetCategoriesRequest request);

    ApiResult<PostEventsResponse> postEvents(PostEventsRequest request);

    ApiResult<AddDeviceResponse> addDevice(AddDeviceRequest request);

    /**
     * Shares its request and response types with removeUserFromEvent; only the chosen method
     * decides whether the user is added or removed.
     */
    ApiResult<EventParticipantResponse> addUserToEvent(EventParticipantRequest request);

    ApiResult<EventParticipantResponse> removeUserFromEvent(EventParticipantRequest request);

    /**
     * Singular counterpart of getEvents, taking its own request type and returning a
     * GetEventResponse.
     */
    ApiResult<GetEventResponse> getEvent(GetEventRequest request);

    ApiResult<PostWorkScheduleResponse> postWorkSchedule(PostWorkScheduleRequest request);

    /**
     * Sends a log entry, described by the LogRequest, to the server.
     */
    ApiResult<LogResponse> log(LogRequest log);

    /**
     * Exchanges a LoginRequest for a LoginResponse; like every call here, the outcome must be read
     * from the ApiResult.
     */
    ApiResult<LoginResponse> login(LoginRequest request);
}
