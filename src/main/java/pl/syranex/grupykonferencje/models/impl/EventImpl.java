/*
 * Persists an event as an ActiveAndroid row and keeps its categories and participants as in-memory
 * sets backed by separate link tables keyed by server ids. The getters for those sets load the
 * linked rows on first use, but only once the event has a database id. A fetched flag per set
 * stops repeat queries until loseAllFetched clears both sets and flags. saveCategories and
 * saveParticipants delete every link row for the event's server id, then write one link per set
 * member inside a transaction. compareTo orders by start time, and getLocation builds an android
 * Location from the stored coordinates.
 */
package pl.syranex.grupykonferencje.models.impl;

import android.location.Location;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.database.impl.StorageInterfaceImpl;
import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.EventType;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

/**
 * Implementation of event model.
 *
 * @see Event
 *
 * Uses a ActiveAndroid ORM library.
 */
@Table(name = EventImpl.TABLE)
public class EventImpl extends BaseModelImpl implements Event {

	/**
	 * The table and column names below are read by the ActiveAndroid annotations, so renaming one
	 * changes the schema that stored rows must match.
	 */
	public static final String TABLE = "events";

	// columns
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String PLACE = "place";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String STARTS = "starts";
	public static final String ENDS = "ends";
	public static final String CANCELLED = "cancelled";
	public static final String RENDEZVOUS = "rendezvous";
	public static final String TRANSPORT_INFO_1 = "transportInfo1";
	public static final String TRANSPORT_INFO_2 = "transportInfo2";
	public static final String COST = "cost";
	public static final String OPTIONAL = "optional";
	public static final String TYPE = "type";
	public static final String TOUR_SERVER_ID = "tourServerId";
	public static final String CURRENCY = "currency";

	// database columns
	@Column(name = NAME)
	private String name;
	@Column(name = DESCRIPTION)
	private String description;
	@Column(name = TYPE)
	private EventType type;
	@Column(name = PLACE)
	private String place;
	/**
	 * Latitude and longitude are primitives, so an event whose coordinates were never set reports
	 * 0, 0 and getLocation places it there.
	 */
	@Column(name = LATITUDE)
	private double latitude;
	@Column(name = LONGITUDE)
	private double longitude;
	@Column(name = STARTS)
	private DateTime starts;
	@Column(name = ENDS)
	private DateTime ends;

	@Column(name = CANCELLED)
	private boolean cancelled;

	@Column(name = RENDEZVOUS)
	private DateTime rendezvous;

	@Column(name = TRANSPORT_INFO_1)
	private String transportInfo1;
	@Column(name = TRANSPORT_INFO_2)
	private String transportInfo2;

	/**
	 * A cost that was never set stays 0.0, which isFreeOfCharge treats as free.
	 */
	@Column(name = COST)
	private double cost;

	@Column(name = CURRENCY)
	private String currency;

	@Column(name = OPTIONAL)
	private boolean optional;

	@Column(name = TOUR_SERVER_ID)
	private String tourServerId;

	// collections
	private HashSet<Category> categories;
	/**
	 * True once the linked categories have been merged into the set. loadCategories skips its
	 * queries while this is true, and saveCategories does nothing without it unless forced.
	 */
	private boolean categoriesFetched;

	private HashSet<User> participants;
	private boolean participantsFetched;


	/**
	 * Both sets start empty, so the getters never return null, even before the event has been
	 * saved.
	 */
	public EventImpl() {
		categories = new HashSet<Category>();
		participants = new HashSet<User>();
	}

	@Override
    public String getTourServerId() {
		return tourServerId;
	}

	@Override
    public void setTourServerId(String tourServerId) {
		this.tourServerId = tourServerId;
	}

	@Override
    public DateTime getRendezvous() {
		return rendezvous;
	}

	@Override
    public void setRendezvous(DateTime rendezvous) {
		this.rendezvous = rendezvous;
	}

	@Override
    public DateTime getStarts() {
		return starts;
	}

	@Override
    public void setStarts(DateTime starts) {
		this.starts = starts;
	}

	@Override
    public DateTime getEnds() {
		return ends;
	}

	@Override
    public void setEnds(DateTime ends) {
		this.ends = ends;
	}

	@Override
    public double getCost() {
		return cost;
	}

	@Override
    public void setCost(double cost) {
		this.cost = cost;
	}

	@Override
    public String getName() {
		return name;
	}

	@Override
    public void setName(String name) {
		this.name = name;
	}

	@Override
    public String getDescription() {
		return description;
	}

	@Override
    public void setDescription(String description) {
		this.description = description;
	}

	@Override
    public String getPlace() {
		return place;
	}

	@Override
    public void setPlace(String place) {
		this.place = place;
	}

	@Override
    public double getLatitude() {
		return latitude;
	}

