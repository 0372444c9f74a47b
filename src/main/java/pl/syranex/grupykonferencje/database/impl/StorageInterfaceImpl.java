/*
 * Implements the storage contract on the ActiveAndroid ORM, reading rows with Select queries and
 * writing them through each model's own save and delete. Every save or delete that takes a set
 * returns true at once for a null or empty set. Otherwise it runs all per-item work inside one
 * transaction through onTransaction, whose boolean becomes the result, so one exception rolls back
 * the whole batch. Items that are not the matching Impl class are skipped without error. Users,
 * tours, hotels and events pass through loseAllFetched before they are returned, and events are
 * soft-deleted by raw SQL built with inQuery.
 */
package pl.syranex.grupykonferencje.database.impl;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import pl.syranex.grupykonferencje.database.StorageInterface;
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
import pl.syranex.grupykonferencje.models.impl.AlarmImpl;
import pl.syranex.grupykonferencje.models.impl.CategoryImpl;
import pl.syranex.grupykonferencje.models.impl.CurrenciesImpl;
import pl.syranex.grupykonferencje.models.impl.DocumentsImpl;
import pl.syranex.grupykonferencje.models.impl.EventImpl;
import pl.syranex.grupykonferencje.models.impl.HotelImpl;
import pl.syranex.grupykonferencje.models.impl.RegionImpl;
import pl.syranex.grupykonferencje.models.impl.TourImpl;
import pl.syranex.grupykonferencje.models.impl.UserImpl;
import pl.syranex.grupykonferencje.models.impl.WeatherImpl;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

public class StorageInterfaceImpl implements StorageInterface {

    private static final String TAG = StorageInterfaceImpl.class.getSimpleName();

    @Override
    public HashSet<Alarm> getAlarms() {
        // Reads every alarm row with no filter; building a HashSet collapses models that compare
        // equal under their equals and hashCode.
        List<AlarmImpl> list = new Select().from(AlarmImpl.class).execute();
        return new HashSet<>(list);
    }

    @Override
    public Alarm getAlarmByName(String name) {
        // Matches the name column through a bound parameter; String.valueOf turns a null name into
        // the text "null", so that literal is searched for. executeSingle yields the first match
        // or null, and no deleted-flag condition is applied.
        return (Alarm) new Select()
                .from(AlarmImpl.class)
                .where(String.format(Locale.getDefault(), "%s=?", "name"), String.valueOf(name))
                .executeSingle();
    }

