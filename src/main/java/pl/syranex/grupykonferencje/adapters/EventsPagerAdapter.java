/*
 * Pages through events one date at a time. The page count is the size of the date list, and the
 * page at a position gets an EventsListFragment built from that date, that date's events from the
 * map, the position and the editing flag. The list and map are the caller's own objects, kept by
 * reference.
 */
package pl.syranex.grupykonferencje.adapters;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.adapters.base.ViewPagerAdapter;
import pl.syranex.grupykonferencje.fragments.EventsListFragment;
import pl.syranex.grupykonferencje.fragments.base.ViewPagerFragment;
import pl.syranex.grupykonferencje.models.Event;

public class EventsPagerAdapter extends ViewPagerAdapter {

	private boolean editingEnabled;

	private List<DateTime> dates;
	private HashMap<DateTime, List<Event>> dateEvents;

	public EventsPagerAdapter(FragmentManager fragmentManager, boolean editingEnabled, List<DateTime> dates,
	                          HashMap<DateTime, List<Event>> dateEvents) {
		super(fragmentManager);

		this.editingEnabled = editingEnabled;
		this.dates = dates;
		this.dateEvents = dateEvents;
	}

	public List<DateTime> getDates() {
		return dates;
	}

	@Override
	public ViewPagerFragment getViewPagerFragment(int position) {
		// A date with no entry in the map gives null from HashMap.get, and that null is passed to
		// the fragment as is.
		DateTime date = dates.get(position);
		return EventsListFragment.getInstance(editingEnabled, position, date, dateEvents.get(date));
	}

	@Override
	public int getCount() {
		return dates.size();
	}

}