	@Override
    public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
    public double getLongitude() {
		return longitude;
	}

	@Override
    public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
    public String getTransportInfo1() {
		return transportInfo1;
	}

	@Override
    public void setTransportInfo1(String transportInfo1) {
		this.transportInfo1 = transportInfo1;
	}

	@Override
    public String getTransportInfo2() {
		return transportInfo2;
	}

	@Override
    public void setTransportInfo2(String transportInfo2) {
		this.transportInfo2 = transportInfo2;
	}

	@Override
    public boolean isCancelled() {
		return cancelled;
	}

	@Override
    public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
    public boolean isOptional() {
		return optional;
	}

	@Override
    public void setOptional(boolean optional) {
		this.optional = optional;
	}

	@Override
    public EventType getType() {
		return type;
	}

	@Override
    public void setType(EventType type) {
		this.type = type;
	}

	@Override
    public String getCurrency() {
		return this.currency;
	}

	@Override
    public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * While getId() is null the load is skipped and the flag stays false, so an unsaved event
	 * returns only what callers added. The first call after saving merges the stored rows into
	 * those in-memory entries.
	 */
	@Override
    public HashSet<Category> getCategories() {
		// lock-free lazy loading
		this.loadCategories(false);

		return categories;
	}

	@Override
    public HashSet<User> getParticipants() {
		// lock-free lazy loading
		this.loadParticipants(false);

		return participants;
	}

	/**
	 * Allows to compare events by start date if necessary.
	 * 
	 * If event doesn't have a starting date, it is considered the same
	 * (according to comparable).
	 *
	 * @see Event#compareTo(Object)
	 */
	@Override
    public int compareTo(Event event)
	{
		// Both start times must be present to get an ordering. For example, a start at 10:00
		// against one at 12:00 gives a negative result, while a missing start on either side
		// yields 0.
		if (this.getStarts() != null && event.getStarts() != null)
		{
			return this.getStarts().compareTo(event.getStarts());
		}

		return 0;
	}

	/**
	 * @return Name of event.
	 */
	@Override
    public String toString()
	{
		return this.getName();
	}

	/**
	 * If event is refreshed from server, it's necessary to reset flag telling
	 * whether categories and participants are loaded.
	 */
	@Override
    public void loseAllFetched() {
		// The sets are emptied too, so the next load holds just the stored rows.
		this.categories.clear();
		this.participants.clear();
		// Clearing the flags makes the next getter call run the link queries again.
		this.categoriesFetched = false;
		this.participantsFetched = false;
	}

	@Override
    public boolean hasCategory(Category category) {
		// A null category is answered false without triggering the lazy load. Otherwise the set is
		// loaded first, and membership follows the category's equals and hashCode.
		return category != null && this.getCategories().contains(category);
	}

	@Override
    public boolean hasParticipant(User user) {
		return user != null && this.getParticipants().contains(user);
	}

	@Override
    public boolean hasAnyParticipants() {
		// Calling this loads participants from storage if they have not been fetched yet.
		return this.getParticipants().size() > 0;
	}

	@Override
    public boolean isFreeOfCharge() {
		// Zero or negative costs count as free, so -5.0 gives true; the currency is not consulted.
		return this.getCost() <= 0;
	}

	@Override
    public Location getLocation() {
		try
		{
			// Only the coordinates are filled in. Any exception is printed and turned into a null
			// return, so callers must handle null.
			Location location = new Location("fake");

			location.setLatitude(this.getLatitude());
			location.setLongitude(this.getLongitude());

			return location;
		}
		catch (Exception e) { e.printStackTrace(); return null; }
	}

	/**
	 * Loads categories (lazily).
	 *
	 * @param force If true, loads regardless whether is already loaded.
	 */
	private void loadCategories(boolean force) {
		// Runs only for a saved event that is not yet fetched, or when forced. A forced reload
		// adds into the current set rather than replacing it.
		if (this.getId() != null && (!this.categoriesFetched || force)) {
			String prepareWhere = String.format(
					Locale.getDefault(),
					"%s=?",
					"eventServerId"
			);

			// First reads the link rows whose eventServerId matches this event's server id, not
			// its local id.
			List<EventCategories> categoryLinks = new Select()
					.from(EventCategories.class)
					.where(prepareWhere, this.getServerId())
					.execute();

			// The link rows are passed through CollectionUtils.groupBy to build the serverId
			// condition that selects matching CategoryImpl rows.
			List<CategoryImpl> categoriesDatabase = new Select()
					.from(CategoryImpl.class)
					.where(StorageInterfaceImpl.inQuery(
							"serverId",
							CollectionUtils.groupBy(categoryLinks),
							true)
					)
					.execute();

			// HashSet contract - every item is unique
			this.categories.addAll(categoriesDatabase);

			// Set even when no rows were found, so an event with no categories is not queried
			// again.
			this.categoriesFetched = true;
		}
	}

