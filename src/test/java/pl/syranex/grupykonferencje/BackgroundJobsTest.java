/*
 * Runs the background paths under Robolectric against the server that TourServerRule provides. One
 * test has the boot receiver schedule the repeating update alarm, which in turn queues UpdateJob.
 * Two tests have the job pull server changes into storage and reschedule reminders. One test has a
 * push message add an event and raise a notification that opens the program. One test has a
 * reminder alarm raise its notification. Each test first logs in through TourServerRule, some
 * restart the server with edited seed text, and update events are collected by registering this
 * test with EventBus around the job.
 */
package pl.syranex.grupykonferencje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.syranex.grupykonferencje.TourServerRule.ANNA;
import static pl.syranex.grupykonferencje.TourServerRule.COMING_TOUR;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT;
import static pl.syranex.grupykonferencje.TourServerRule.PILOT_PASSWORD;
import static pl.syranex.grupykonferencje.TourServerRule.TOMASZ;
import static pl.syranex.grupykonferencje.TourServerRule.TOUR;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;


import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.api.requests.PostEventsRequest;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.firebase.MessageService;
import pl.syranex.grupykonferencje.fragments.ProgramFragment;
import pl.syranex.grupykonferencje.models.Alarm;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.receivers.AlarmBroadcastReceiver;
import pl.syranex.grupykonferencje.receivers.BootBroadcastReceiver;
import pl.syranex.grupykonferencje.receivers.UpdateBroadcastReceiver;
import pl.syranex.grupykonferencje.services.UpdateJob;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

