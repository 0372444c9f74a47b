/*
 * Hosts the main screen: a bottom bar of four tabs that swaps fragments into one container,
 * sliding left or right by comparing tab indexes. onCreate first redirects notification launches
 * to LoginActivity. Otherwise it opens a tab from an event id extra, or else the saved or first
 * tab. Every switch goes through changeTab and changeTabResult, which share lastTabPosition. Only
 * the home tab is chosen on an io thread, picking a pre-start or normal home fragment, and the
 * openingHomeFragment flag lets a later tab choice win over that pending result.
 */
package pl.syranex.grupykonferencje.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.toolbar.BaseToolbarActivity;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.fragments.HomeFragment;
import pl.syranex.grupykonferencje.fragments.HomePreFragment;
import pl.syranex.grupykonferencje.fragments.HotelFragment;
import pl.syranex.grupykonferencje.fragments.ProgramFragment;
import pl.syranex.grupykonferencje.fragments.RegionFragment;
import pl.syranex.grupykonferencje.fragments.base.BaseFragment;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.impl.CustomEventImpl;
import pl.syranex.grupykonferencje.utils.AnimationUtils;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseToolbarActivity implements MainActivityInterface {

    /**
     * Extra carrying an event's server id; it is forwarded to LoginActivity from notifications and
     * otherwise passed as arguments to the tab opened at index 1.
     */
    public static final String EXTRA_EVENT_SERVER_ID = "event_server_id";
    /**
     * Intent action marking a launch from a notification, which makes onCreate hand off to
     * LoginActivity.
     */
    public static final String ACTION_FROM_NOTIFICATION = "action_from_notification";

    @BindView(R.id.bottom_bar) ViewGroup bottomBar;
    @BindView(R.id.container) FrameLayout container;

    /**
     * Starts true for every new instance and is not written to the saved state, so it resets after
     * recreation.
     */
    private boolean showDocumentsWarning = true;

    private static final String TAG = "SchedulingOperations";

    /**
     * Index in bottomBar of the tab now shown; -1 until the first fragment is committed, which
     * also tells adjustBottomBarLook there is no icon to deactivate.
     */
    int lastTabPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: intent: "+getIntent());
        // Checked before setContentView, so a redirected launch inflates no layout and schedules
        // no update alarm.
        if (handleFromNotificationInIntent(getIntent())) return;
        setContentView(R.layout.activity_main);
        DataUpdateUtils.setUpdateAlarm(this);
        // An event id opens its tab directly and skips restoring the saved tab; it runs after
        // setContentView because changeTab looks tabs up in bottomBar.
        if (handleEventIdInIntent(getIntent())) return;
        prepareBottomBar(savedInstanceState);
    }

    /**
     * Returns true only when the action equals ACTION_FROM_NOTIFICATION; then it starts
     * LoginActivity, copying the event id if present, and finishes this activity.
     */
    private boolean handleFromNotificationInIntent(Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_FROM_NOTIFICATION)) {
            Log.d(TAG, "handleFromNotificationInIntent: is from notification");
            Intent newIntent = new Intent(this, LoginActivity.class);
            if (intent.hasExtra(EXTRA_EVENT_SERVER_ID)) {
                Log.d(TAG, "handleFromNotificationInIntent: has event server id");
                newIntent.putExtra(EXTRA_EVENT_SERVER_ID, intent.getStringExtra(EXTRA_EVENT_SERVER_ID));
            }
            startActivity(newIntent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only switches tab by event id; the notification action is not rechecked
        // here.
        handleEventIdInIntent(intent);
    }

    private boolean handleEventIdInIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_EVENT_SERVER_ID)) {
            Bundle extras = new Bundle();
            Log.d(TAG, "handleEventIdInIntent: has event server id");
            extras.putString(EXTRA_EVENT_SERVER_ID, intent.getStringExtra(EXTRA_EVENT_SERVER_ID));
            // Opens whatever child sits at index 1 of bottomBar, with the id in its arguments;
            // nothing happens if that tab is already shown.
            changeTab(1, extras);
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveBottomBarState(outState);
    }

    private void prepareBottomBar(Bundle savedInstanceState) {
        // Restores the tab index saved by saveBottomBarState, or 0 on a fresh start.
        changeTab(savedInstanceState != null ?
                savedInstanceState.getInt("last_tab_position", 0) : 0, null);
    }

    private void saveBottomBarState(Bundle outState) {
        outState.putInt("last_tab_position", lastTabPosition);
    }

    @OnClick({ R.id.bottom_bar_home, R.id.bottom_bar_program, R.id.bottom_bar_hotel, R.id.bottom_bar_region })
    public void onBottomBarClick(View view) {
        // The clicked view's index among bottomBar's children becomes the tab position, so tab
        // order follows the layout order.
        changeTab(bottomBar.indexOfChild(view), null);
    }

    /**
     * Maps a position to a tab through the id of bottomBar's child there. Home opens
     * asynchronously, so fragment stays null and changeTabResult does nothing yet, while other
     * tabs build their fragment at once. Example: on hotel, tap home, then tap region before the
     * load ends: region is shown, openingHomeFragment turns false, and the late home result is
     * dropped.
     */
    private void changeTab(int tabPosition, Bundle extras) {
        // Re-selecting the shown tab returns early, so its fragment is not recreated.
        if (lastTabPosition == tabPosition) return;

        BaseFragment fragment = null;

        switch (bottomBar.getChildAt(tabPosition).getId()) {
            case R.id.bottom_bar_home:
                openHomeFragment(tabPosition, extras);
                logOpenTab("home");
                break;
            case R.id.bottom_bar_program:
                fragment = new ProgramFragment();
                logOpenTab("program");
                break;
            case R.id.bottom_bar_hotel:
                fragment = new HotelFragment();
                logOpenTab("hotel");
                break;
            case R.id.bottom_bar_region:
                fragment = new RegionFragment();
                logOpenTab("region");
                break;
        }

        // Cancels any pending home result so it won't replace this tab.
        if (fragment != null) openingHomeFragment = false;
        changeTabResult(tabPosition, fragment, extras);
    }

    /**
     * A null fragment means nothing to show yet. Animations and icon looks are computed from the
     * old lastTabPosition, so it is updated last.
     */
    private void changeTabResult(int tabPosition, Fragment fragment, Bundle extras) {
        if (fragment != null) {

            if (extras != null) {
                fragment.setArguments(extras);
            }

            int[] animations = getAnimationsFor(tabPosition, lastTabPosition);

            showTab(animations[0], animations[1], fragment);

            adjustBottomBarLook(lastTabPosition, tabPosition);

            lastTabPosition = tabPosition;
        }
    }

    /**
     * Stops a second home load from starting while one is still in flight. It is cleared on both
     * success and error, and when another tab is chosen meanwhile, whose choice the late home
     * result then leaves in place.
     */
    boolean openingHomeFragment = false;

    private void openHomeFragment(int tabPosition, Bundle extras) {
        if (openingHomeFragment) return;
        openingHomeFragment = true;
        // Emits whether the first event (or the tour itself) hasn't started yet
        Observable.fromCallable(() -> {
            // Sorts a copy, leaving the list from storage untouched; the first event under Event's
            // own ordering decides, by its rendezvous time if set, else by its start.
            List<Event> events = new LinkedList<>(ThisApplication.getInstance().getStorageInterface().getEventsByTourServerId(getCurrentTour().getServerId()));
            Collections.sort(events);

            if (events.size() > 0 ){
                if (events.get(0).getRendezvous() != null) {
                    return DateTime.now().isBefore(events.get(0).getRendezvous());
                } else if (events.get(0).getStarts() != null) {
                    return DateTime.now().isBefore(events.get(0).getStarts());
                }
            }
            // With no events, or a first event with neither time, the tour's own start decides.
            return DateTime.now().isBefore(getCurrentTour().getStarts());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(isPre -> {
                    // Another tab chosen meanwhile cleared the flag, and its choice stays.
                    if (!openingHomeFragment) return;
                    // True means now is before the start, so the pre-start home is shown.
                    if (isPre != null && isPre) {
                        changeTabResult(tabPosition, new HomePreFragment(), extras);
                    } else {
                        changeTabResult(tabPosition, new HomeFragment(), extras);
                    }
                    openingHomeFragment = false;
                }, t -> {
                    // Clearing on error lets the next home tap retry the load.
                    openingHomeFragment = false;
                });
    }

    /**
     * Deactivates the old icon unless there was none (-1), then activates the new one; every
     * bottomBar child must be an ImageView for these casts.
     */
    private void adjustBottomBarLook(int oldPosition, int newPosition) {
        if (oldPosition != -1) {
            adjustBottomBarIcon((ImageView) bottomBar.getChildAt(oldPosition), false);
        }
        adjustBottomBarIcon((ImageView) bottomBar.getChildAt(newPosition), true);
    }

    private void adjustBottomBarIcon(ImageView imageView, boolean active) {
        // Active icons grow from 1 to 1.1 and take the primary colour; inactive ones shrink back
        // from 1.1 to 1 with the accent colour.
        AnimationUtils.scaleView(imageView, active ? 1f : 1.1f, active ? 1.1f : 1f);

        imageView.setColorFilter(ContextCompat.getColor(this,
                active ? R.color.primary : R.color.accent));
    }

    /**
     * Replaces whatever fragment is in the container, so one tab fragment sits there at a time.
     */
    public void showTab(int animEnter, int animExit, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(animEnter, animExit);
        transaction.replace(container.getId(), fragment);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to every fragment the manager holds, then to the base class.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public boolean showDocumentsWarning() {
        return showDocumentsWarning;
    }

    @Override public void showDocumentWarning(boolean showDocumentWarning) {
        this.showDocumentsWarning = showDocumentWarning;
    }

    private void logOpenTab(String tabName) {
        // Logs an open_tab event carrying the current tour id and the tab name.
        logCustomEvent(new CustomEventImpl()
                .withName("open_tab")
                .withTourId(getTourServerId())
                .withValue("tab_name", tabName));
    }

    /**
     * Moving to a higher index slides the new tab in from the right and the old out to the left;
     * otherwise the reverse. Example: from -1 to 0 at startup, 0 > -1, so right-in, left-out.
     */
    private int[] getAnimationsFor(int newPosition, int lastTabPosition) {
        return new int[] {
                newPosition > lastTabPosition
                        ? R.anim.slide_in_right
                        : R.anim.slide_in_left,
                newPosition > lastTabPosition
                        ? R.anim.slide_out_left
                        : R.anim.slide_out_right
        };
    }

    @Override
    public boolean enableBackPressCheck() {
        return true;
    }
}
