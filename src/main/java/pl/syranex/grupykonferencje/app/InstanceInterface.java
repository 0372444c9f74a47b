/*
 * Single access point for the app's API request objects and model instances, one accessor per
 * type. ThisApplication creates one InstanceInterfaceImpl on first use of getInstanceInterface and
 * returns that same object afterwards, so every caller goes through that shared implementation.
 * The request accessors (names ending in Request) and the model accessors (names ending in
 * Instance) are independent of each other, and no call order between them is required by this
 * contract. Whether each call returns a new object or a reused one is decided by the
 * implementation, not here.
 */
package pl.syranex.grupykonferencje.app;

import pl.syranex.grupykonferencje.api.requests.AddDeviceRequest;
import pl.syranex.grupykonferencje.api.requests.EventParticipantRequest;
import pl.syranex.grupykonferencje.api.requests.GetCategoriesRequest;
import pl.syranex.grupykonferencje.api.requests.GetCurrenciesRequest;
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
import pl.syranex.grupykonferencje.api.responses.UuidPair;
import pl.syranex.grupykonferencje.models.Alarm;
import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Currency;
import pl.syranex.grupykonferencje.models.Documents;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.models.Region;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.Weather;
import pl.syranex.grupykonferencje.models.WorkSchedule;

public interface InstanceInterface {

    /**
     * Request accessors cover login, device registration, logging, users, categories, events,
     * weather, hotels, tours, documents, currencies and work schedules.
     */
    LoginRequest loginRequest();

    AddDeviceRequest addDeviceRequest();

    LogRequest logRequest();

    User getUserInstance();

    PostUserRequest postUserRequest();

    GetCategoriesRequest getCategoriesRequest();

    GetEventsRequest getEventsRequest();

    PostEventsRequest postEventsRequest();

    GetWeatherRequest getWeatherRequest();

    GetUserRequest getUserRequest();

    Weather getWeatherInstance();

    Hotel getHotelInstance();

    GetHotelRequest getHotelRequest();

    Category getCategoryInstance();

    /**
     * UuidPair comes from the API responses package, unlike the other instance types, which are
     * models.
     */
    UuidPair getUuidPairInstance();

    Event getEventInstance();

    Region getRegionInstance();

    Alarm getAlarmInstance();

    GetEventRequest getEventRequest();

    PostWorkScheduleRequest postWorkScheduleRequest();

    GetTourRequest getTourRequest();

    WorkSchedule getWorkScheduleInstance();

    Tour getTourInstance();

    Documents getDocumentsInstance();

    GetDocumentsRequest getDocumentsRequest();

    /**
     * The accessor name is plural but it returns a single Currency.
     */
    Currency getCurrenciesInstance();

    GetCurrenciesRequest getCurrencyRequest();

    /**
     * The event participant request is the only request accessor here with no matching model
     * accessor.
     */
    EventParticipantRequest eventParticipantRequest();
}
