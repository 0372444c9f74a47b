/*
 * Schedules wake-up alarms before a tour starts. For each of 7, 3 and 1 days ahead, an Alarm
 * record is saved under a name built by AlarmBroadcastReceiver. That name becomes the action of a
 * broadcast Intent, which is handed to AlarmManager. Trigger times already in the past are
 * skipped, so the returned set holds only alarms that were actually set. The event overload sets
 * nothing and returns an empty set.
 */
package pl.syranex.grupykonferencje.schedule.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Alarm;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.impl.AlarmImpl;
import pl.syranex.grupykonferencje.receivers.AlarmBroadcastReceiver;
import pl.syranex.grupykonferencje.schedule.AlarmInterface;

public class AlarmInterfaceImpl implements AlarmInterface {
    private final static String TAG = "SchedulingOperations";
    private static final int[] TOUR_DAYS_BEFORE_INTERVALS = new int[]{7, 3, 1};
    private static final DateTimeFormatter DTF = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss");

    @Override
    public HashSet<Alarm> setAlarmFor(Tour tour) {
        Log.d(TAG, "setAlarmFor: tour: " + tour);
        DateTime nowUTC = DateTime.now().withZone(DateTimeZone.UTC);
        // The hour is set to 12 in the start's own zone before converting to UTC, and minutes and
        // seconds are kept. For example, 14:30 local becomes 12:30 local, expressed in UTC.
        DateTime tourStartUTC = tour.getStarts().withHourOfDay(12).withZone(DateTimeZone.UTC);
        Log.d(TAG, "setAlarmFor: nowUTC: " + DTF.print(nowUTC));
        Log.d(TAG, "setAlarmFor: tourStartUTC at 12 o'clock: " + DTF.print(tourStartUTC));
        HashSet<Alarm> alarms = new HashSet<>();
        for (int interval : TOUR_DAYS_BEFORE_INTERVALS) {
            // 86400000 is the number of milliseconds in a day, and the long literal keeps the
            // product from overflowing. For interval 3, a start at noon on day 10 gives a trigger
            // at noon on day 7.
            long triggerTime = tourStartUTC.getMillis() - interval*86400000l;
            // Intervals that have already passed are dropped. For example, a tour two days away
            // gets only the 1-day alarm.
            if(triggerTime < nowUTC.getMillis()) {
                Log.d(TAG, "setAlarmFor: skipping alarm for interval: " + interval);
                continue;
            }
            Alarm alarm = createAlarm(AlarmBroadcastReceiver.Type.daysBefore
                    , interval, AlarmBroadcastReceiver.Category.tour
                    , tour.getServerId(), triggerTime);
            Log.d(TAG, "setAlarmFor: created alarm: " + alarm);
            alarms.add(alarm);
        }
        return alarms;
    }

    @Override
    public HashSet<Alarm> setAlarmFor(Event event) {
        // Events get no alarms; the set is always empty.
        return new HashSet<>();
    }

    private Intent createIntent(Alarm alarm) {
        Intent intent = new Intent(ThisApplication.getInstance(), AlarmBroadcastReceiver.class);
        intent.setAction(alarm.getName());
        return intent;
    }

    private PendingIntent createPendingIntent(Intent intent) {
        // Request code 0 is shared by every alarm, so PendingIntents differ only by their intent
        // action, which is the alarm name. A repeated name reuses the existing PendingIntent, and
        // setting it again replaces the earlier alarm.
        return PendingIntent.getBroadcast(ThisApplication.getInstance(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Alarm createAlarm(AlarmBroadcastReceiver.Type type, Object interval, AlarmBroadcastReceiver.Category category, String serverId, long triggerTime) {
        Alarm alarm = ThisApplication.getInstance().getInstanceInterface().getAlarmInstance();
        // The name is set before saving, and it is the only link between the saved record and the
        // broadcast, because createIntent copies it into the intent action.
        alarm.setName(AlarmBroadcastReceiver.getIntentActionString(type, interval, category, serverId));
        ((AlarmImpl) alarm).save();

        Intent intent = createIntent(alarm);
        PendingIntent pintent = createPendingIntent(intent);
        AlarmManager alarmManager = (AlarmManager) ThisApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock UTC milliseconds and wakes the device. On newer Android
        // versions, set() may deliver late because alarms are batched.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pintent);
        return alarm;
    }
}
