/*
 * Robolectric tests of the start and login flow, run against a TourServerRule server with a new
 * Host for each test. Most tests start an invitation intent through Host. They check the screen it
 * settles on, the stored tour data and the requests the server received. A few tests build a
 * single activity directly with Robolectric, so whatever that activity starts is not followed.
 * Tests that need a user who is already logged in call loginAs before starting a screen.
 */
package pl.syranex.grupykonferencje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.syranex.grupykonferencje.TourServerRule.ANNA;
import static pl.syranex.grupykonferencje.TourServerRule.ENDED_TOUR;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT_PASSWORD;
import static pl.syranex.grupykonferencje.TourServerRule.TOUR;
import static pl.syranex.grupykonferencje.TourServerRule.invitation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import pl.syranex.grupykonferencje.activities.InactiveTourActivity;
import pl.syranex.grupykonferencje.activities.LoginActivity;
import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.activities.SignUpActivity;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.database.StorageInterface;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.utils.DeepLinkUtils;
import pl.syranex.grupykonferencje.utils.FileUtils;

/** Jobs 1 to 6 and 21 to 23: the start, the login and what the login sets going. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    private final Host host = new Host();

    /**
     * Storage of the running application; it is read after a login to check what was stored.
     */
    private static StorageInterface storage() {
        return ThisApplication.getInstance().getStorageInterface();
    }

    @Test
    public void appStartSetsUpStorageAndLauncherShowsLoginScreen() {
        // The launcher intent is limited to this app's package, so the manifest lookup cannot
        // match another app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity.class.getName(), resolved.activityInfo.name);
        // Before any login, storage holds no tours.
        assertTrue(storage().getTours().isEmpty());

        DeepLinkUtils.storeDeepLinkData(TOUR, ANNA, false);
        // The activity is built straight from Robolectric, not through Host, so nothing it starts
        // is followed and its progress text can be read.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView progress = login.findViewById(R.id.text_view_progress);
        assertTrue(progress.isShown());
        assertEquals("Logowanie…", progress.getText().toString());
    }

    @Test
    public void invitationLinkLogsInAndStoresTheTour() {
        Activity screen = host.run(invitation(TOUR, ANNA, false));

        assertTrue(screen instanceof MainActivity);
        Tour tour = storage().getTourByServerId(TOUR);
        assertEquals("Madera - wyspa wiecznej wiosny", tour.getName());
        assertEquals("Hotel Atlântico", tour.getHotel().getName());
        assertEquals("Jan Kowalski", tour.getPilot().toString());
        // The counts must match the tour as the test server serves it: 2 participants, 8 events, 7
        // categories and 3 currencies.
        assertEquals(2, tour.getParticipants().size());
        assertEquals(8, storage().getEventsByTourServerId(TOUR).size());
        assertEquals(7, storage().getCategories().size());
        assertEquals(3, storage().getCurrencies().size());
        assertNotNull(storage().getUserByServerId(ANNA));
        assertTrue(tour.getRegion().getAttractions().startsWith("Ogród botaniczny"));
        // The server's request log shows that the device was registered for the tour.
        assertTrue(tourServer.server().getReceived().contains("POST /gik.api/api/tour/addDevice/" + TOUR));
    }

    @Test
    public void withoutInvitationTheAppAsksForTheLink() {
        Activity screen = host.run(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        // With no invitation data, the login screen hands over to the sign-up screen.
        assertTrue(screen instanceof SignUpActivity);
        assertTrue(host.visibleTexts().contains(screen.getString(R.string.otworz_zaproszenie)));
    }

    @Test
    public void pilotLogsInWithPassword() {
        // The password is asked at every start; this pilot has the tour stored from before.
        TourServerRule.loginAs(TOUR, PILOT, true, PILOT_PASSWORD);
        Activity login = host.run(invitation(TOUR, PILOT, true));
        // A pilot's password is asked for before the main screen, so Host settles on the login
        // screen.
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.layout_password).isShown());
        assertTrue(host.visibleTexts().contains("Witaj, Jan!"));
        TextInputLayout password = login.findViewById(R.id.text_input_layout_password);

        host.click(R.id.button_password);
        // An empty password gives the error at once, so no follow is needed.
        assertEquals(login.getString(R.string.podaj_haslo), password.getError().toString());

        ((TextView) login.findViewById(R.id.text_input_edit_text_password)).setText("zgadywanie");
        host.click(R.id.button_password);
        // Host follows before the error is read, since the wrong-password result only arrives
        // after the press has been handled.
        host.follow();
        assertEquals(login.getString(R.string.niepoprawne_haslo), password.getError().toString());

        host.click(R.id.text_view_remind_password);
        host.follow();
        // The reminder mail is the newest outside intent, and it wraps the mailto intent in its
        // EXTRA_INTENT.
        Intent chooser = host.launchedElsewhere.get(host.launchedElsewhere.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@support.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("+48600100200"));

        ((TextView) login.findViewById(R.id.text_input_edit_text_password)).setText(PILOT_PASSWORD);
        host.click(R.id.button_password);
        // The right password leads on to the main screen, with the current user marked as the
        // tour's pilot.
        assertTrue(host.follow() instanceof MainActivity);
        assertTrue(ThisApplication.getInstance().isCurrentUserPilotingCurrentTour());
    }

    @Test
    public void offlineStartOpensTheStoredTour() {
        // loginAs stores the tour first; with the server then stopped, the main screen must open
        // from storage alone.
        TourServerRule.loginAs(TOUR, ANNA, false, null);
        tourServer.server().stop();

        Activity screen = host.run(invitation(TOUR, ANNA, false));

        assertTrue(screen instanceof MainActivity);
        assertTrue(host.visibleTexts().contains("Biuro Podróży Słońce"));
    }

    @Test
    public void endedTourShowsItsName() {
        Activity screen = host.run(invitation(ENDED_TOUR, ANNA, false));

        // A tour that has ended opens the inactive screen, which still shows the tour's name.
        assertTrue(screen instanceof InactiveTourActivity);
        assertEquals("Biuro Podróży Słońce", ((TextView) screen.findViewById(R.id.text_view_tour_name)).getText().toString());
    }

    @Test
    public void firebaseTokenIsRegisteredForTheTour() {
        DeepLinkUtils.storeDeepLinkData(TOUR, ANNA, false);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        // The token is sent by a direct call on the built screen.
        activity.sendFirebaseToken();

        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Registration happens asynchronously, so the test waits until the server lists the token
        // among the tour's devices.
        TourServerRule.waitFor(() -> tourServer.server().getDevices(TOUR).contains(token));
        // The same token is kept locally as the device id.
        assertEquals(token, ThisApplication.getInstance().getIdentityInterface().getDeviceId());
    }

    @Test
    public void openingATabIsRecordedAsUsageEvent() {
        TourServerRule.loginAs(TOUR, ANNA, false, null);
        // Clearing the log first means that only entries from the run below can match.
        ShadowLog.clear();

        host.run(TourServerRule.main());

        assertTrue(ShadowLog.getLogsForTag("UsageEvents").stream()
                .anyMatch(log -> log.msg.equals("open_tab tour=" + TOUR + " tab_name=home")));
    }

    @Test
    public void tourLogoIsDownloadedAndShown() throws Exception {
        TourServerRule.loginAs(TOUR, ANNA, false, null);
        File logo = FileUtils.getTourLogoFile(storage().getTourByServerId(TOUR));
        // The logo is fetched in the background after login; a non-empty file means it has
        // arrived.
        TourServerRule.waitFor(() -> logo.length() > 0);
        // A new logo address that the server has no file for keeps the stored logo.
        long stored = logo.length();
        // The seed now points the logo at a path that has no file on the server, and the scheduled
        // update requests that path.
        tourServer.restartWith(seed -> seed.replace("/files/logo.png", "/files/brak.png"));
        DataUpdateUtils.scheduledUpdate();
        TourServerRule.waitFor(() -> tourServer.server().getReceived().contains("GET /files/brak.png"));
        // A received request does not mean its handling is done, so 500 ms pass before the sizes
        // are compared.
        Thread.sleep(500);
        // The failed download must leave the stored file as it was.
        assertEquals(stored, logo.length());

        host.run(TourServerRule.main());

        ImageView image = host.current().findViewById(R.id.image_view_tour_organizer_logo);
        // The main screen shows the stored logo once it has been loaded into the view.
        TourServerRule.waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertFalse(image.getDrawable() == null);
    }
}
