package pl.syranex.grupykonferencje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.syranex.grupykonferencje.TourServerRule.ANNA;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT_PASSWORD;
import static pl.syranex.grupykonferencje.TourServerRule.PIOTR;
import static pl.syranex.grupykonferencje.TourServerRule.TOUR;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;

import pl.syranex.grupykonferencje.activities.EditEventActivity;
import pl.syranex.grupykonferencje.adapters.EventsListAdapter;
import pl.syranex.grupykonferencje.api.requests.GetEventRequest;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Event;

/** Jobs 10 to 13: the program tab and what a participant and the pilot do in it. */
@RunWith(RobolectricTestRunner.class)
public class ProgramJobsTest {

    /**
     * Server ids of the seeded cruise and folk evening of TOUR, used to read those two events back
     * from the server and from storage.
     */
    private static final String CRUISE = "5a1b2c3d4e5f600000001003";
    private static final String EVENING = "5a1b2c3d4e5f600000001004";

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    /**
     * JUnit 4 builds a new test object for each test, so each test drives its own Host.
     */
    private final Host host = new Host();

    @After
    public void realClock() {
        // Joda's clock is process-wide; leaving it fixed would move "now" for every later test in
        // the same run.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** The app's clock at a time of today on Madeira, where the seeded tour is. */
    private static void todayAt(int hour) {
        // Midnight of the current Madeira day plus the given hour, e.g. todayAt(16) gives 16:00
        // there whatever the machine's zone; the tests rely on this for today's tab and for which
        // events are over.
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(DateTimeZone.forID("Atlantic/Madeira"))
                .toDateTimeAtStartOfDay(DateTimeZone.forID("Atlantic/Madeira")).withHourOfDay(hour).getMillis());
    }

    /**
     * Logs in as the given user, as pilot exactly when a password is given, opens the main screen
     * and switches to the program tab; it returns only once eight day tabs exist and the shown
     * day's first row is laid out, so callers can read rows at once.
     */
    private void openProgram(String user, String password) {
        TourServerRule.loginAs(TOUR, user, password != null, password);
        host.run(TourServerRule.main());
        host.click(R.id.bottom_bar_program);
        TabLayout tabs = host.current().findViewById(R.id.tab_layout);
        TourServerRule.waitFor(() -> tabs.getTabCount() == 8 && page() != null && page().getAdapter() != null
                && page().findViewHolderForAdapterPosition(0) != null);
    }

