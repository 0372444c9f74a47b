/*
 * Posts a notification through the system NotificationManager, taken from the application
 * instance; a null notification is rejected.
 */
package pl.syranex.grupykonferencje.schedule.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.schedule.NotificationInterface;

public class NotificationInterfaceImpl implements NotificationInterface {
    @Override
    public void showNotification(Notification notification, int interval) {
        if(notification == null)
            throw new IllegalArgumentException("notification cannot be null");
        NotificationManager notifMgr = (NotificationManager) ThisApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // interval serves as the notification id, so a later call with the same interval replaces
        // the shown notification instead of adding a second one.
        notifMgr.notify(interval, notification);
    }
}
