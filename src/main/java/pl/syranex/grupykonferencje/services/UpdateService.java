/*
 * Runs DataUpdateUtils.scheduledUpdate on the IntentService background thread for each non-null
 * intent it receives.
 */
package pl.syranex.grupykonferencje.services;

import android.app.IntentService;
import android.content.Intent;

import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

public class UpdateService extends IntentService {

    /**
     * The platform creates the service through this no-argument constructor, which names the
     * worker thread after the class.
     */
    @SuppressWarnings("unused")
    public UpdateService() {
        this(UpdateService.class.getSimpleName());
    }

    public UpdateService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) return;

        DataUpdateUtils.scheduledUpdate();
    }

}
