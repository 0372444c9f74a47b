/*
 * Robolectric tests of the hotel and region tabs, the duty-hours screen and the map screen, each
 * driven through Host against a TourServerRule server. The picture pager is driven by moving the
 * main looper's clock, so the 5 s rotation runs without real waiting. The duty-hours and map
 * screens are closed by their own buttons. Host then pops each one and, for a screen started for a
 * result, hands that result to the screen below. Server state is checked with a fresh tour
 * request, and local state through the storage interface.
 */
package pl.syranex.grupykonferencje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syranex.grupykonferencje.TourServerRule.ANNA;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT_PASSWORD;
import static pl.syranex.grupykonferencje.TourServerRule.TOUR;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import pl.syranex.grupykonferencje.activities.EditEventActivity;
import pl.syranex.grupykonferencje.activities.MapActivity;
import pl.syranex.grupykonferencje.activities.WorkScheduleActivity;
import pl.syranex.grupykonferencje.api.requests.GetTourRequest;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.views.TouchImageView;

/** Jobs 14 to 17: the hotel and region tabs, the duty hours and the map screen. */
@RunWith(RobolectricTestRunner.class)
public class HotelRegionMapJobsTest {

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    private final Host host = new Host();

    /**
     * Logs in, starts the main screen, taps a bottom-bar tab and lets Host settle; a null password
     * also makes the third loginAs argument false.
     */
    private void openTab(String user, String password, int tab) {
        TourServerRule.loginAs(TOUR, user, password != null, password);
        host.run(TourServerRule.main());
        host.click(tab);
        host.follow();
    }

