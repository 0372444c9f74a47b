/*
 * Handles incoming push data messages. The comma-separated "eventId" and "isNew" values are parsed
 * into a PushResult, the ids are passed to DataUpdateUtils.pushUpdate, and then one notification
 * is posted that opens MainActivity at the first event. A push that carries a "pilotId" but no
 * valid event list calls DataUpdateUtils.tourUpdate instead and stops there. PushResult holds the
 * parsed arrays, and its isValid result decides whether the event path and the notification run.
 */
package pl.syranex.grupykonferencje.firebase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

public class MessageService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseOperations";

    /**
     * Keys in the push data map. Event ids and new-flags are both lists joined by the split
     * symbol.
     */
    public static final String EXTRA_PUSH_EVENT_ID = "eventId";
    public static final String EXTRA_PUSH_IS_NEW = "isNew";
    public static final String EXTRA_PUSH_PILOT = "pilotId";
    public static final String PUSH_EVENT_ID_SPLIT_SYMBOL = ",";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage==null || remoteMessage.getData()==null) {
            return;
        }
        Log.d(TAG, "onMessageReceived: "+remoteMessage.getData());
        String pilot;
        PushResult pushResult;
        pilot = remoteMessage.getData().get(EXTRA_PUSH_PILOT);
        pushResult = new PushResult(remoteMessage.getData().get(EXTRA_PUSH_EVENT_ID), remoteMessage.getData().get(EXTRA_PUSH_IS_NEW));
        // A pilot push with a valid event list skips tourUpdate and takes only the event path
        // below.
        if (!TextUtils.isEmpty(pilot) && !pushResult.isValid()) {
            DataUpdateUtils.tourUpdate();
        }
        if (!pushResult.isValid()) {
            Log.d(TAG, "onMessageReceived: push result not valid");
            return;
        }

        int eventsSize = ThisApplication.getInstance().getStorageInterface().getEvents().size();
        DataUpdateUtils.pushUpdate(pushResult.eventServerIds);
        eventsSize = ThisApplication.getInstance().getStorageInterface().getEvents().size();

        Intent notifyIntent = new Intent(ThisApplication.getInstance(), MainActivity.class);
        notifyIntent.setAction("action_from_notification");
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the first id goes into the intent, so a push naming several events opens at the
        // first one.
        notifyIntent.putExtra("event_server_id", pushResult.eventServerIds[0]);

        String notificationTitle = ThisApplication.getInstance().getString(R.string.zaktualizowano_wydarzenia);
        String notificationText = ThisApplication.getInstance().getString(R.string.wprowadzono_zmiany_w_programie);
        Notification notification = new NotificationCompat.Builder(ThisApplication.getInstance())
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(ThisApplication.getInstance().getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(ThisApplication.getInstance(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // Title and text come from fixed resources, so the id derived from the text hash is the
        // same for every push. A new notification replaces the previous one rather than stacking.
        ThisApplication.getInstance().getNotificationInterface().showNotification(notification, notificationText.hashCode());
    }

    /**
     * Parsed form of a push: two parallel arrays of equal length, or both null when the input is
     * missing or the counts differ.
     */
    public static class PushResult {
        public String[] eventServerIds;
        public Boolean[] areNew;
        public PushResult(String eventIdsString, String areNewString) {
            if (!TextUtils.isEmpty(eventIdsString) && !TextUtils.isEmpty(areNewString)) {
                // split drops trailing empty pieces, and the loops below skip empty inner ones.
                // For example, "a,,b" gives two ids. An id made only of spaces is not empty, so it
                // is kept as "" after trimming.
                String[] eventIds = eventIdsString.split(PUSH_EVENT_ID_SPLIT_SYMBOL);
                String[] areNewArray = areNewString.split(PUSH_EVENT_ID_SPLIT_SYMBOL);
                List<String> eventIdsList = new ArrayList<>();
                List<Boolean> areNewBooleanList = new ArrayList<>();
                for (String eventId : eventIds) {
                    if (TextUtils.isEmpty(eventId)) {
                        continue;
                    }
                    eventIdsList.add(eventId.trim());
                }
                for (String areNew : areNewArray) {
                    if (TextUtils.isEmpty(areNew)) {
                        continue;
                    }
                    // parseBoolean gives true only for "true" in any case. Any other text,
                    // including an untrimmed " true", counts as false.
                    areNewBooleanList.add(Boolean.parseBoolean(areNew));
                }
                // Counts must match pairwise. For example, ids "a,b" with flags "true" give 2
                // against 1, so the fields stay null and isValid is false.
                if (eventIdsList.size() != areNewBooleanList.size()) {
                    return;
                }
                eventServerIds = eventIdsList.toArray(new String[eventIdsList.size()]);
                areNew = areNewBooleanList.toArray(new Boolean[areNewBooleanList.size()]);
            }
        }

        public boolean isValid() {
            return eventServerIds!=null && eventServerIds.length > 0 && areNew!=null && areNew.length > 0;
        }
    }

}
