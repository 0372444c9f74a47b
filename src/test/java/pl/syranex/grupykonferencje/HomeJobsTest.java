/*
 * Robolectric tests of the home tab, run against a TourServerRule server. Each test logs a user
 * into a tour, starts the main screen through Host and waits for content that loads later. It then
 * checks the texts Host collects from the visible views. Taps on the document and contact rows
 * open other apps, so their intents are read from host.launchedElsewhere in the order of the taps.
 * The pilot test edits the contact and checks both local storage and a fresh tour request to the
 * server.
 */
package pl.syranex.grupykonferencje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.syranex.grupykonferencje.TourServerRule.ANNA;
import static pl.syranex.grupykonferencje.TourServerRule.COMING_TOUR;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT_PASSWORD;
import static pl.syranex.grupykonferencje.TourServerRule.TOMASZ;
import static pl.syranex.grupykonferencje.TourServerRule.TOUR;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;
import java.util.List;

import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.api.requests.GetTourRequest;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.fragments.HomeFragment;
import pl.syranex.grupykonferencje.fragments.HomePreFragment;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.views.CustomEditText;

/** Jobs 7 to 9: the home tab during and before the tour, and the pilot's contact edit. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own Host with an
     * empty activity stack.
     */
    private final Host host = new Host();

    /**
     * Reads the fragment placed in R.id.container of the top activity; the cast throws
     * ClassCastException if the top screen is not MainActivity.
     */
    private Fragment shownFragment() {
        MainActivity main = (MainActivity) host.current();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The first event of the tour, in start order, that is not cancelled and has not started. */
    private static String nextEventName(String tourId) {
        // Sorts a copy, so the list handed back by storage keeps its own order.
        List<Event> events = new LinkedList<>(ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(tourId));
        events.sort((a, b) -> a.getStarts().compareTo(b.getStarts()));
        for (Event event : events) {
            // Example: events starting yesterday, tomorrow but cancelled, and next week give next
            // week's event.
            if (!event.isCancelled() && event.getStarts().isAfterNow()) return event.getName();
        }
        // When every event is cancelled or past, the one starting last is used; an empty list
        // throws IndexOutOfBoundsException here.
        return events.get(events.size() - 1).getName();
    }

    @Test
    public void homeTabDuringTheTourShowsTourEventWeatherDocumentsAndPilot() {
        TourServerRule.loginAs(TOUR, ANNA, false, null);
        host.run(TourServerRule.main());
        assertTrue(shownFragment() instanceof HomeFragment);
        RecyclerView weather = host.current().findViewById(R.id.weather_recycler_view);
        // The weather list and the terms button are shown only once their data has arrived, so the
        // texts are read after both are on screen.
        TourServerRule.waitFor(() -> weather.isShown() && host.current().findViewById(R.id.button_participation_terms).isShown());

        List<String> texts = host.visibleTexts();
        assertTrue(texts.contains("Biuro Podróży Słońce"));
        assertTrue(texts.contains(nextEventName(TOUR)));
        assertTrue(weather.getAdapter().getItemCount() > 0);
        assertTrue(texts.contains("Jan Kowalski"));

        // Three taps and then one follow: Host keeps outside intents in start order, so indexes 0
        // to 2 match the terms, mail and phone taps.
        host.click(R.id.button_participation_terms);
        host.click(R.id.layout_pilot_mail);
        host.click(R.id.layout_pilot_phone);
        host.follow();
        Intent document = host.launchedElsewhere.get(0);
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals(tourServer.server().getBaseUrl() + "/files/warunki-uczestnictwa.html", document.getDataString());
        // The mail row's intent wraps the mailto intent in its EXTRA_INTENT.
        Intent mail = host.launchedElsewhere.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:jan.kowalski@biuro.example", mail.getDataString());
        assertEquals(Intent.ACTION_DIAL, host.launchedElsewhere.get(2).getAction());
        // The scheme-specific part drops the URI scheme and leaves the bare number.
        assertEquals("+48600100200", host.launchedElsewhere.get(2).getData().getSchemeSpecificPart());
    }

    @Test
    public void homeTabBeforeTheTourShowsMapReminderAndNextEvent() {
        TourServerRule.loginAs(COMING_TOUR, TOMASZ, false, null);
        host.run(TourServerRule.main());
        // A tour that has not started yet gets the pre-tour fragment instead of HomeFragment.
        assertTrue(shownFragment() instanceof HomePreFragment);

        View reminder = host.current().findViewById(R.id.layout_reminder);
        TourServerRule.waitFor(reminder::isShown);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.contains("Heraklion, Grecja"));
        assertTrue(texts.contains("Przelot na Kretę"));

        host.click(R.id.button_dismiss);
        // Dismissing must take the reminder out of the layout (GONE), not only make it invisible.
        TourServerRule.waitFor(() -> reminder.getVisibility() == View.GONE);
        assertTrue(!((MainActivity) host.current()).showDocumentsWarning());
    }

    @Test
    public void pilotChangesOwnContactAfterValidation() {
        TourServerRule.loginAs(TOUR, PILOT, true, PILOT_PASSWORD);
        host.run(TourServerRule.main());
        CustomEditText phone = host.current().findViewById(R.id.edit_text_pilot_phone);
        CustomEditText mail = host.current().findViewById(R.id.edit_text_pilot_mail);
        TextView editAction = host.current().findViewById(R.id.button_action_1_toolbar);
        // Outside edit mode the first toolbar action reads Edytuj; the same button enters edit
        // mode and later saves.
        assertEquals("Edytuj", editAction.getText().toString());

        host.click(R.id.button_action_1_toolbar);
        assertTrue(phone.isShown());
        // The number is too short, so the save press must keep edit mode on and show the
        // phone-number error.
        phone.setText("600 100");
        host.click(R.id.button_action_1_toolbar);
        assertTrue(host.visibleTexts().contains(host.current().getString(R.string.prosze_podac_poprawny_numer_telefonu)));

        phone.setText("+48600999888");
        mail.setText("pilot.jan@biuro.example");
        host.click(R.id.button_action_1_toolbar);
        // The fields hide once the save has gone through, so the checks below run after it.
        TourServerRule.waitFor(() -> !phone.isShown());

        assertEquals("+48600999888", ThisApplication.getInstance().getStorageInterface().getUserByServerId(PILOT).getPhone());
        // A fresh tour request shows that the new mail reached the server, not only local storage.
        GetTourRequest request = ThisApplication.getInstance().getInstanceInterface().getTourRequest();
        request.setTourServerId(TOUR);
        assertEquals("pilot.jan@biuro.example", ThisApplication.getInstance().getApiInterface().getTour(request)
                .getPayload().getTour().getPilot().getEmail());
        assertTrue(host.visibleTexts().contains("+48600999888"));
    }
}