    @Override
    public boolean saveAlarms(final HashSet<Alarm> alarms) {
        // The || chain short-circuits: a null or empty set counts as success without opening a
        // transaction. Otherwise the result is what onTransaction reports; for three alarms where
        // the second save throws, nothing is committed and false is returned.
        return alarms == null
                || alarms.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(alarms.iterator(),  new CollectionUtils.OnIteratorListener<Alarm>() {
                            @Override
                            public boolean onIterator(Iterator<Alarm> alarmIterator, Alarm alarm, int index) {
                                // Only AlarmImpl can be persisted; any other Alarm implementation
                                // is passed over silently and still counts toward a true result.
                                if (alarm instanceof AlarmImpl) {
                                    ((AlarmImpl) alarm).save();
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean deleteAlarms(final HashSet<Alarm> alarms) {
        // Same short-circuit as saving: a null or empty set returns true without touching the
        // database.
        return alarms == null
                || alarms.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(alarms.iterator(),  new CollectionUtils.OnIteratorListener<Alarm>() {
                            @Override
                            public boolean onIterator(Iterator<Alarm> alarmIterator, Alarm alarm, int index) {
                                if (alarm instanceof AlarmImpl) {
                                    AlarmImpl alarmImpl = ((AlarmImpl) alarm);
                                    // A null id means the alarm was never stored, so there is no
                                    // row to delete and it is skipped.
                                    if (alarmImpl.getId() != null) {
                                        alarmImpl.delete();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public HashSet<User> getUsers() {
        List<UserImpl> list = new Select().from(UserImpl.class).execute();
        // Unlike alarms, each loaded user goes through loseAllFetched before the set is built.
        return new HashSet<>(loseAllFetched(list));
    }

    @Override
    public User getUserByServerId(String serverId) {
        // Looks up serverId with no NOT_DELETED condition, unlike the hotel, event and category
        // lookups; the single-model loseAllFetched passes a null result through when nothing
        // matches.
        return loseAllFetched((UserImpl) new Select()
                .from(UserImpl.class)
                .where(String.format(Locale.getDefault(), "%s=?", "serverId"), String.valueOf(serverId))
                .executeSingle());
    }

    @Override
    public boolean saveUsers(final HashSet<User> users) {
        return users == null
                || users.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(users.iterator(),  new CollectionUtils.OnIteratorListener<User>() {
                            @Override
                            public boolean onIterator(Iterator<User> userIterator, User user, int index) {
                                if (user instanceof UserImpl) {
                                    UserImpl userImpl = (UserImpl) user;
                                    // save returns the row id, and the piloted tour server ids are
                                    // written only when it is positive, that is, once the user has
                                    // a stored row they can refer to.
                                    if (userImpl.save() > 0) {
                                        userImpl.savePilotedTourServerIds(true);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean deleteUsers(final HashSet<User> users) {
        return users == null
                || users.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(users.iterator(),  new CollectionUtils.OnIteratorListener<User>() {
                            @Override
                            public boolean onIterator(Iterator<User> userIterator, User user, int index) {
                                if (user instanceof UserImpl) {
                                    UserImpl userImpl = (UserImpl) user;
                                    // Users that were never stored have no id and are skipped.
                                    if (userImpl.getId() != null) {
                                        // The piloted list is emptied and written before delete
                                        // runs, so the linked data is rewritten while the user row
                                        // still exists.
                                        user.getPilotedTourServerIds().clear();
                                        userImpl.savePilotedTourServerIds(true);
                                        userImpl.delete();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean saveRegion(final HashSet<Region> regions) {
        // Same null or empty short-circuit and single transaction as the other saves, written with
        // lambdas instead of anonymous classes.
        return regions == null
                || regions.size() == 0
                || onTransaction(() -> CollectionUtils.onIterator(regions.iterator(), (regionIterator, region, index) -> {
            if (region instanceof RegionImpl) {
                RegionImpl regionImpl = (RegionImpl) region;
                // Picture URLs are written only after the region row reports a positive id.
                if (regionImpl.save() > 0) {
                    regionImpl.savePictureUrls(true);
                }
            }
            return false;
        }));
    }

    @Override
    public HashSet<Tour> getTours() {
        List<TourImpl> list = new Select().from(TourImpl.class).execute();
        // Each loaded tour goes through loseAllFetched; no deleted-flag filter is applied.
        return new HashSet<>(loseAllFetched(list));
    }

    @Override
    public Tour getTourByServerId(String serverId) {
        // Looks up serverId with no NOT_DELETED condition; a missing tour gives null.
        return loseAllFetched((TourImpl) new Select()
                .from(TourImpl.class)
                .where(String.format(Locale.getDefault(), "%s=?", "serverId"), String.valueOf(serverId))
                .executeSingle());
    }

    @Override
    public boolean saveTours(final HashSet<Tour> tours) {

        return tours == null
                || tours.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(tours.iterator(),  new CollectionUtils.OnIteratorListener<Tour>() {
                            @Override
                            public boolean onIterator(Iterator<Tour> tourIterator, Tour tour, int index) {
                                if (tour instanceof TourImpl) {
                                    TourImpl tourImpl = (TourImpl) tour;
                                    // Participants and then work schedules are written only after
                                    // the tour row reports a positive id.
                                    if (tourImpl.save() > 0) {
                                        tourImpl.saveParticipants(true);
                                        tourImpl.saveWorkSchedules(true);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean deleteTours(final HashSet<Tour> tours) {

        return tours == null
                || tours.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(tours.iterator(),  new CollectionUtils.OnIteratorListener<Tour>() {
                            @Override
                            public boolean onIterator(Iterator<Tour> tourIterator, Tour tour, int index) {
                                if (tour instanceof TourImpl) {
                                    TourImpl tourImpl = (TourImpl) tour;
                                    // Only stored tours are removed: both linked lists are emptied
                                    // and written, and the tour row is deleted last.
                                    if (tourImpl.getId() != null) {
                                        tour.getParticipants().clear();
                                        tour.getWorkSchedules().clear();
                                        tourImpl.saveParticipants(true);
                                        tourImpl.saveWorkSchedules(true);
                                        tourImpl.delete();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public HashSet<Category> getCategories() {
        // Categories are returned as loaded, with no loseAllFetched call and no deleted-flag
        // filter.
        List<CategoryImpl> list = new Select().from(CategoryImpl.class).execute();
        return new HashSet<>(list);
    }

    @Override
    public HashSet<Category> getCategoriesByParentCategoryServerId(String parentCategoryServerId) {
        String where;
        Object[] args;
        // TextUtils.isEmpty treats null and "" alike, so both select top-level categories whose
        // parent column is NULL or empty. A non-empty id such as "12" takes the other branch and
        // matches only children whose parent column equals "12".
        if (TextUtils.isEmpty(parentCategoryServerId)) {
            where = String.format(Locale.getDefault(), "%s IS NULL OR %s=''", "parentCategoryServerId", "parentCategoryServerId");
            // The empty-parent clause has no placeholders, so the argument array must stay empty.
            args = new Object[0];
        } else {
            where = String.format(Locale.getDefault(), "%s=?", "parentCategoryServerId");
            args = new Object[]{parentCategoryServerId};
        }

        List<CategoryImpl> list = new Select().from(CategoryImpl.class).where(where, args).execute();
        return new HashSet<>(list);
    }

    @Override
    public Category getCategoryByServerId(String serverId) {
        // Adds the condition text BaseModelImpl.NOT_DELETED after AND, so this lookup is narrower
        // than the plain serverId match used for users and tours.
        return (Category) new Select()
                .from(CategoryImpl.class)
                .where(String.format(Locale.getDefault(), "%1$s=? AND %2$s", "serverId", BaseModelImpl.NOT_DELETED), String.valueOf(serverId))
                .executeSingle();
    }

    @Override
    public HashSet<Currency> getCurrencies() {
        // Currencies are read through the CurrenciesImpl class and returned as loaded.
        List<CurrenciesImpl> list = new Select().from(CurrenciesImpl.class).execute();
        return new HashSet<>(list);
    }

    @Override
    public boolean saveCategories(final HashSet<Category> categories) {
        return categories == null
                || categories.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(categories.iterator(),  new CollectionUtils.OnIteratorListener<Category>() {
                            @Override
                            public boolean onIterator(Iterator<Category> categoryIterator, Category category, int index) {
                                if (category instanceof CategoryImpl) {
                                    ((CategoryImpl) category).save();
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean deleteCategories(final HashSet<Category> categories) {
        return categories == null
                || categories.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(categories.iterator(),  new CollectionUtils.OnIteratorListener<Category>() {
                            @Override
                            public boolean onIterator(Iterator<Category> categoryIterator, Category category, int index) {
                                if (category instanceof CategoryImpl) {
                                    CategoryImpl categoryImpl = (CategoryImpl) category;
                                    // Categories with a null id were never stored and are skipped.
                                    if (categoryImpl.getId() != null) {
                                        categoryImpl.delete();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean saveCurrencies(final HashSet<Currency> currencies) {
        return currencies == null
                || currencies.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(currencies.iterator(),  new CollectionUtils.OnIteratorListener<Currency>() {
                            @Override
                            public boolean onIterator(Iterator<Currency> currencyIterator, Currency currency, int index) {
                                // Only CurrenciesImpl instances are written; other Currency
                                // implementations are ignored.
                                if (currency instanceof CurrenciesImpl) {
                                    ((CurrenciesImpl) currency).save();
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean deleteCurrencies(final HashSet<Currency> currencies) {
        return currencies == null
                || currencies.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(currencies.iterator(),  new CollectionUtils.OnIteratorListener<Currency>() {
                            @Override
                            public boolean onIterator(Iterator<Currency> currencyIterator, Currency currency, int index) {
                                if (currency instanceof CurrenciesImpl) {
                                    CurrenciesImpl currencyImpl = (CurrenciesImpl) currency;
                                    // A null id means no stored row, so the currency is skipped.
                                    if (currencyImpl.getId() != null) {
                                        currencyImpl.delete();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public HashSet<Hotel> getHotels() {
        List<HotelImpl> list = new Select().from(HotelImpl.class).execute();
        // Each loaded hotel goes through loseAllFetched before being returned.
        return new HashSet<>(loseAllFetched(list));
    }

    @Override
    public Hotel getHotelByServerId(String serverId) {
        // Combines the serverId match with the NOT_DELETED condition text, then passes the row, or
        // null, through loseAllFetched.
        return loseAllFetched((HotelImpl) new Select()
                .from(HotelImpl.class)
                .where(String.format(Locale.getDefault(), "%1$s=? AND %2$s", "serverId", BaseModelImpl.NOT_DELETED), String.valueOf(serverId))
                .executeSingle());
    }

    @Override
    public boolean saveHotels(final HashSet<Hotel> hotels) {
        return hotels == null
                || hotels.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(hotels.iterator(),  new CollectionUtils.OnIteratorListener<Hotel>() {
                            @Override
                            public boolean onIterator(Iterator<Hotel> hotelIterator, Hotel hotel, int index) {
                                if (hotel instanceof HotelImpl) {
                                    HotelImpl hotelImpl = (HotelImpl) hotel;
                                    // Picture URLs are written only once the hotel row reports a
                                    // positive id.
                                    if (hotelImpl.save() > 0) {
                                        hotelImpl.savePictureUrls(true);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean deleteHotels(final HashSet<Hotel> hotels) {
        return hotels == null
                || hotels.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(hotels.iterator(),  new CollectionUtils.OnIteratorListener<Hotel>() {
                            @Override
                            public boolean onIterator(Iterator<Hotel> hotelIterator, Hotel hotel, int index) {
                                if (hotel instanceof HotelImpl) {
                                    HotelImpl hotelImpl = (HotelImpl) hotel;
                                    // Only stored hotels are removed: the picture URL list is
                                    // emptied and written, then the hotel row is deleted.
                                    if (hotelImpl.getId() != null) {
                                        hotel.getPictureUrls().clear();
                                        hotelImpl.savePictureUrls(true);
                                        hotelImpl.delete();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public HashSet<Event> getEvents() {
        // getEvents adds no NOT_DELETED condition, unlike the two event queries below, so it
        // returns events regardless of their isDeleted value.
        List<EventImpl> list = new Select().from(EventImpl.class).execute();
        return new HashSet<>(loseAllFetched(list));
    }

    @Override
    public HashSet<Event> getEventsByTourServerId(String tourServerId) {
        // Filters by tourServerId plus the NOT_DELETED condition; a null tour id becomes the text
        // "null" through String.valueOf.
        List<EventImpl> list = new Select().from(EventImpl.class).where(String.format(Locale.getDefault(), "%1$s=? AND %2$s", "tourServerId", BaseModelImpl.NOT_DELETED), String.valueOf(tourServerId)).execute();
        return new HashSet<>(loseAllFetched(list));
    }

    @Override
    public Event getEventByServerId(String serverId) {
        // Same serverId plus NOT_DELETED lookup as hotels, and the result goes through
        // loseAllFetched.
        return loseAllFetched((EventImpl) new Select()
                .from(EventImpl.class)
                .where(String.format(Locale.getDefault(), "%1$s=? AND %2$s", "serverId", BaseModelImpl.NOT_DELETED), String.valueOf(serverId))
                .executeSingle());
    }

    @Override
    public boolean saveEvents(final HashSet<Event> events) {
        return events == null
                || events.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(events.iterator(),  new CollectionUtils.OnIteratorListener<Event>() {
                            @Override
                            public boolean onIterator(Iterator<Event> eventIterator, Event event, int index) {
                                if (event instanceof EventImpl) {
                                    EventImpl eventImpl = (EventImpl) event;
                                    // Participants and categories are written only after the event
                                    // row reports a positive id.
                                    if (eventImpl.save() > 0) {
                                        eventImpl.saveParticipants(true);
                                        eventImpl.saveCategories(true);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );

    }

    @Override
    public boolean deleteEvents(final HashSet<Event> events) {
        return events == null
                || events.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(events.iterator(),  new CollectionUtils.OnIteratorListener<Event>() {
                            @Override
                            public boolean onIterator(Iterator<Event> eventIterator, Event event, int index) {
                                if (event instanceof EventImpl) {
                                    EventImpl eventImpl = (EventImpl) event;
                                    // Only stored events are removed: both linked lists are
                                    // emptied and written before the event row itself is deleted.
                                    if (eventImpl.getId() != null) {
                                        event.getParticipants().clear();
                                        event.getCategories().clear();
                                        eventImpl.saveParticipants(true);
                                        eventImpl.saveCategories(true);
                                        eventImpl.delete();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public HashSet<Weather> getWeather(String tourServerID) {

        // Weather rows are keyed only by tourServerId and returned as loaded, with no
        // loseAllFetched call.
        String where = String.format(Locale.getDefault(), "%s=?", "tourServerId");
        List<WeatherImpl> list = new Select().from(WeatherImpl.class).where(where, String.valueOf(tourServerID)).execute();

        return new HashSet<>(list);
    }

    @Override
    public boolean saveWeather(final HashSet<Weather> weather) {
        return weather == null
                || weather.size() == 0
                || onTransaction(
                new Runnable() {
                    @Override
                    public void run() {
                        CollectionUtils.onIterator(weather.iterator(), new CollectionUtils.OnIteratorListener<Weather>() {
                            @Override
                            public boolean onIterator(Iterator<Weather> weatherIterator, Weather weatherItem, int index) {
                                // Each WeatherImpl is saved as its own row; other Weather
                                // implementations are skipped.
                                if (weatherItem instanceof WeatherImpl) {
                                    ((WeatherImpl) weatherItem).save();
                                }
                                return false;
                            }
                        });
                    }
                }
        );
    }

    @Override
    public boolean deleteWeather(String tourServerID) {
        String where = String.format(Locale.getDefault(), "%s=?", "tourServerId");
        // Issues one direct DELETE for every weather row of that tour, outside any transaction.
        // True is returned whether zero or many rows matched; an exception from execute is not
        // caught here.
        new Delete().from(WeatherImpl.class).where(where, String.valueOf(tourServerID)).execute();
        return true;
    }

    @Override
    public void setDeletedForEvents(Collection<String> eventServerIds) {
        // For ids [e1, e2] this runs UPDATE events SET isDeleted =1 Where serverId IN ('e1','e2'),
        // flagging rows instead of removing them. A null collection throws inside inQuery, and the
        // statement runs outside onTransaction.
        ActiveAndroid.execSQL(String.format(
                Locale.getDefault(),
                "UPDATE %1$s SET %2$s =1 Where %3$s",
                "events",
                "isDeleted",
                inQuery("serverId", eventServerIds, true)));
    }

    @Override
    public void setDeletedForTourServerID() {
        // There is no WHERE clause, so every row in the events table gets isDeleted set to 1,
        // whatever tour it belongs to.
        ActiveAndroid.execSQL(String.format(
                Locale.getDefault(),
                "UPDATE %1$s SET %2$s =1",
                "events",
                "isDeleted"));
    }


    @Override
    public void deleteDocuments() {
        // Removes every row of the documents table in one statement.
        ActiveAndroid.execSQL(String.format(
                "DELETE FROM %s;",
                "documents"));
    }

    @Override
    public boolean saveDocuments(Documents documents) {
        // Returns true for any DocumentsImpl without checking what save returned; any other
        // Documents, or null, gives false and nothing is written.
        if (documents instanceof DocumentsImpl) {
            ((DocumentsImpl) documents).save();
            return true;
        }
        return false;
    }

    @Override
    public Documents getDocuments() {
        // Returns the first documents row, or null when the table is empty.
        return (Documents) new Select().from(DocumentsImpl.class).executeSingle();
    }

    /**
     * Runs the work inside one ActiveAndroid transaction and reports whether it finished without
     * an exception. A null runnable counts as success and no transaction is opened.
     */
    public static boolean onTransaction(Runnable runnable) {
        if (runnable == null) {
            return true;
        }

        boolean result = true;
        ActiveAndroid.beginTransaction();
        try {
            runnable.run();
            // Reached only if run returns normally; without this mark, endTransaction in the
            // finally block rolls back everything the runnable wrote.
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            // Any Exception becomes false after its stack trace is printed. An Error is not
            // caught, but the finally block still ends the transaction, which then rolls back.
            result = false;
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return result;
    }

    /**
     * Calls the model's loseAllFetched when the model is present and returns the same reference,
     * so a possibly null query result can be wrapped inline.
     */
    public static <T extends BaseModelImpl> T loseAllFetched(T baseModel) {
        if (baseModel != null) {
            baseModel.loseAllFetched();
        }
        return baseModel;
    }

    /**
     * Applies the single-model overload to each element in place and returns the same list; null
     * and empty lists come back unchanged.
     */
    public static <T extends BaseModelImpl> List<T> loseAllFetched(List<T> baseModels) {
        if (baseModels != null && baseModels.size() > 0) {

            CollectionUtils.onIterator(baseModels.iterator(),  new CollectionUtils.OnIteratorListener<T>() {
                @Override
                public boolean onIterator(Iterator<T> tIterator, T baseModel, int index) {
                    loseAllFetched(baseModel);
                    return false;
                }
            });
        }
        return baseModels;
    }

    /**
     * Same per-element pass as the list overload, for a HashSet; it returns the same set, and null
     * or empty input unchanged.
     */
    public static <T extends BaseModelImpl> HashSet<T> loseAllFetched(HashSet<T> baseModels) {
        if (baseModels != null && baseModels.size() > 0) {

            CollectionUtils.onIterator(baseModels.iterator(),  new CollectionUtils.OnIteratorListener<T>() {
                @Override
                public boolean onIterator(Iterator<T> tIterator, T baseModel, int index) {
                    loseAllFetched(baseModel);
                    return false;
                }
            });
        }
        return baseModels;
    }

    /**
     * Builds an SQL IN clause as text. With useQuotes each value is wrapped in single quotes:
     * field serverId with values [a, o'k] gives serverId IN ('a','o''k'). Without it, values are
     * appended unquoted through toString, so they must already be valid SQL. The field name is
     * inserted as is, and values must not be null.
     */
    public static <T> String inQuery(String field, final Collection<T> values, final boolean useQuotes) {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(field).append(" IN (");

        // values.iterator() is called directly, so a null collection throws NullPointerException,
        // while an empty one yields serverId IN ().
        CollectionUtils.onIterator(values.iterator(), new CollectionUtils.OnIteratorListener<T>() {
            @Override
            public boolean onIterator(Iterator<T> tIterator, T value, int index) {
                // A comma goes before every value except index 0, so the single value a gives
                // serverId IN ('a').
                if (index > 0) {
                    stringBuilder.append(",");
                }
                if (useQuotes) {
                    stringBuilder.append("'");
                }
                // Quoted values get their single quotes doubled so they stay inside the SQL literal
                stringBuilder.append(useQuotes ? String.valueOf(value).replace("'", "''") : value);

                if (useQuotes) {
                    stringBuilder.append("'");
                }
                return false;
            }
        });

        stringBuilder.append(")");

        return stringBuilder.toString();
    }

}
