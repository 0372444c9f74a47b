/*
 * Reacts to the update alarm broadcast. On API level M (23) and later it schedules UpdateJob with
 * JobScheduler, requiring any network connection. On older versions it starts UpdateService
 * directly with the broadcast's extras. cancel invalidates the broadcast PendingIntent for this
 * receiver with request code 0.
 */
package pl.syranex.grupykonferencje.receivers;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import pl.syranex.grupykonferencje.services.UpdateJob;
import pl.syranex.grupykonferencje.services.UpdateService;

/**
 * Handle alarm, schedule the update job or start the update service.
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "UpdateBroadcastReceiver";

    public UpdateBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ComponentName componentName = new ComponentName(context, UpdateJob.class);
            // Job id 0 is fixed, so each schedule call replaces a pending job with the same id
            // instead of adding another.
            JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            JobScheduler scheduler = context.getSystemService(JobScheduler.class);
            if (scheduler == null) {
                return;
            }
            scheduler.schedule(builder.build());
        } else {
            if (intent == null) return;
            Intent serviceIntent = new Intent(context, UpdateService.class);
            serviceIntent.putExtras(intent.getExtras());
            try {
                context.startService(serviceIntent);
            } catch (IllegalStateException ise) {
                // service start not allowed, ignored
            }
        }
    }

    public static void cancel(Context context) {
        try {
            Intent intent = new Intent(context, UpdateBroadcastReceiver.class);
            Log.d(TAG, "cancel: intent -> " + intent);
            // With flags 0, getBroadcast returns a matching existing PendingIntent or creates one;
            // cancelling it invalidates it for every holder, such as an alarm set with an equal
            // intent and request code 0. Exceptions from either call are only logged.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            Log.d(TAG, "cancel: pendingIntent -> " + pendingIntent);
            if (pendingIntent != null) {
                pendingIntent.cancel();
                Log.d(TAG, "cancel: cancelled");
            } else {
                Log.d(TAG, "cancel: alarm manager was null");
            }
        } catch (Exception e) {
            Log.d(TAG, "cancel: error = " + e.getMessage());
        }
    }
}
