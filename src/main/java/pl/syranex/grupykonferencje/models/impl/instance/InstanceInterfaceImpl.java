/*
 * Binds each model and API request interface to one concrete implementation class, so callers can
 * depend only on the interfaces from the models and api.requests packages. Every method builds a
 * new object with its no-argument constructor and returns it. Nothing is cached or shared between
 * calls, so each caller owns the object it receives and changes to it never reach another caller's
 * copy. Model factories come first, then request factories. Swapping an implementation means
 * changing the constructor in the one matching method here.
 */
package pl.syranex.grupykonferencje.models.impl.instance;

import pl.syranex.grupykonferencje.api.impl.requests.AddDeviceRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.EventParticipantRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetCategoriesRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetCurrenciesRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetDocumentsRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetEventRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetEventsRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetHotelRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetTourRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetUserRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.GetWeatherRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.LogRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.LoginRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.PostEventsRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.PostUserRequestImpl;
import pl.syranex.grupykonferencje.api.impl.requests.PostWorkScheduleRequestImpl;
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
import pl.syranex.grupykonferencje.app.InstanceInterface;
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
import pl.syranex.grupykonferencje.models.impl.AlarmImpl;
import pl.syranex.grupykonferencje.models.impl.CategoryImpl;
import pl.syranex.grupykonferencje.models.impl.CurrenciesImpl;
import pl.syranex.grupykonferencje.models.impl.DocumentsImpl;
import pl.syranex.grupykonferencje.models.impl.EventImpl;
import pl.syranex.grupykonferencje.models.impl.HotelImpl;
import pl.syranex.grupykonferencje.models.impl.RegionImpl;
import pl.syranex.grupykonferencje.models.impl.TourImpl;
import pl.syranex.grupykonferencje.models.impl.UserImpl;
import pl.syranex.grupykonferencje.models.impl.UuidPairImpl;
import pl.syranex.grupykonferencje.models.impl.WeatherImpl;
import pl.syranex.grupykonferencje.models.impl.WorkScheduleImpl;

/**
 * Implementacja interfejsu
 */
public class InstanceInterfaceImpl implements InstanceInterface
{

    /**
     * Model factories start here. Each returns whatever the implementation's no-argument
     * constructor produces, and the caller fills in the fields.
     */
    @Override
    public Alarm getAlarmInstance()
    {
        return new AlarmImpl();
    }

    @Override
    public Category getCategoryInstance()
    {
        return new CategoryImpl();
    }

    /**
     * Event and Hotel models come from EventImpl and HotelImpl in the same models.impl package as
     * the other model implementations.
     */
    @Override
    public Event getEventInstance()
    {
        return new EventImpl();
    }

    @Override
    public Hotel getHotelInstance()
    {
        return new HotelImpl();
    }

    @Override
    public Region getRegionInstance()
    {
        return new RegionImpl();
    }

    @Override
    public Tour getTourInstance()
    {
        return new TourImpl();
    }

    @Override
    public User getUserInstance()
    {
        return new UserImpl();
    }

    @Override
    public WorkSchedule getWorkScheduleInstance()
    {
        return new WorkScheduleImpl();
    }

    @Override
    public Weather getWeatherInstance()
    {
        return new WeatherImpl();
    }

    @Override
    public Documents getDocumentsInstance()
    {
        return new DocumentsImpl();
    }

    /**
     * The UuidPair interface lives in the api.responses package, but its implementation comes from
     * the models.impl package like the models above.
     */
    @Override
    public UuidPair getUuidPairInstance()
    {
        return new UuidPairImpl();
    }

    /**
     * The singular Currency interface is backed by the plural-named CurrenciesImpl.
     */
    @Override
    public Currency getCurrenciesInstance()
    {
        return new CurrenciesImpl();
    }

    /**
     * Request factories start here. Because each call returns a fresh request, parameters set on
     * one request never carry over into the next.
     */
    @Override
    public GetCategoriesRequest getCategoriesRequest()
    {
        return new GetCategoriesRequestImpl();
    }

    /**
     * The method name is singular while the returned implementation is GetCurrenciesRequestImpl.
     */
    @Override
    public GetCurrenciesRequest getCurrencyRequest()
    {
        return new GetCurrenciesRequestImpl();
    }

    /**
     * This method and the next differ by one letter: getEventRequest builds a GetEventRequest,
     * while getEventsRequest builds a separate GetEventsRequest type.
     */
    @Override
    public GetEventRequest getEventRequest()
    {
        return new GetEventRequestImpl();
    }

    @Override
    public GetEventsRequest getEventsRequest()
    {
        return new GetEventsRequestImpl();
    }

    @Override
    public GetHotelRequest getHotelRequest()
    {
        return new GetHotelRequestImpl();
    }

    @Override
    public GetTourRequest getTourRequest()
    {
        return new GetTourRequestImpl();
    }

    @Override
    public GetUserRequest getUserRequest()
    {
        return new GetUserRequestImpl();
    }

    /**
     * This method and the next also differ by one word: loginRequest returns a LoginRequest and
     * logRequest returns a LogRequest, two unrelated types.
     */
    @Override
    public LoginRequest loginRequest()
    {
        return new LoginRequestImpl();
    }

    @Override
    public LogRequest logRequest()
    {
        return new LogRequestImpl();
    }

    /**
     * The post factories build the outgoing request types for events, users and work schedules,
     * each from its own implementation.
     */
    @Override
    public PostEventsRequest postEventsRequest()
    {
        return new PostEventsRequestImpl();
    }

    @Override
    public PostUserRequest postUserRequest()
    {
        return new PostUserRequestImpl();
    }

    @Override
    public PostWorkScheduleRequest postWorkScheduleRequest()
    {
        return new PostWorkScheduleRequestImpl();
    }

    @Override
    public GetWeatherRequest getWeatherRequest()
    {
        return new GetWeatherRequestImpl();
    }

    /**
     * These two factory names carry no get or post prefix, unlike most of the methods around them.
     */
    @Override
    public EventParticipantRequest eventParticipantRequest()
    {
        return new EventParticipantRequestImpl();
    }

    @Override
    public AddDeviceRequest addDeviceRequest()
    {
        return new AddDeviceRequestImpl();
    }

    @Override
    public GetDocumentsRequest getDocumentsRequest()
    {
        return new GetDocumentsRequestImpl();
    }
}
