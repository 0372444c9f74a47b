/*
 * Stand-in for Firebase messaging, whose pushes come from Google's servers through the Play
 * services app, which cannot be had here: the host delivers a message by calling
 * onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the app registers for com.google.firebase.MESSAGING_EVENT. */
public class FirebaseMessagingService extends Service {

    /** Called off the main thread with each data message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
