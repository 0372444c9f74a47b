/*
 * Declares the local storage contract for the app's cached data: alarms, users, regions, tours,
 * categories, currencies, hotels, events, weather and documents. Alarms, users, tours, categories,
 * hotels and events each have a getter for all rows, a single-row lookup, and save and delete
 * methods that take a whole HashSet and return a boolean. Regions can only be saved. Weather is
 * read and removed per tour server id. Documents are handled as one record.
 */
package pl.syranex.grupykonferencje.database;

import java.util.Collection;
import java.util.HashSet;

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

public interface StorageInterface {

    HashSet<Alarm> getAlarms();
    Alarm getAlarmByName(String name);
    boolean saveAlarms(HashSet<Alarm> alarms);
    boolean deleteAlarms(HashSet<Alarm> alarms);

    HashSet<User> getUsers();
    User getUserByServerId(String userServerId);
    boolean saveUsers(HashSet<User> users);
    boolean deleteUsers(HashSet<User> users);

    /**
     * Regions have no getter or delete here, only this bulk save.
     */
    boolean saveRegion(HashSet<Region> regions);

    HashSet<Tour> getTours();
    Tour getTourByServerId(String tourServerId);
    boolean saveTours(HashSet<Tour> tours);
    boolean deleteTours(HashSet<Tour> tours);

    HashSet<Category> getCategories();
    HashSet<Category> getCategoriesByParentCategoryServerId(String parentCategoryServerId);
    Category getCategoryByServerId(String categoryServerId);
    HashSet<Currency> getCurrencies();
    boolean saveCategories(HashSet<Category> categories);
    boolean deleteCategories(HashSet<Category> categories);
    boolean saveCurrencies(HashSet<Currency> currencies);
    boolean deleteCurrencies(HashSet<Currency> currencies);

    HashSet<Hotel> getHotels();
    Hotel getHotelByServerId(String hotelServerId);
    boolean saveHotels(HashSet<Hotel> hotels);
    boolean deleteHotels(HashSet<Hotel> hotels);

    HashSet<Event> getEvents();
    HashSet<Event> getEventsByTourServerId(String tourServerId);
    Event getEventByServerId(String eventServerId);
    boolean saveEvents(HashSet<Event> events);
    boolean deleteEvents(HashSet<Event> events);

    HashSet<Weather> getWeather(String tourServerID);
    boolean saveWeather(HashSet<Weather> weather);

    /**
     * Marks the events with these server ids as deleted rather than removing their rows.
     */
    void setDeletedForEvents(Collection<String> eventServerIds);
    /**
     * Takes no tour id, so callers cannot narrow which events it flags.
     */
    void setDeletedForTourServerID();

    void deleteDocuments();
    boolean saveDocuments(Documents documents);
    Documents getDocuments();

    boolean deleteWeather(String tourServerID);
}
