/*
 * Application subclass acting as a process-wide service locator: the constructor stores itself in
 * a static field, so any code can reach the services through getInstance(). Each service is
 * created lazily on first request and then kept for the life of the process. It also caches the
 * current user and tour, keyed by server ids saved in preferences under the deep-link keys, and
 * reloads either one from storage when the saved id no longer matches. The pilot check is computed
 * once from those two and stays cached until resetCurrentSettings clears all three.
 */
package pl.syranex.grupykonferencje.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import io.branch.referral.Branch;

import net.danlew.android.joda.JodaTimeAndroid;

import pl.syranex.grupykonferencje.api.ApiInterface;
import pl.syranex.grupykonferencje.api.impl.ApiInterfaceImpl;
import pl.syranex.grupykonferencje.app.impl.IdentityInterfaceImpl;
import pl.syranex.grupykonferencje.app.impl.InitializationInterfaceImpl;
import pl.syranex.grupykonferencje.database.StorageInterface;
import pl.syranex.grupykonferencje.database.impl.StorageInterfaceImpl;
import pl.syranex.grupykonferencje.events.EventsLoggingInterface;
import pl.syranex.grupykonferencje.events.impl.EventsLoggingInterfaceImpl;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.base.BaseModel;
import pl.syranex.grupykonferencje.models.impl.instance.InstanceInterfaceImpl;
import pl.syranex.grupykonferencje.preferences.PreferencesInterface;
import pl.syranex.grupykonferencje.preferences.impl.PreferencesInterfaceImpl;
import pl.syranex.grupykonferencje.schedule.AlarmInterface;
import pl.syranex.grupykonferencje.schedule.NotificationInterface;
import pl.syranex.grupykonferencje.schedule.impl.AlarmInterfaceImpl;
import pl.syranex.grupykonferencje.schedule.impl.NotificationInterfaceImpl;

public class ThisApplication extends Application {

    private InitializationInterface initializationInterface;
    private InstanceInterface instanceInterface;
    private IdentityInterface identityInterface;
    private ApiInterface apiInterface;
    private StorageInterface storageInterface;
    private PreferencesInterface preferencesInterface;
    private AlarmInterface alarmInterface;
    private EventsLoggingInterface eventsLoggingInterface;
    private NotificationInterface notificationInterface;
    /**
     * Set in the constructor, so it is non-null before attachBaseContext or onCreate run.
     */
    private static ThisApplication instance;
    /**
     * A boxed Boolean so that null can mean not yet computed, as distinct from a computed false.
     */
    private Boolean isCurrentUserPilotingCurrentTour;
    private User currentUser;
    private Tour currentTour;

    public ThisApplication() {
        instance = this;
    }

    public static ThisApplication getInstance() {
        return instance;
    }

    /**
     * Branch and Joda-Time are set up before the app's own initialization, which runs
     * ActiveAndroid setup and so needs the database layer ready before any storage access.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getAutoInstance(this);
        JodaTimeAndroid.init(this);
        getInitializationInterface().initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    /**
     * Each getter below follows the same pattern: create the implementation on the first call and
     * return that same object on later calls.
     */
    public InstanceInterface getInstanceInterface() {
        if (instanceInterface == null) {
            instanceInterface = new InstanceInterfaceImpl();
        }
        return instanceInterface;
    }

    public InitializationInterface getInitializationInterface() {
        if (initializationInterface == null) {
            initializationInterface = new InitializationInterfaceImpl();
        }
        return initializationInterface;
    }

    public IdentityInterface getIdentityInterface() {
        if (identityInterface == null) {
            identityInterface = new IdentityInterfaceImpl();
        }
        return identityInterface;
    }

    public ApiInterface getApiInterface() {
        if (apiInterface == null) {
            apiInterface = new ApiInterfaceImpl();
        }
        return apiInterface;
    }

    public StorageInterface getStorageInterface() {
        if (storageInterface == null) {
            storageInterface = new StorageInterfaceImpl();
        }
        return storageInterface;
    }

    public PreferencesInterface getPreferencesInterface() {
        if (preferencesInterface == null) {
            preferencesInterface = new PreferencesInterfaceImpl();
        }
        return preferencesInterface;
    }

    public AlarmInterface getAlarmInterface() {
        if (alarmInterface == null) {
            alarmInterface = new AlarmInterfaceImpl();
        }
        return alarmInterface;
    }

    public NotificationInterface getNotificationInterface() {
        if (notificationInterface == null) {
            notificationInterface = new NotificationInterfaceImpl();
        }
        return notificationInterface;
    }

    public EventsLoggingInterface getEventsLoggingInterface() {
        if (eventsLoggingInterface == null) {
            // Unlike the other services, this one is given the application itself at construction.
            eventsLoggingInterface = new EventsLoggingInterfaceImpl(this);
        }
        return eventsLoggingInterface;
    }

    /**
     * The cached user is reused only while its server id equals the stored one. For example,
     * cached id "A" with stored id "B" triggers a storage lookup by "B". With no stored id and no
     * cached user, the lookup runs on every call with a null id.
     */
    public User getCurrentUser () {
        String currentUserServerId = getInstance().getPreferencesInterface().getPreference("last_deep_link_user_id", String.class, null);
        if (!isCurrentEntityStillValid(currentUserServerId, currentUser))
            currentUser = getInstance().getStorageInterface().getUserByServerId(currentUserServerId);
        return currentUser;
    }

    /**
     * Same caching rule as getCurrentUser, applied to the tour id preference and tour storage
     * lookup.
     */
    public Tour getCurrentTour () {
        String currentTourServerId = getInstance().getPreferencesInterface().getPreference("last_deep_link_tour_id", String.class, null);
        if (!isCurrentEntityStillValid(currentTourServerId, currentTour))
            currentTour = getInstance().getStorageInterface().getTourByServerId(currentTourServerId);
        return currentTour;
    }

    /**
     * Once computed, the result is not recomputed even if the stored user or tour id changes
     * later; only resetCurrentSettings makes it be recomputed. Any missing user, tour or pilot
     * gives false.
     */
    public boolean isCurrentUserPilotingCurrentTour () {
        if (isCurrentUserPilotingCurrentTour == null) {
            User currentUser = getCurrentUser();
            Tour currentTour = getCurrentTour();
            isCurrentUserPilotingCurrentTour =
                    currentUser != null &&
                    currentTour != null &&
                    currentTour.getPilot() != null &&
                    currentUser.getServerId().equals(currentTour.getPilot().getServerId());
        }

        return isCurrentUserPilotingCurrentTour;
    }

    /**
     * Clearing the cached user and tour forces a storage reload on their next access, and clearing
     * the flag forces the pilot check to be recomputed.
     */
    public void resetCurrentSettings () {
        currentTour = null;
        currentUser = null;
        isCurrentUserPilotingCurrentTour = null;
    }

    /**
     * A null object always counts as stale, so a null cache always leads to a reload.
     */
    private boolean isCurrentEntityStillValid (String newServerId, BaseModel obj) {
        return obj != null && obj.getServerId().equals(newServerId);
    }
}
