/*
 * Declares showing a platform Notification, passed in together with an int value.
 */
package pl.syranex.grupykonferencje.schedule;

import android.app.Notification;

public interface NotificationInterface {
    void showNotification(Notification notification, int interval);
}