    /** Taps the first picture of a pager and returns the zoom dialog it opens. */
    private Dialog zoomFirstPicture(int pagerId) {
        ViewPager pager = host.current().findViewById(pagerId);
        TourServerRule.waitFor(() -> pager.getChildCount() > 0);
        // The page for position 0 is taken from the adapter so that its image can be tapped; the
        // cast relies on the adapter returning a Fragment.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        page.getView().findViewById(R.id.image_view).performClick();
        // The zoom dialog appears only after the tap has been handled, so the latest dialog is
        // polled until one exists.
        TourServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, both with the same down time, in the
     * view's own coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void hotelTabShowsHotelPerksDutyMapAndZoomablePictures() {
        openTab(ANNA, null, R.id.bottom_bar_hotel);

        List<String> texts = host.visibleTexts();
        assertTrue(texts.contains("Hotel Atlântico"));
        assertTrue(texts.contains("Portugalia"));
        assertTrue(texts.contains("Pokój dwuosobowy z balkonem i widokiem na ocean"));
        assertTrue(texts.contains("Nadchodzące godziny dyżuru pilota"));
        assertEquals("Funchal, Portugalia", ((TextView) host.current().findViewById(R.id.text_view_map_location)).getText().toString());

        // Once the pictures have loaded, each gets one 5 s tick, then the first comes back.
        ViewPager pager = host.current().findViewById(R.id.view_pager_hotel_images);
        // The ticks are counted only after both pages exist and both progress bars are gone.
        TourServerRule.waitFor(() -> pager.getChildCount() == 2
                && pager.getChildAt(0).findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && pager.getChildAt(1).findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        rotationTick();
        // With two pictures the rotation goes from 0 to 1 and then wraps back to 0.
        assertEquals(1, pager.getCurrentItem());
        rotationTick();
        assertEquals(0, pager.getCurrentItem());

        Dialog zoom = zoomFirstPicture(R.id.view_pager_hotel_images);
        ViewPager zoomPager = zoom.findViewById(R.id.touch_pager_view);
        assertEquals(2, zoomPager.getAdapter().getCount());
        assertTrue(zoomPager.findViewById(R.id.touch_image_view) instanceof TouchImageView);
        // The dialog's next button wraps the same way: 0 to 1, then 1 to 0.
        zoom.findViewById(R.id.image_view_next_img).performClick();
        assertEquals(1, zoomPager.getCurrentItem());
        zoom.findViewById(R.id.image_view_next_img).performClick();
        assertEquals(0, zoomPager.getCurrentItem());

        // The open dialog halts the rotation; closing it resumes it.
        rotationTick();
        assertEquals(0, pager.getCurrentItem());
        zoom.dismiss();
        rotationTick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** Runs the looper's clock through one 5 s rotation tick and the few frames after it. */
    private static void rotationTick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
    }

    @Test
    public void pilotChangesDutyHoursOfADay() throws Exception {
        // No duty planned at first: the card says so until the pilot sets some hours.
        tourServer.restartWith(seed -> seed.replaceAll(", \"start\": \"\\d+:\\d+\", \"end\": \"\\d+:\\d+\"}", "}"));
        openTab(PILOT, PILOT_PASSWORD, R.id.bottom_bar_hotel);
        assertTrue(host.visibleTexts().contains("Brak zaplanowanych dyżurów pilota"));
        host.click(R.id.card_view_work_schedule);
        host.follow();
        WorkScheduleActivity schedule = (WorkScheduleActivity) host.current();
        RecyclerView days = schedule.findViewById(R.id.recycler_view);

        // Taps the row at adapter position 3; the checks below read back day number 3.
        days.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Each lookup by tag comes after the looper has run, since fragment transactions commit
        // asynchronously.
        TourServerRule.waitFor(() -> true);
        // The radial pickers are not touched; their listener is called directly with the fragments
        // found under the start and end tags, first 9:30 and then 11:00.
        schedule.onTimeSet((RadialTimePickerDialogFragment) schedule.getSupportFragmentManager().findFragmentByTag("tag_start_time"), 9, 30);
        TourServerRule.waitFor(() -> true);
        schedule.onTimeSet((RadialTimePickerDialogFragment) schedule.getSupportFragmentManager().findFragmentByTag("tag_end_time"), 11, 0);
        // Saving finishes the schedule screen; Host then closes it and resumes the screen below.
        host.click(R.id.button_action_1_toolbar);
        host.follow();

        GetTourRequest request = ThisApplication.getInstance().getInstanceInterface().getTourRequest();
        request.setTourServerId(TOUR);
        // A fresh tour request shows that the server now has day 3 from 9:30 to 11:00.
        WorkSchedule day = ThisApplication.getInstance().getApiInterface().getTour(request).getPayload().getTour()
                .getWorkSchedules().stream().filter(s -> s.getDayNumber() == 3).findFirst().get();
        assertEquals(9, day.getStartsHour());
        assertEquals(30, day.getStartsMinute());
        assertEquals(11, day.getEndsHour());
        WorkSchedule stored = ThisApplication.getInstance().getStorageInterface().getTourByServerId(TOUR)
                .getWorkSchedules().stream().filter(s -> s.getDayNumber() == 3).findFirst().get();
        assertEquals(30, stored.getStartsMinute());
        assertTrue(host.current() instanceof FragmentActivity && !(host.current() instanceof WorkScheduleActivity));
        // The hour has no leading zero: 9:30, not 09:30.
        assertEquals("9:30", ((TextView) host.current().findViewById(R.id.text_view_work_starts)).getText().toString());
    }

    @Test
    public void regionTabShowsTextsAndGalleryOfItsOwnPictures() {
        openTab(ANNA, null, R.id.bottom_bar_region);

        List<String> texts = host.visibleTexts();
        assertTrue(texts.contains("Informacje praktyczne"));
        assertTrue(texts.contains("Opis regionu"));

        Dialog zoom = zoomFirstPicture(R.id.layout_gallery_view_pager);
        // The region gallery zooms its own three pictures, not the hotel's two.
        assertEquals(3, ((ViewPager) zoom.findViewById(R.id.touch_pager_view)).getAdapter().getCount());
    }

    @Test
    public void mapCardOpensMapWithNavigation() {
        openTab(ANNA, null, R.id.bottom_bar_hotel);
        host.click(R.id.container_map_overlay);
        host.follow();

        MapActivity map = (MapActivity) host.current();
        List<String> texts = host.visibleTexts();
        assertTrue(texts.contains("Hotel Atlântico"));
        assertTrue(texts.contains("Funchal, Portugalia"));
        // The map label gives the coordinates with five decimals: 32.64500, -16.90800.
        assertTrue(texts.stream().anyMatch(t -> t.contains("\u25CF 32.64500, -16.90800")));
        assertTrue(map.findViewById(R.id.fab_navigation).isShown());

        host.click(R.id.fab_navigation);
        host.follow();
        Intent navigation = host.launchedElsewhere.get(0);
        // The navigation intent is for another app, so Host keeps it in launchedElsewhere; its URI
        // holds the same point with the trailing zeros dropped.
        assertEquals("google.navigation:q=32.645,-16.908", navigation.getDataString());
    }

    @Test
    public void mapPicksTheTappedPointForTheEventForm() {
        TourServerRule.loginAs(TOUR, PILOT, true, PILOT_PASSWORD);
        // The event form is started directly, without the main screen.
        host.run(new Intent(ThisApplication.getInstance(), EditEventActivity.class).putExtra("editable", true));
        host.click(R.id.button_event_location);
        // The location button starts the map for a result; Host records this and later passes the
        // picked point back.
        host.follow();
        MapActivity map = (MapActivity) host.current();
        assertTrue(map.findViewById(R.id.fab_done).isShown());

        // The first child of the map container is the view that receives the touch.
        View mapView = ((ViewGroup) map.findViewById(R.id.container_map)).getChildAt(0);
        // The tap lands a quarter of the width from the left and halfway down, so only its
        // horizontal position is off the middle.
        tap(mapView, mapView.getWidth() / 4f, mapView.getHeight() / 2f);
        host.click(R.id.fab_done);
        // fab_done finishes the map, and Host hands its result to the event form below it.
        host.follow();

        String location = ((TextView) host.current().findViewById(R.id.button_event_location)).getText().toString();
        assertTrue(host.current() instanceof EditEventActivity);
        // 32.645 degrees in degrees, minutes and seconds: 0.645 × 60 = 38.7 gives 38', and 0.7 ×
        // 60 = 42 gives 42".
        assertTrue(location, location.startsWith("32°38'42\"N 16°54'"));
        // 16°54'29" is 16.908 converted the same way (0.908 × 60 = 54.48, then 0.48 × 60 = 28.8);
        // the picked location must not equal it.
        assertTrue(!location.equals("32°38'42\"N 16°54'29\"W"));
    }
}
