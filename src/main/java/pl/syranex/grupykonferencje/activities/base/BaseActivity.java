/*
 * Base for every screen: it binds views after setContentView and keeps a single toast and a single
 * progress dialog per screen. It also implements double-press-to-exit and registers EventBus
 * subscribers between onStart and onStop. Lookups of the user, the tour and the logger go through
 * the application singleton. sendFirebaseToken stores the Firebase token as the device id and,
 * when a deep-linked tour id is saved, posts it to the server.
 */
package pl.syranex.grupykonferencje.activities.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.api.requests.AddDeviceRequest;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.events.EventsLoggingInterface;
import pl.syranex.grupykonferencje.models.CustomEvent;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.utils.AndroidUtils;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BaseActivity extends RxAppCompatActivity {

    /**
     * The runtime subclass's simple name, so log lines show the concrete screen.
     */
    public final String TAG = getClass().getSimpleName();

    private ProgressDialog progressDialog;
    private Toast toast;
    /**
     * Holds 1 while a first back press waits for its second, and null otherwise.
     */
    private Integer backPressTest;
    /**
     * Lazily filled cache for getTourServerId; the token callback uses its own local variable of
     * the same name instead.
     */
    String tourServerId = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses opt out by overriding useTranslucentStatusBar.
        if (useTranslucentStatusBar())
            AndroidUtils.setTranslucentStatusBar(getWindow());
    }

    /**
     * Registers this device's Firebase token with the server. This happens only when a tour id
     * from the last deep link is stored and the token is non-empty. The result is only logged,
     * from a computation thread. The token received is kept as this device's id.
     */
    public void sendFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.d(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    String tourServerId = ThisApplication.getInstance().getPreferencesInterface().getPreference("last_deep_link_tour_id", String.class, null);
                    String firebaseCurrentToken = task.getResult().getToken();
                    // The device id is stored before any check, so it is kept even when no request
                    // follows.
                    ThisApplication.getInstance().getIdentityInterface().setDeviceId(firebaseCurrentToken);

                    Log.d(TAG, "onComplete: firebaseID received");

                    if (TextUtils.isEmpty(tourServerId)) {
                        Log.d(TAG, "No tour server id specified yet");
                        return;
                    }

                    if (TextUtils.isEmpty(tourServerId)) {
                        Log.d(TAG, "No tour server id specified yet");
                        return;
                    }

                    if (TextUtils.isEmpty(firebaseCurrentToken)) {
                        Log.d(TAG, "No firebase token specified yet");
                        return;
                    }

                    final AddDeviceRequest request = ThisApplication.getInstance().getInstanceInterface().addDeviceRequest();
                    request.setFirebaseToken(firebaseCurrentToken);
                    request.setTourServerId(tourServerId);

                    // The network call is not tied to the activity lifecycle, so it may finish
                    // after the screen closes.
                    Observable.fromCallable(() -> ThisApplication.getInstance().getApiInterface().addDevice(request))
                            .subscribeOn(Schedulers.computation())
                            .subscribe(result -> {
                                Log.d(TAG, "Refreshed token on server? " + result.isSuccessful());
                            }, throwable -> Log.d(TAG, "Refreshing token on server failed: " + throwable));
                });
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens right after the layout is inflated, so each subclass that calls
        // setContentView(int) gets its bound fields filled.
        ButterKnife.bind(this);
    }

    /*
     * Display a short toast message
     */
    public void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    /*
     * Display toast message for given duration
     */
    public void toast(String text, int length) {
        // Null or empty text shows nothing and leaves any current toast on screen.
        if (TextUtils.isEmpty(text))
            return;

        // The previous toast is cancelled, so quick repeated messages replace each other instead
        // of queueing.
        if (toast != null)
            toast.cancel();

        toast = Toast.makeText(getApplicationContext(), text, length);
        toast.show();

    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle data) {
        // A null class throws at once instead of building an intent with no target.
        if (cls == null)
            throw new IllegalArgumentException("activity cannot be null");

        Intent intent = new Intent(this, cls);
        if (data != null)
            intent.putExtras(data);

        this.startActivity(intent);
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

    /*
     * Hide soft keyboard on the screen
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean enableBackPressCheck() {
        return false;
    }

    public String getBackPressCheckText() {
        return getString(R.string.nacisnij_jeszcze_raz_aby_wyjsc_z_aplikacji);
    }

    /**
     * When the check is enabled, the first press only arms a 2500 ms window, and a second press
     * inside it exits. Presses at 0 ms and 1800 ms exit; presses at 0 ms and 3000 ms count as two
     * first presses.
     */
    @Override public void onBackPressed() {
        if (!enableBackPressCheck()) {
            super.onBackPressed();
        }
        else {
            Integer first = 1;
            // equals handles the null state, and a null value means no press is pending.
            if (first.equals(backPressTest))
                super.onBackPressed();
            else {
                backPressTest = first;
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        backPressTest = null;
                    }
                }, 2500);

                if (!TextUtils.isEmpty(getBackPressCheckText())) {
                    toast(getBackPressCheckText());
                }
            }
        }
    }

    public void showProgressDialog(String message) {
        // A null or empty message falls back to the default wait text.
        if (TextUtils.isEmpty(message))
            message = getString(R.string.prosze_czekac);

        // The dialog is created once and reused; it cannot be cancelled by the user, so only
        // dismissProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(message);

        // If the dialog is already visible, only its message changes.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void dismissProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The message is shown as a toast even when no dialog was open.
        if (!TextUtils.isEmpty(message)) {
            toast(message);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Registration and unregistration use the same check, so they stay balanced across onStart
        // and onStop.
        if (this instanceof DataUpdateUtils.OnUpdateEventSubscriber)
            EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        if (this instanceof DataUpdateUtils.OnUpdateEventSubscriber)
            EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A progress dialog still showing, e.g. for a save whose result the destroy binding drops,
     * closes with the screen.
     */
    @Override protected void onDestroy() {
        dismissProgressDialog(null);
        super.onDestroy();
    }

    /**
     * EventBus needs a subscribed method on the registered object; this one forwards each event to
     * the subclass's onUpdateEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpdateEventSubscriber(DataUpdateUtils.UpdateEvent event) {
        if (this instanceof DataUpdateUtils.OnUpdateEventSubscriber)
            ((DataUpdateUtils.OnUpdateEventSubscriber)this).onUpdateEvent(event);
    }

    public EventsLoggingInterface getEventLogger() {
        return ThisApplication.getInstance().getEventsLoggingInterface();
    }

    public void logCustomEvent(CustomEvent event) {
        getEventLogger().logCustomEvent(event);
    }

    protected String getTourServerId() {
        // Cached on first use, so a later change of the current tour is not seen by this screen.
        if (tourServerId == null) tourServerId = getCurrentTour().getServerId();
        return tourServerId;
    }

    /*
     * Override to turn off the translucent status bar
     */
    public boolean useTranslucentStatusBar() {
        return true;
    }
}