    /** The list of the day the program shows. */
    private RecyclerView page() {
        ViewPager pager = host.current().findViewById(R.id.view_pager);
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) return null;
        // The adapter hands back the fragment of the current page; page() returns null while the
        // adapter or that fragment's view is missing, so waitFor conditions can poll it.
        Fragment fragment = (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recycler_view);
    }

    /** A row of the day's list, scrolled to as the user would. */
    private View row(int adapterPosition) {
        page().scrollToPosition(adapterPosition);
        // The holder for a scrolled-to position exists only after the RecyclerView lays it out,
        // which happens on the main looper that waitFor runs.
        TourServerRule.waitFor(() -> page().findViewHolderForAdapterPosition(adapterPosition) != null);
        return page().findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    private static Event serverEvent(String id) {
        // Goes through the app's ApiInterface rather than its storage, so the result is what the
        // server holds.
        GetEventRequest request = ThisApplication.getInstance().getInstanceInterface().getEventRequest();
        request.setEventServerId(id);
        return ThisApplication.getInstance().getApiInterface().getEvent(request).getPayload().getEvent();
    }

    @Test
    public void programShowsOneTabADayAndTodaysEventsInSections() {
        // At 16:00 today's list has four rows, the first being the header of the finished section
        // that holds the cruise.
        todayAt(16);
        openProgram(ANNA, null);

        TabLayout tabs = host.current().findViewById(R.id.tab_layout);
        // Tab index 2 is today, labelled "Dziś", and the program opens on it.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("Dziś", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.text_view_day)).getText().toString());
        assertEquals(4, page().getAdapter().getItemCount());
        assertTrue(host.visibleTexts().contains("Zakończone (1)"));
        assertTrue(host.visibleTexts().contains("Rejs wzdłuż wybrzeża"));
        assertEquals("Wieczór folklorystyczny", ((Event) ((EventsListAdapter) page().getAdapter()).getItem(3)).getName());

        // Clicking the finished header collapses that section: the count drops from 4 to 3 and the
        // cruise's row goes.
        row(0).findViewById(R.id.layout).performClick();
        TourServerRule.waitFor(() -> page().getAdapter().getItemCount() == 3);
        assertFalse(host.visibleTexts().contains("Rejs wzdłuż wybrzeża"));
    }

    /** A row's view shown again for another event, as the list recycles it, shows just that event. */
    @Test
    public void aRecycledRowLosesTheFinishedLookAndParticipantsOfItsLastEvent() {
        todayAt(16);
        openProgram(PILOT, PILOT_PASSWORD);
        // row(1) makes sure the cruise's holder is bound and attached before it is rebound by
        // hand.
        row(1);
        RecyclerView.ViewHolder cruise = page().findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, cruise.itemView.findViewById(R.id.layout_participants).getVisibility());

        ((EventsListAdapter) page().getAdapter()).onBindViewHolder(cruise, 3);

        // The call just above rebinds the cruise's holder to position 3, the evening, as recycling
        // would; the participants block must then be gone and the name must be back to the primary
        // text colour.
        assertEquals(View.GONE, cruise.itemView.findViewById(R.id.layout_participants).getVisibility());
        assertEquals(host.current().getColor(R.color.primary_text),
                ((TextView) cruise.itemView.findViewById(R.id.text_view_event_name)).getCurrentTextColor());
    }

    @Test
    public void participantJoinsAndLeavesOptionalEvent() {
        // With the clock at 08:00 the cruise's row carries the participation question checked
        // below.
        todayAt(8);
        openProgram(PIOTR, null);
        View cruise = row(1);
        TextView question = cruise.findViewById(R.id.text_view_participant_optional);
        assertEquals("Weźmiesz udział?", question.getText().toString());

        cruise.findViewById(R.id.check_box_is_participant).performClick();
        // The progress dialog shows first, the cost dialog once the server has answered.
        TourServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_view_event_cost_dialog) != null);
        // The latest dialog is now the cost dialog, because the wait above required its cost view.
        Dialog costDialog = ShadowDialog.getLatestDialog();
        assertEquals("45.00 EUR", ((TextView) costDialog.findViewById(R.id.text_view_event_cost_dialog)).getText().toString());
        // Joining is checked on both sides: in the server's participant list and in the stored
        // event's participants for the current user.
        assertTrue(serverEvent(CRUISE).getParticipants().stream().anyMatch(u -> u.getServerId().equals(PIOTR)));
        assertTrue(ThisApplication.getInstance().getStorageInterface().getEventByServerId(CRUISE)
                .hasParticipant(ThisApplication.getInstance().getCurrentUser()));

        costDialog.findViewById(R.id.button_alert_dialog).performClick();
        row(1).findViewById(R.id.check_box_is_participant).performClick();
        // Each pass of waitFor asks the server again, until the leave has reached it.
        TourServerRule.waitFor(() -> serverEvent(CRUISE).getParticipants().stream().noneMatch(u -> u.getServerId().equals(PIOTR)));
    }

    @Test
    public void pilotAddsEventWithPickedTimesAndPlace() {
        todayAt(16);
        openProgram(PILOT, PILOT_PASSWORD);
        // The first toolbar action on the program screen leads to EditEventActivity for a new
        // event, as the cast after follow shows.
        host.click(R.id.button_action_1_toolbar);
        host.follow();
        EditEventActivity form = (EditEventActivity) host.current();

        Spinner categories = form.findViewById(R.id.spinner_event_category);
        // Selects by label rather than by index, so the order of the seeded categories does not
        // matter.
        for (int i = 0; i < categories.getCount(); i++) {
            if ("Spotkanie grupowe".equals(categories.getItemAtPosition(i).toString())) categories.setSelection(i);
        }
        ((TextView) form.findViewById(R.id.text_input_edit_text_event_name)).setText("Pożegnalna kolacja");
        ((TextView) form.findViewById(R.id.text_input_edit_text_event_place)).setText("Taras hotelu");
        LocalDate tomorrow = new LocalDate(DateTimeZone.forID("Atlantic/Madeira")).plusDays(1);
        host.click(R.id.button_event_starts);
        // The picker's callback is called directly, with the month made zero-based: Joda gives
        // March as 3 and the picker takes 2.
        form.onDateSet((CalendarDatePickerDialogFragment) form.getSupportFragmentManager().findFragmentByTag("tag_event_starts"),
                tomorrow.getYear(), tomorrow.getMonthOfYear() - 1, tomorrow.getDayOfMonth());
        // A condition that is true at once skips the loop and just idles the main looper, letting
        // pending fragment work run, so the same tag then finds a RadialTimePickerDialogFragment.
        TourServerRule.waitFor(() -> true);
        form.onTimeSet((RadialTimePickerDialogFragment) form.getSupportFragmentManager().findFragmentByTag("tag_event_starts"), 19, 0);
        host.click(R.id.button_event_ends);
        form.onDateSet((CalendarDatePickerDialogFragment) form.getSupportFragmentManager().findFragmentByTag("tag_event_ends"),
                tomorrow.getYear(), tomorrow.getMonthOfYear() - 1, tomorrow.getDayOfMonth());
        TourServerRule.waitFor(() -> true);
        form.onTimeSet((RadialTimePickerDialogFragment) form.getSupportFragmentManager().findFragmentByTag("tag_event_ends"), 21, 30);
        ((TextView) form.findViewById(R.id.auto_complete_event_timezone)).setText("Atlantic/Madeira");
        // The start button shows the picked time and then the date, as "19:00, " followed by
        // tomorrow in "d MMM yyyy".
        assertEquals("19:00, " + tomorrow.toString("d MMM yyyy"), ((TextView) form.findViewById(R.id.button_event_starts)).getText().toString());
        // A cost needs a currency: the spinner's prompt row is none.
        ((CheckBox) form.findViewById(R.id.check_box_event_cost)).setChecked(true);
        ((TextView) form.findViewById(R.id.text_input_edit_text_event_cost)).setText("25");
        host.click(R.id.button_action_1_toolbar);
        // Saving with a cost and no currency is refused with this toast, and the form stays open,
        // since form is used again below.
        assertEquals("Proszę wybrać walutę", ShadowToast.getTextOfLatestToast());
        Spinner currencies = form.findViewById(R.id.spinner_currencies);
        // Same label search as for the category.
        for (int i = 0; i < currencies.getCount(); i++) {
            if ("EUR".equals(currencies.getItemAtPosition(i).toString())) currencies.setSelection(i);
        }

        host.click(R.id.button_action_1_toolbar);
        host.follow();

        // The test does not know the new event's server id, so it finds the stored event by name.
        Event stored = ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(TOUR).stream()
                .filter(e -> "Pożegnalna kolacja".equals(e.getName())).findFirst().orElse(null);
        assertNotNull(stored);
        assertEquals("Taras hotelu", serverEvent(stored.getServerId()).getPlace());
        // The start keeps the picked hour 19 and the Madeira zone typed into the timezone field.
        assertEquals(19, stored.getStarts().getHourOfDay());
        assertEquals("Atlantic/Madeira", stored.getStarts().getZone().getID());
        assertEquals("EUR", stored.getCurrency());
        Collection<Category> categoriesOfEvent = serverEvent(stored.getServerId()).getCategories();
        assertEquals("Spotkanie grupowe", categoriesOfEvent.iterator().next().getName());
        TabLayout tabs = host.current().findViewById(R.id.tab_layout);
        // Tomorrow's tab is index 3, one past today's index 2, and the new event is listed there.
        TourServerRule.waitFor(() -> tabs.getSelectedTabPosition() == 3 && host.visibleTexts().contains("Pożegnalna kolacja"));
    }

    @Test
    public void pilotEditsAnEventFromItsRow() {
        todayAt(16);
        openProgram(PILOT, PILOT_PASSWORD);
        // Both pilot tests press the second toolbar action before using a row's edit or cancel
        // icon.
        host.click(R.id.button_action_2_toolbar);
        row(3).findViewById(R.id.image_view_event_edit).performClick();
        host.follow();
        EditEventActivity form = (EditEventActivity) host.current();
        // The form is filled from the evening, and for this existing event the cancelled box is
        // shown.
        assertEquals("Wieczór folklorystyczny", ((TextView) form.findViewById(R.id.text_input_edit_text_event_name)).getText().toString());
        assertTrue(form.findViewById(R.id.check_box_event_cancelled).isShown());

        ((TextView) form.findViewById(R.id.text_input_edit_text_event_place)).setText("Ogród hotelu");
        host.click(R.id.button_action_1_toolbar);
        host.follow();

        assertEquals("Ogród hotelu", serverEvent(EVENING).getPlace());
        // Only the place was changed: the start hour read back from the server is still 20.
        assertEquals(20, serverEvent(EVENING).getStarts().getHourOfDay());
        assertEquals("Ogród hotelu", ThisApplication.getInstance().getStorageInterface().getEventByServerId(EVENING).getPlace());
    }

    @Test
    public void pilotCancelsTheRightEventWithFinishedSectionCollapsed() {
        todayAt(16);
        openProgram(PILOT, PILOT_PASSWORD);
        host.click(R.id.button_action_2_toolbar);
        row(0).findViewById(R.id.layout).performClick();
        // Collapsing the finished section moves the evening from position 3 to 2.
        TourServerRule.waitFor(() -> page().getAdapter().getItemCount() == 3);

        // The click at position 2, after the shift, must cancel the evening and leave the cruise
        // alone.
        row(2).findViewById(R.id.image_view_event_cancel).performClick();
        // Waits on local storage first, then checks that the server holds the same flag.
        TourServerRule.waitFor(() -> ThisApplication.getInstance().getStorageInterface().getEventByServerId(EVENING).isCancelled());
        assertTrue(serverEvent(EVENING).isCancelled());
        assertFalse(serverEvent(CRUISE).isCancelled());

        // A second click on the same icon undoes the cancellation.
        row(2).findViewById(R.id.image_view_event_cancel).performClick();
        TourServerRule.waitFor(() -> !ThisApplication.getInstance().getStorageInterface().getEventByServerId(EVENING).isCancelled());
        assertFalse(serverEvent(EVENING).isCancelled());
    }
}
