package pl.syranex.grupykonferencje.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UpdateJob extends JobService {
    public static final String TAG = "UpdateJob";
    @Override
    public boolean onStartJob(JobParameters params) {
        // Jobs are run on the main thread, so we should run this in a separate thread
        Log.d(TAG, "onStartJob: ");
        // The update runs on the computation scheduler. When it ends the job is finished; after an
        // error, onStopJob's answer tells whether it is rescheduled.
        Observable.fromCallable(() -> {
            DataUpdateUtils.scheduledUpdate();
            return true;
        })
            .subscribeOn(Schedulers.computation())
            .subscribe(b -> {
                Log.d(TAG, "onStartJob: " + b);
                jobFinished(params, false);
            }, e -> {
                Log.d(TAG, "onStartJob: update failed: " + e);
                jobFinished(params, onStopJob(params));
            });

        // Returning true tells JobScheduler the job goes on, on its own thread, until jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Return true to reschedule this job.
        return true;
    }
}
