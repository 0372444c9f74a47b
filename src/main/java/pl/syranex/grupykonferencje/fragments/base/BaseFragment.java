/*
 * Shared base for the app's fragments. It binds views with ButterKnife once the view exists.
 * Between onStart and onStop it registers with the default EventBus, but only when the subclass
 * implements DataUpdateUtils.OnUpdateEventSubscriber, and passes each UpdateEvent to that subclass
 * on the main thread. The other helpers read the current user and tour from the ThisApplication
 * singleton, show one toast at a time, hide the keyboard, and reach the host activity for the
 * toolbar and progress dialogs. Most of them do nothing when the fragment is detached.
 */
package pl.syranex.grupykonferencje.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.syranex.grupykonferencje.activities.base.BaseActivity;
import pl.syranex.grupykonferencje.activities.toolbar.SimpleToolbarInterface;
import pl.syranex.grupykonferencje.activities.toolbar.ToolbarInterface;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.events.EventsLoggingInterface;
import pl.syranex.grupykonferencje.models.CustomEvent;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

public abstract class BaseFragment extends RxFragment {

    /**
     * Holds the simple name of the runtime subclass, not of BaseFragment.
     */
    public final String TAG = getClass().getSimpleName();

    private Toast toast;
    private SimpleToolbarInterface simpleToolbarInterface;
    /**
     * Cache filled by getTourServerId on first use; once set it is never refreshed, so a later
     * change of current tour is not seen.
     */
    String tourServerId = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @BindView fields declared in subclasses; those fields are null until this
        // runs.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration uses the same condition that onStop checks, so each register in onStart is
        // paired with an unregister in onStop.
        if (this instanceof DataUpdateUtils.OnUpdateEventSubscriber) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no event reaches the fragment once it is
        // stopped.
        if (this instanceof DataUpdateUtils.OnUpdateEventSubscriber) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Events arrive on the main thread; the method is final so subclasses receive events through
     * onUpdateEvent instead of overriding this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpdateEventSubscriber(DataUpdateUtils.UpdateEvent event) {
        if (this instanceof DataUpdateUtils.OnUpdateEventSubscriber) {
            ((DataUpdateUtils.OnUpdateEventSubscriber) this).onUpdateEvent(event);
        }
    }

    /**
     * When attached, the host activity must implement ToolbarInterface or the cast throws
     * ClassCastException; when detached, one lazily created SimpleToolbarInterface is reused
     * across calls.
     */
    public ToolbarInterface getToolbarInterface() {
        if (getActivity() != null) {
            return (ToolbarInterface) getActivity();
        } else {
            if (simpleToolbarInterface == null) {
                simpleToolbarInterface = new SimpleToolbarInterface();
            }
            return simpleToolbarInterface;
        }
    }

    public void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Null or empty messages are ignored. The previous toast is cancelled first, so rapid calls
     * replace each other rather than queue. The fragment must be attached, since getContext() is
     * dereferenced.
     */
    public void toast(String message, int length) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }

        // The application context is used so the toast does not hold the fragment's activity.
        toast = Toast.makeText(getContext().getApplicationContext(), message, length);
        toast.show();
    }

    public User getCurrentUser() {
        return ThisApplication.getInstance().getCurrentUser();
    }

    public Tour getCurrentTour() {
        return ThisApplication.getInstance().getCurrentTour();
    }

    public boolean isCurrentUserPilotingCurrentTour() {
        return ThisApplication.getInstance().isCurrentUserPilotingCurrentTour();
    }

    public void runInBackground(final Runnable bgRunnable, final Runnable uiRunnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts a new low-priority thread, and bgRunnable must be non-null.
                // uiRunnable is posted only if the fragment is still attached when the work ends;
                // otherwise it is dropped. The activity is read once, as the fragment may detach
                // meanwhile.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                bgRunnable.run();
                final FragmentActivity activity = getActivity();
                if (uiRunnable != null && activity != null) {
                    activity.runOnUiThread(uiRunnable);
                }
            }
        });
        thread.start();
    }

    public void hideSoftKeyboard() {
        // Does nothing without a view or context, and hides the keyboard only when some view
        // inside this fragment has focus, using that view's window token.
        if (getView() == null || getContext() == null) {
            return;
        }

        View currentFocusView = getView().findFocus();
        if (currentFocusView != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    public String getStringSafely(@StringRes int stringId) {
        // Returns "" for ids of zero or below, or when detached, instead of calling getString
        // without a host.
        return (stringId > 0 && getActivity() != null) ? getString(stringId) : "";
    }

    public void showProgressDialog(String title){
        // Skipped silently unless the host is a BaseActivity; dismissProgressDialog follows the
        // same rule and passes the same title.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(title);
        }
    }

    public void dismissProgressDialog(String title){
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog(title);
        }
    }

    protected EventsLoggingInterface getEventLogger() {
        return ThisApplication.getInstance().getEventsLoggingInterface();
    }

    protected void logCustomEvent(CustomEvent event) {
        getEventLogger().logCustomEvent(event);
    }

    protected String getTourServerId() {
        // The first call needs a non-null current tour; if the tour's server id is null, the cache
        // stays null and the lookup repeats on the next call.
        if (tourServerId == null)
            tourServerId = getCurrentTour().getServerId();
        return tourServerId;
    }
}