	/**
	 * Saves object categories and deletes links that are no longer in categories set.
	 *
	 * @return True on success. False otherwise.
	 */
	public boolean saveCategories(boolean force)
	{
		// must be saved/loaded first
		if (this.getId() == null) {
			// An event that was never saved or loaded writes no links and reports false.
			return false;
		}

		// skipped unless loaded or forced
		if (!this.categoriesFetched && !force) {
			// Unless forced, the set must have been loaded first, otherwise the delete below would
			// remove stored links that were never read into memory. With force on an unloaded
			// event, the stored links are replaced by just the in-memory ones.
			return false;
		}

		// clear old categories prior to inserting new ones
		new Delete()
				.from(EventCategories.class)
				.where(String.format(
						Locale.getDefault(),
						"%s=?",
						"eventServerId"
				), this.getServerId())
				.execute();

		// accelerate transaction
		if (this.categories.size() == 0) {
			// With an empty set the delete alone is the result, so emptying the set and saving
			// removes every category link for this event.
			return true;
		}

		// Each category becomes one EventCategories row pairing the two server ids, and the result
		// is whatever onTransaction reports. The delete above runs before, and outside, this
		// transaction.
		return StorageInterfaceImpl.onTransaction(new Runnable() {
			@Override
			public void run()
			{
				// save all fetched categories
				CollectionUtils.onIterator(categories.iterator(),
						new CollectionUtils.OnIteratorListener<Category>() {
							@Override
							public boolean onIterator(Iterator<Category> iterator, Category value, int loops) {

								// save event-category link
								EventCategories eventCategory = new EventCategories(getServerId(), value.getServerId());
								eventCategory.save();

								return false;
						}
					}
				);
			}
		});
	}

	/**
	 * Loads participants (lazily).
	 *
	 * @param force If true, loads regardless whether is already loaded.
	 */
	private void loadParticipants(boolean force) {
		// Same gating as loadCategories: the event must be saved, and participants must be not yet
		// fetched or the load forced.
		if (this.getId() != null && (!this.participantsFetched || force)) {
			String prepareWhere = String.format(
					Locale.getDefault(),
					"%s=?",
					EventParticipants.EVENT_SERVER_ID
			);

			// Link rows are matched on EventParticipants.EVENT_SERVER_ID against this event's
			// server id.
			List<EventParticipants> eventParticipants = new Select()
					.from(EventParticipants.class)
					.where(prepareWhere, this.getServerId())
					.execute();

			// EventParticipants implements onGroup with the user server id. The links go through
			// groupBy to form the serverId condition that selects UserImpl rows.
			List<UserImpl> participantsDatabase = new Select()
					.from(UserImpl.class)
					.where(StorageInterfaceImpl.inQuery(
							"serverId",
							CollectionUtils.groupBy(eventParticipants),
							true)
					)
					.execute();

			// HashSet contract - every item is unique
			this.participants.addAll(participantsDatabase);

			// Marks participants as loaded even when the list is empty, which also lets
			// saveParticipants run without force.
			this.participantsFetched = true;
		}
	}

	/**
	 * Saves object participants and deletes links that are no longer in participants set.
	 *
	 * @return True on success. False otherwise.
	 */
	public boolean saveParticipants(boolean force)
	{
		// must be saved/loaded first
		if (this.getId() == null) {
			return false;
		}

		// skipped unless loaded or forced
		if (!this.participantsFetched && !force) {
			// Same guard as saveCategories: unless forced, saving before a load would delete
			// stored participant links that were never read.
			return false;
		}

		// clear old participants prior to inserting new ones
		new Delete()
				.from(EventParticipants.class)
				.where(String.format(
						Locale.getDefault(),
						"%s=?",
						EventParticipants.EVENT_SERVER_ID
				), this.getServerId())
				.execute();

		// accelerate transaction
		if (this.participants.size() == 0) {
			// An empty set leaves this event with no participant links after the delete.
			return true;
		}

		// Writes one EventParticipants row per user. The unique pair of event and user server ids
		// uses REPLACE, so a repeated pair overwrites its row instead of adding one.
		return StorageInterfaceImpl.onTransaction(new Runnable() {
			@Override
			public void run()
			{
				// save all fetched participants
				CollectionUtils.onIterator(participants.iterator(),
						new CollectionUtils.OnIteratorListener<User>() {
							@Override
							public boolean onIterator(Iterator<User> iterator, User value, int loops) {

								// save event-participant link
								EventParticipants eventParticipant = new EventParticipants(getServerId(), value.getServerId());
								eventParticipant.save();

								return false;
							}
						}
				);
			}
		});
	}

}