/** Jobs 18 to 20: the periodic sync, push messages and tour reminders. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, kept as a String and parsed with
     * Long.parseLong wherever it is used.
     */
    private static final String DAY = 24L * 60 * 60 * 1000 + "";
    private static final String EVENING = "5a1b2c3d4e5f600000001004";

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A synchronized list, so onUpdate can add to it while a waitFor condition streams over it.
     */
    private final List<Object> updates = Collections.synchronizedList(new ArrayList<>());

    /**
     * Receives events only while the test is registered with EventBus, which only the update-job
     * test does.
     */
    @Subscribe
    public void onUpdate(DataUpdateUtils.UpdateEvent update) {
        updates.add(update);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** When the reminder for the given days before the tour goes off. */
    private long reminderTime(int daysBefore) {
        // Picks the alarms whose saved action starts with "daysBefore=N;" and returns the latest
        // trigger time. The trailing semicolon keeps 1 from matching "daysBefore=14;". getAsLong
        // throws if no such alarm is scheduled.
        return alarms().getScheduledAlarms().stream()
                .filter(a -> a.operation != null && shadowOf(a.operation).getSavedIntent().getAction() != null
                        && shadowOf(a.operation).getSavedIntent().getAction().startsWith("daysBefore=" + daysBefore + ";"))
                .mapToLong(a -> a.triggerAtTime).max().getAsLong();
    }

    @Test
    public void updateAlarmSchedulesTheJobAndComesBackAfterBoot() {
        TourServerRule.loginAs(TOUR, ANNA, false, null);

        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Finds the alarm whose PendingIntent targets UpdateBroadcastReceiver, which the boot
        // receiver should have set.
        ShadowAlarmManager.ScheduledAlarm update = alarms().getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                        .equals(UpdateBroadcastReceiver.class.getName())).findFirst().get();
        // 600000 ms is a ten-minute repeat.
        assertEquals(600000, update.interval);

        // Delivers that alarm's own saved intent to the receiver, then expects UpdateJob to be the
        // first pending job.
        new UpdateBroadcastReceiver().onReceive(app, shadowOf(update.operation).getSavedIntent());
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertEquals(UpdateJob.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void updateJobStoresWhatChangedOnTheServerAndResetsReminders() throws Exception {
        TourServerRule.loginAs(COMING_TOUR, TOMASZ, false, null);
        // The reminder time before the seed edit, kept to measure how far the job moves it.
        long reminderBefore = reminderTime(7);
        // Shifts the tour two days later (startDay 10 to 12, endDay 17 to 19) and renames one
        // event.
        tourServer.restartWith(seed -> seed.replace("\"startDay\": 10, \"endDay\": 17", "\"startDay\": 12, \"endDay\": 19")
                .replace("Pałac w Knossos", "Pałac Minosa w Knossos"));
        // Registered before the job starts so no update event is missed. It is unregistered once
        // an EventUpdatedEvent has arrived.
        EventBus.getDefault().register(this);

        Robolectric.buildService(UpdateJob.class).create().get().onStartJob(null);
        TourServerRule.waitFor(() -> updates.stream().anyMatch(u -> u instanceof DataUpdateUtils.EventUpdatedEvent));
        EventBus.getDefault().unregister(this);

        Tour tour = ThisApplication.getInstance().getStorageInterface().getTourByServerId(COMING_TOUR);
        assertTrue(updates.stream().anyMatch(u -> u instanceof DataUpdateUtils.TourUpdatedEvent));
        assertTrue(updates.stream().anyMatch(u -> u instanceof DataUpdateUtils.HotelUpdatedEvent));
        assertTrue(ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(COMING_TOUR).stream()
                .anyMatch(e -> e.getName().equals("Pałac Minosa w Knossos")));
        // The week reminder falls at noon of the start day minus 7 days. Moving the start by two
        // days shifts it by 2 × 86,400,000 = 172,800,000 ms.
        assertEquals(tour.getStarts().withHourOfDay(12).getMillis() - 7 * Long.parseLong(DAY), reminderTime(7));
        assertEquals(2 * Long.parseLong(DAY), reminderTime(7) - reminderBefore);
    }

    @Test
    public void updateJobKeepsTheEventsThatDidNotChangeAndThenFinishes() {
        TourServerRule.loginAs(TOUR, PILOT, true, PILOT_PASSWORD);
        Event evening = ThisApplication.getInstance().getStorageInterface().getEventByServerId(EVENING);
        // Renames the event and posts it, so the server already holds "Wieczór fado" before the
        // job runs and the job has to keep that name.
        evening.setName("Wieczór fado");
        PostEventsRequest request = ThisApplication.getInstance().getInstanceInterface().postEventsRequest();
        request.setEvents(new HashSet<>(Collections.singleton(evening)));
        assertTrue(ThisApplication.getInstance().getApiInterface().postEvents(request).isSuccessful());
        UpdateJob job = Robolectric.buildService(UpdateJob.class).create().get();

        // True from onStartJob means the work continues in the background. waitFor polls until the
        // shadow reports the job finished.
        assertTrue(job.onStartJob(null));
        TourServerRule.waitFor(() -> shadowOf(job).getIsJobFinished());

        // The tour must still have all 8 events after the job, not just the renamed one.
        assertEquals(8, ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(TOUR).size());
        assertEquals("Wieczór fado", ThisApplication.getInstance().getStorageInterface().getEventByServerId(EVENING).getName());
    }

    @Test
    public void pushAboutANewEventStoresItAndItsNotificationOpensTheProgram() throws Exception {
        TourServerRule.loginAs(TOUR, ANNA, false, null);
        // Puts a new event, id ending 1009, at the head of the seed's events list before the push
        // arrives, so the server can return it.
        tourServer.restartWith(seed -> seed.replace("\"events\": [\n       {\"id\": \"5a1b2c3d4e5f600000001001\"",
                "\"events\": [\n       {\"id\": \"5a1b2c3d4e5f600000001009\", \"day\": 3, \"start\": \"18:00\", \"end\": \"19:00\", \"name\": \"Zachód słońca na klifie\", \"place\": \"Cabo Girão\", \"categoryId\": \"58219327b7ce1912b88d4d81\"},\n       {\"id\": \"5a1b2c3d4e5f600000001001\""));
        Map<String, String> data = new HashMap<>();
        data.put(MessageService.EXTRA_PUSH_EVENT_ID, "5a1b2c3d4e5f600000001009");
        // Together these mark the push as being about a newly added event.
        data.put(MessageService.EXTRA_PUSH_IS_NEW, "true");

        Robolectric.buildService(MessageService.class).create().get().onMessageReceived(new RemoteMessage(data));

        assertNotNull(ThisApplication.getInstance().getStorageInterface().getEventByServerId("5a1b2c3d4e5f600000001009"));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Zaktualizowano wydarzenia", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Host host = new Host();
        MainActivity main = (MainActivity) host.run(open);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProgramFragment);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Waits until the sixth tab is selected and the new event's name is on screen.
        TourServerRule.waitFor(() -> tabs.getSelectedTabPosition() == 5 && host.visibleTexts().contains("Zachód słońca na klifie"));
    }

    @Test
    public void reminderAWeekBeforeTheTourIsNotified() {
        TourServerRule.loginAs(COMING_TOUR, TOMASZ, false, null);
        Tour tour = ThisApplication.getInstance().getStorageInterface().getTourByServerId(COMING_TOUR);

        List<String> names = new ArrayList<>();
        // Sorting makes the order fixed. Of the three alarm names, the 7-day reminder sorts last,
        // at index 2.
        for (Alarm alarm : ThisApplication.getInstance().getAlarmInterface().setAlarmFor(tour)) names.add(alarm.getName());
        Collections.sort(names);
        assertEquals(3, names.size());
        assertEquals("daysBefore=7;tour;" + COMING_TOUR, names.get(2));
        assertEquals(tour.getStarts().withHourOfDay(12).getMillis() - 7 * Long.parseLong(DAY), reminderTime(7));

        // Fires the reminder by sending an intent whose action is the alarm's name, which is the
        // same action reminderTime matches on.
        new AlarmBroadcastReceiver().onReceive(app, new Intent(names.get(2)));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The text must name the tour and its place and ask the user to check their documents.
        assertEquals("Już za 7 dni wycieczka Biuro Podróży Słońce (Heraklion, Grecja)! Sprawdź ważność swoich dokumentów.",
                shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
