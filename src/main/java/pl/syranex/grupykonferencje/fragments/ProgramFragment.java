/*
 * Shows a tour's program as a tabbed pager with one tab per day, from the tour's start to its end,
 * including days without events. setupFragment clears the tabs and the adapter, then runs
 * setupAdapter in the background to group the tour's sorted events by calendar day. After that it
 * attaches the adapter and builds the tabs once the tab strip is laid out. A State object carries
 * a tab and list position across a rebuild; it is set when an event update arrives or when the
 * event named by eventServerId is found. It is consumed and cleared after the tabs are built.
 */
package pl.syranex.grupykonferencje.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.DurationFieldType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.adapters.EventsPagerAdapter;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.fragments.base.BaseFragment;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.utils.ViewUtils;

public class ProgramFragment extends BaseFragment
    implements DataUpdateUtils.OnUpdateEventSubscriber {

  private static final String TAG = "ProgramFragment";
  /**
   * Formats a tab's date as day and month in the device's default time zone.
   */
  private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("dd.MM")
      .withZone(DateTimeZone.getDefault());

  /**
   * Key for both the fragment argument and the result extra that carry the server id of an event
   * to open.
   */
  public static final String ARG_EVENT_SERVER_ID = "event_server_id";

  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.view_pager) ViewPager viewPager;

  private EventsPagerAdapter viewPagerAdapter;
  /**
   * Index of today's date among the tab dates, or -1 when the tour does not include today; a saved
   * tab position may overwrite it in setupTabLayout.
   */
  private int selectedDatePosition;
  /**
   * Server id of an event to jump to; setupAdapter clears it once the event is found, so later
   * rebuilds do not jump again.
   */
  private String eventServerId;
  /**
   * Positions to restore on the next tab build, or null when there is nothing to restore.
   */
  private State state;

  /**
   * True from the start of setupFragment until the adapter is attached and the tab build is
   * scheduled; a rebuild requested meanwhile is dropped, not queued.
   */
  private boolean isSettingFragmentUp;

  private class State {
    /**
     * A value of -1 in either field means that position is not restored.
     */
    int tabPosition = -1;
    int listPosition = -1;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_program, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getToolbarInterface().resetToolbar(true);
    setupToolbar();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Read before setupFragment, whose background work looks the event up.
    if (getArguments() != null) {
      eventServerId = getArguments().getString(ARG_EVENT_SERVER_ID);
    }
    setupFragment();
  }

  /**
   * Handles a successful result with ADD_EDIT_EVENT_REQUEST_CODE: the server id of the added event
   * is taken from the intent extras and the whole fragment is set up again, showing that event.
   *
   * @param requestCode The integer request code originally supplied to startActivityForResult(),
   * allowing you to identify who this result came from.
   * @param resultCode The integer result code returned by the child activity through its
   * setResult().
   * @param data An Intent, which can return result data to the caller (various data can be
   * attached to Intent "extras").
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == EventsListFragment.ADD_EDIT_EVENT_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        Log.d(TAG, "onActivityResult: event added");
        eventServerId = data.getStringExtra(ARG_EVENT_SERVER_ID);
        setupFragment();
        return;
      }
    }
    // Any other request code, or a result that is not RESULT_OK, goes to the default handling.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onUpdateEvent(DataUpdateUtils.UpdateEvent event) {
    // A tour update changes only the toolbar title, so the pager is left as it is.
    if (event instanceof DataUpdateUtils.TourUpdatedEvent) {
      setupToolbar();
    } else if (event instanceof DataUpdateUtils.EventUpdatedEvent) {
      // The current tab and scroll position are captured before the rebuild so the user stays on
      // the same day and row. During a rebuild there is no adapter yet, and so no list position.
      state = new State();
      state.tabPosition = tabLayout.getSelectedTabPosition();
      state.listPosition = viewPagerAdapter != null ? viewPagerAdapter.getFragmentListPosition() : -1;
      setupFragment();
      toast(getStringSafely(R.string.pilot_zaktualizowal_program));
    }
  }

  private void setupFragment() {
    if (isSettingFragmentUp) {
      return;
    }

    isSettingFragmentUp = true;
    tabLayout.removeAllTabs();
    viewPager.setAdapter(null);
    // The page listener is removed using the old reference before the field is cleared, otherwise
    // the old adapter would stay registered on the pager.
    viewPager.removeOnPageChangeListener(viewPagerAdapter);
    viewPagerAdapter = null;

    // setupAdapter builds the data off the main thread; the second callback then attaches the
    // adapter and the tabs.
    runInBackground(
        this::setupAdapter,
        () -> {
          setupViewPager();
          setupTabLayout();
          isSettingFragmentUp = false;
        });
  }

  private void setupToolbar() {
    final Tour tour = getCurrentTour();
    // Without a current tour the title is left unchanged; the subtitle is set either way.
    if (tour != null) {
      getToolbarInterface().setTitle(tour.getOrganizer());
    }
    getToolbarInterface().setSubtitle(getStringSafely(R.string.program));
  }

  private void setupAdapter() {
    final List<Event> events =
        new LinkedList<>(
            ThisApplication.getInstance()
                .getStorageInterface()
                .getEventsByTourServerId(getCurrentTour().getServerId()));
    // Grouping below starts a new day only when the date differs from the previous event's, so it
    // relies on this sort to keep each day's events together.
    Collections.sort(events);
    DateTime selectedDate = null;
    final List<DateTime> daysEvents = new LinkedList<>();
    final HashMap<DateTime, List<Event>> dateEventsMapping = new HashMap<>();
    final DateTime now = DateTime.now();

    DateTime lastDate = null;
    for (Event e : events) {
      // Days are compared by year and day of year in the event's own zone.
      final DateTime date = new DateTime(e.getStarts().getMillis(), e.getStarts().getZone());
      // Example: events at 9:00 and 15:00 on one day and 10:00 the next give two entries in
      // daysEvents, each being the first event's start on that day.
      if (lastDate == null
          || lastDate.year().get() != date.year().get()
          || lastDate.dayOfYear().get() != date.dayOfYear().get()) {
        lastDate = date;
        daysEvents.add(lastDate);
      }

      // The map is keyed by that first event's DateTime, so every event of the same day lands in
      // one list.
      List<Event> mapping = dateEventsMapping.get(lastDate);
      Log.d(TAG, "setupAdapter: mapping = " + mapping);
      if (mapping == null) {
        mapping = new LinkedList<>();
        dateEventsMapping.put(lastDate, mapping);
      }
      mapping.add(e);
      // The found event's index within its day list becomes the list position, and its day is
      // remembered so its tab index can be set once filler days are counted.
      if (eventServerId != null && eventServerId.equals(e.getServerId())) {
        eventServerId = null;
        state = new State();
        state.listPosition = mapping.size() - 1;
        selectedDate = daysEvents.get(daysEvents.size() - 1);
      }
    }

    // Fill the days without events so every day of the tour gets its own tab
    final List<DateTime> tourDates = new LinkedList<>();
    DateTime startTourDate = getCurrentTour().getStarts();
    // For each event day, empty filler days from startTourDate up to it are added first, then the
    // day itself, and startTourDate moves to the following day. Example: a tour starting on the
    // 1st with events on the 1st and 4th gives the 1st, an empty 2nd and 3rd, then the 4th.
    for (int i = 0; i < daysEvents.size(); i++) {
      while (daysEvents.get(i).getYear() > startTourDate.getYear()
          || daysEvents.get(i).getDayOfYear() > startTourDate.getDayOfYear()) {
        tourDates.add(startTourDate);
        dateEventsMapping.put(startTourDate, new LinkedList<>());
        startTourDate = startTourDate.withFieldAdded(DurationFieldType.days(), 1);
      }
      tourDates.add(daysEvents.get(i));
      startTourDate = daysEvents.get(i).withFieldAdded(DurationFieldType.days(), 1);
      if (selectedDate != null
          && selectedDate.getYear() == daysEvents.get(i).getYear()
          && selectedDate.getDayOfYear() == daysEvents.get(i).getDayOfYear()) {
        // state is non-null here, since selectedDate is only set together with a new State; the
        // index counts filler days too.
        state.tabPosition = tourDates.size() - 1;
      }
    }

    // Trailing empty days are added through the tour's end day inclusive. Example: a last event on
    // the 4th and a tour ending on the 6th add the 5th and 6th.
    while (startTourDate.getYear() < getCurrentTour().getEnds().getYear()
        || (startTourDate.getYear() == getCurrentTour().getEnds().getYear()
            && startTourDate.getDayOfYear() <= getCurrentTour().getEnds().getDayOfYear())) {
      Log.d(TAG, "setupAdapter: " + startTourDate.get(DateTimeFieldType.dayOfMonth()));
      tourDates.add(startTourDate);
      dateEventsMapping.put(startTourDate, new LinkedList<>());
      startTourDate = startTourDate.withFieldAdded(DurationFieldType.days(), 1);
    }

    selectedDatePosition = -1;
    for (int i = 0; i < tourDates.size(); i++) {
      if (selectedDatePosition == -1
          && tourDates.get(i).year().get() == now.year().get()
          && tourDates.get(i).dayOfYear().get() == now.dayOfYear().get()) {
        selectedDatePosition = i;
        break;
      }
    }
    // Filler days map to empty lists, so the adapter finds an entry for every date.
    viewPagerAdapter =
        new EventsPagerAdapter(
            getChildFragmentManager(),
            isCurrentUserPilotingCurrentTour(),
            tourDates,
            dateEventsMapping);
  }

  private void setupViewPager() {
    // Nothing is attached when setupAdapter produced no adapter.
    if (viewPagerAdapter == null) {
      return;
    }
    // The adapter also listens for page changes; setupFragment removes it again before the next
    // rebuild.
    viewPager.addOnPageChangeListener(viewPagerAdapter);
    viewPager.setAdapter(viewPagerAdapter);
  }

  private void setupTabLayout() {
    // With no adapter attached there are no dates to build tabs from.
    if (viewPager.getAdapter() == null) {
      return;
    }

    // Tabs are built only after tabLayout is laid out, because their widths depend on its measured
    // width. They are built from this adapter, even if a new rebuild has cleared the field since.
    final EventsPagerAdapter adapter = viewPagerAdapter;
    ViewUtils.addOnGlobalLayoutListener(
        tabLayout,
        true,
        (v) ->
            runInBackground(
                () -> {
                  final LayoutInflater inflater = LayoutInflater.from(v.getContext());

                  final int parentWidth = v.getWidth();
                  int tabItemWidth;
                  // Example: with more than three days and a 1080 px strip, each tab is 360 minus
                  // 67, that is 293 px, so about three and a half tabs show. With one to three
                  // days, the tabs split the width evenly.
                  if (adapter.getDates().size() > 3) {
                    int quarter = (parentWidth / 4);
                    tabItemWidth = (parentWidth / 3) - (quarter / 4);
                  } else {
                    tabItemWidth = parentWidth / adapter.getDates().size();
                  }

                  // Clearing, each added tab and the final selection step are posted to the view's
                  // queue in this order, so they run in that sequence.
                  v.post(v::removeAllTabs);

                  int index = 0;
                  for (DateTime date : adapter.getDates()) {
                    final View tabItemView =
                        inflater.inflate(R.layout.agenda_tab_item, v, false);
                    final TextView tvDate = tabItemView.findViewById(R.id.text_view_day);
                    final TextView tvMonth = tabItemView.findViewById(R.id.text_view_date);

                    // The tab at today's position reads as today in place of the weekday name.
                    tvDate.setText(
                        index == selectedDatePosition
                            ? getStringSafely(R.string.today)
                            : date.dayOfWeek().getAsText());

                    tvMonth.setText(FORMATTER.print(date));

                    final ViewGroup.LayoutParams layoutParams = tabItemView.getLayoutParams();
                    layoutParams.width = tabItemWidth;
                    tabItemView.setLayoutParams(layoutParams);

                    index++;

                    v.post(() -> v.addTab(v.newTab().setCustomView(tabItemView)));
                  }

                  v.post(
                      () -> {
                        // A saved tab position replaces today's position only when it falls within
                        // this adapter's dates.
                        if (state != null
                            && state.tabPosition >= 0
                            && state.tabPosition < adapter.getDates().size()) {
                          selectedDatePosition = state.tabPosition;
                        }
                        TabLayout.Tab selectedTab =
                            tabLayout.getTabAt(selectedDatePosition > 0 ? selectedDatePosition : 0);
                        if (selectedTab != null) {
                          selectedTab.select();
                        }
                        viewPager.setCurrentItem(
                            selectedDatePosition > 0 ? selectedDatePosition : 0, false);

                        // Setting page 0 on a pager that is already at page 0 reports no page
                        // change, so the adapter is told directly that page 0 is primary.
                        if (selectedDatePosition <= 0) {
                          adapter.triggerOnPrimaryItemChangedListener(0);
                        }

                        if (state != null && state.listPosition >= 0) {
                          adapter.triggerOnRequestListPositionListener(state.listPosition);
                        }

                        ViewUtils.pairViewPagerWithTabLayout(viewPager, tabLayout);
                        // Saved positions are used only once; a later rebuild without an update
                        // starts from today again.
                        state = null;
                      });
                },
                null));
  }
}
