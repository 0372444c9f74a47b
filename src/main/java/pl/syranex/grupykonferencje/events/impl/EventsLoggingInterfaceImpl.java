package pl.syranex.grupykonferencje.events.impl;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import pl.syranex.grupykonferencje.events.EventsLoggingInterface;
import pl.syranex.grupykonferencje.models.CustomEvent;

/**
 * Records usage events in the app's log (tag "UsageEvents"), one line each: the event's name,
 * the tour id and the values, for example "open_tab tour=5a1b tab_name=program".
 */
public class EventsLoggingInterfaceImpl implements EventsLoggingInterface {

    public static final String TAG = "UsageEvents";

    private final Context context;

    public EventsLoggingInterfaceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void logAppOpen() {
        Log.i(TAG, "app_open package=" + context.getPackageName());
    }

    @Override
    public void logCustomEvent(CustomEvent customEvent) {
        StringBuilder line = new StringBuilder(String.valueOf(customEvent.getName()));
        line.append(" tour=").append(customEvent.getTourId());
        for (Map.Entry<String, String> value : customEvent.getValues().entrySet()) {
            line.append(' ').append(value.getKey()).append('=').append(value.getValue());
        }
        Log.i(TAG, line.toString());
    }
}
