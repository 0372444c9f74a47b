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
        // The update runs on the computation scheduler. Errors go to onStopJob, whose return value
        // is not used here.
        Observable.fromCallable(() -> {
            DataUpdateUtils.scheduledUpdate();
            return true;
        })
            .subscribeOn(Schedulers.computation())
            .subscribe(b -> Log.d(TAG, "onStartJob: " + b), e -> onStopJob(params));

        // Returning false tells JobScheduler the job is already finished, while the update keeps
        // running on its own thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Return true to reschedule this job.
        return true;
    }
}
