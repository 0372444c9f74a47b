/*
 * Encodes alarm parameters into an intent action string and, when such an alarm fires, decodes it
 * with IntentAction to build a tour reminder notification. onReceive looks up the tour by the
 * first id, reads the daysBefore value and builds text for 7, 3 or 1 days before. Any other value,
 * a missing tour or an empty event list produces no notification. The notification opens
 * MainActivity, and for the 3- and 1-day alerts it carries the server id of a chosen event as the
 * "event_server_id" extra. The action string's hash serves as both the PendingIntent request code
 * and the notification id.
 */
package pl.syranex.grupykonferencje.receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.utils.CategoryUtils;

/**
 * Handle alerts and show tour notifications.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Hours print without a leading zero, e.g. 9:05 or 18:30, in the device's default zone as read
     * when the class loads.
     */
    private static final DateTimeFormatter DTF_HOUR_MINUTE = DateTimeFormat.forPattern("H:mm").withZone(DateTimeZone.getDefault());
    private static final String TAG = "SchedulingOperations";
    /**
     * Parallel to DOMINANT_CATEGORY_MESSAGES: getDominantCategoryMessage pairs the two arrays by
     * index, so both must keep the same length and order.
     */
    private static final String[] DOMINANT_CATEGORIES = new String[] {"582193adb7ce1912b88d4d9b","5821936cb7ce1912b88d4d8f","582193ceb7ce1912b88d4da2","58219327b7ce1912b88d4d81"};
    private static final int[] DOMINANT_CATEGORY_MESSAGES = new int[] {R.string.alarm_wycieczki_animacje_gry_i_zabawy, R.string.alarm_wycieczki_spotkanie_grupowe, R.string.alarm_wycieczki_wieczorem, R.string.alarm_wycieczki_wycieczka_lokalna};

    /**
     * Wraps each argument in a one-element array; for example (daysBefore, 3, tour, "abc") yields
     * "daysBefore=3;tour;abc".
     */
    public static String getIntentActionString(Type type, Object typeValue, Category category, String id){
        return getIntentActionString(new Type[]{type}, new Object[]{typeValue}, new Category[]{category}, new String[]{id});
    }

    /**
     * Writes three sections split by ";": comma-separated type=value pairs, then category names,
     * then ids, which is the form IntentAction.parse reads back. Null types, null categories and
     * empty ids are skipped. The type section stays empty when either type array is null or their
     * lengths differ. Both separators are always written, so all-null input gives ";;".
     */
    public static String getIntentActionString(Type[] types, Object[] typeValues, Category[] categories, String[] ids){
        StringBuilder sb = new StringBuilder();
        if(types!=null && typeValues!=null && types.length==typeValues.length){
            for(int i=0; i<types.length; i++){
                if(types[i]!=null){
                    if(i!=0) sb.append(","); //different types
                    sb.append(types[i]);
                    sb.append("=");
                    sb.append(typeValues[i]);
                }
            }
        }
        sb.append(";");
        if(categories != null) {
            for (int i = 0; i < categories.length; i++) {
                if (categories[i] != null) {
                    if (i != 0) sb.append(","); //different categories
                    sb.append(categories[i]);
                }
            }
        }
        sb.append(";");
        if(ids != null){
            for(int i=0; i<ids.length; i++){
                if(!TextUtils.isEmpty(ids[i])){
                    if(i!=0) sb.append(","); //different ids
                    sb.append(ids[i]);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SchedulingOperations", "onReceive: "+intent);
        if(intent==null) return;

        // parse returns the same object, filled from the action string; a null action leaves every
        // field null, so the category check below fails and nothing is shown.
        IntentAction intentAction = new IntentAction(intent.getAction()).parse();
        Log.d(TAG, "onReceive: "+intentAction);

        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context;
        // SINGLE_TOP lets a MainActivity already on top receive the intent instead of a new copy
        // being created.
        Intent intent_ = new Intent(context, MainActivity.class);
        intent_.setAction("action_from_notification");
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Tour tour;
        String title = null;
        String text = null;
        if(intentAction!=null){
            if(intentAction.hasCategory(Category.tour)){
                // Only the first id is used, and it is looked up as a tour server id.
                tour = ThisApplication.getInstance().getStorageInterface().getTourByServerId(intentAction.getFirstId());
                if(tour != null){
                    // Null when the action has no daysBefore pair or its value failed to parse as
                    // an integer.
                    Integer daysBefore = intentAction.getTypeValue(Type.daysBefore);
                    if(daysBefore != null){
                        title = "Zbliża się wycieczka " + tour.getOrganizer();
                        if(daysBefore==7){
                            text = "Już za " + daysBefore + " dni wycieczka " + tour.getOrganizer() + " ("+tour.getHotel().getRegion()+")! Sprawdź ważność swoich dokumentów.";
                        } else
                        if(daysBefore==3){
                            // CategoryUtils.getFirstCategoryIn chooses a category from the sorted
                            // categories of the tour's events, given DOMINANT_CATEGORIES; a null
                            // result leaves text null, so no notification is shown.
                            HashSet<Event> events = ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(tour.getServerId());
                            pl.syranex.grupykonferencje.models.Category category = CategoryUtils.getFirstCategoryIn(CategoryUtils.sortCategories(events), DOMINANT_CATEGORIES);
                            if(category != null) {
                                text = context.getString(getDominantCategoryMessage(category.getServerId()));
                                LinkedList<Event> eventsList = new LinkedList<>(events);
                                // Sorting by Event's natural order makes the extra point to the
                                // first event in that order that carries the chosen category.
                                Collections.sort(eventsList);
                                Event event = getFirstEventWithCategory(eventsList, category);
                                if(event!=null){
                                    intent_.putExtra("event_server_id", event.getServerId());
                                }
                            }
                        } else
                        if(daysBefore==1){
                            // Uses the first event in Event's natural order; with no events, text
                            // stays null and no notification is shown.
                            HashSet<Event> events = ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(tour.getServerId());
                            List<Event> eventsList = new LinkedList<>(events);
                            Collections.sort(eventsList);
                            if(eventsList.size()>0){
                                Event event = eventsList.get(0);
                                // The meeting time is the rendezvous when set, otherwise the event
                                // start.
                                DateTime time = event.getRendezvous()!=null?event.getRendezvous():event.getStarts();
                                // Joins the non-empty place and transport fields with ", " and
                                // ends them with "."; e.g. place "Hotel" and only the second
                                // transport "Bus 5" give "Hotel, Bus 5.", and all empty gives "".
                                StringBuilder sb = new StringBuilder();
                                if(!TextUtils.isEmpty(event.getPlace())){
                                    sb.append(event.getPlace());
                                }
                                if(!TextUtils.isEmpty(event.getTransportInfo1())){
                                    if(sb.length()>0) sb.append(", ");
                                    sb.append(event.getTransportInfo1());
                                }
                                if(!TextUtils.isEmpty(event.getTransportInfo2())){
                                    if(sb.length()>0) sb.append(", ");
                                    sb.append(event.getTransportInfo2());
                                }
                                if(sb.length()>0) sb.append(".");
                                text = "Już jutro wyjazd na wycieczkę " + tour.getOrganizer() + "! Zbiórka o godzinie " + DTF_HOUR_MINUTE.print(time) + " " + sb.toString();
                                intent_.putExtra("event_server_id", event.getServerId());
                            }
                        }
                    }
                }
            }
        }
        if(title!=null && text!=null) {
            // The PendingIntent request code, like the notification id, is the hash of the action
            // string, so each alert keeps its own extras and replaces only its earlier
            // notification.
            Notification notification = new NotificationCompat.Builder(ThisApplication.getInstance())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(text))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(ThisApplication.getInstance().getResources(), R.mipmap.ic_launcher))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, intentAction.hashCode(), intent_, PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();

            //notify
            ThisApplication.getInstance().getNotificationInterface().showNotification(notification, intentAction.hashCode());
        }
    }

    /**
     * Scans in list order and returns the first event whose categories contain the given one by
     * equals; returns null for null arguments or no match.
     */
    private Event getFirstEventWithCategory(List<Event> eventList, pl.syranex.grupykonferencje.models.Category category){
        if(eventList != null && category != null){
            for(Event event : eventList){
                if(event.getCategories().contains(category)){
                    return event;
                }
            }
        }
        return null;
    }

    /**
     * Maps a server id to the message at the same index; an id not in DOMINANT_CATEGORIES falls
     * back to R.string.alarm_wycieczki_spotkanie_grupowe.
     */
    private int getDominantCategoryMessage(String serverId) {
        for(int i=0; i<DOMINANT_CATEGORIES.length; i++){
            if(DOMINANT_CATEGORIES[i].equals(serverId)){
                return DOMINANT_CATEGORY_MESSAGES[i];
            }
        }
        return R.string.alarm_wycieczki_spotkanie_grupowe;
    }

    /**
     * Each constant names the class its value is converted to; IntentAction.parseTypeValue reads
     * getBaseClass to turn daysBefore's text into an Integer.
     */
    public enum Type{
        daysBefore(Integer.class);

        private Class<?> baseClass;

        Type(Class<?> baseClass) {
            this.baseClass = baseClass;
        }

        public Class<?> getBaseClass() {
            return baseClass;
        }
    }

    /**
     * Constant names are written into action strings and read back with valueOf, so renaming one
     * makes strings built with the old name lose that category when parsed.
     */
    public enum Category {
        tour,
        event
    }

}
