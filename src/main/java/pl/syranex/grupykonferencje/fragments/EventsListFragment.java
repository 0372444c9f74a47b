/*
 * Shows one day's events as a page of a view pager and attaches its listeners and toolbar actions
 * only while this page is the primary item. getInstance fills the fields, and onActivityCreated
 * finds the views and sets initialized. After that, onStart and onPrimaryItemChanged go through
 * adjustListeners, which builds the adapter off the main thread on first use. In editing mode, the
 * toolbar toggles per-row options that cancel or restore an event through a post request, or open
 * EditEventActivity. Otherwise, rows sign the current user up for or off an event, and a sign-up
 * ends in a dialog showing the cost and the pilot's next duty hours.
 */
package pl.syranex.grupykonferencje.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.android.FragmentEvent;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.EditEventActivity;
import pl.syranex.grupykonferencje.activities.toolbar.ToolbarActionListener;
import pl.syranex.grupykonferencje.adapters.EventsListAdapter;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.impl.requests.EventParticipantRequestImpl;
import pl.syranex.grupykonferencje.api.requests.EventParticipantRequest;
import pl.syranex.grupykonferencje.api.requests.PostEventsRequest;
import pl.syranex.grupykonferencje.api.responses.EventParticipantResponse;
import pl.syranex.grupykonferencje.api.responses.UuidPair;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.fragments.base.ViewPagerFragment;
import pl.syranex.grupykonferencje.layoutmanagers.LinearLayoutManager;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.models.impl.CustomEventImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;
import pl.syranex.grupykonferencje.utils.CurrencyUtils;
import pl.syranex.grupykonferencje.utils.DateTimeUtils;
import pl.syranex.grupykonferencje.utils.UuidPairUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EventsListFragment extends ViewPagerFragment implements ToolbarActionListener, EventsListAdapter.OnOptionClickListener, EventsListAdapter.OnParticipationStateChangedListener {

    private static final String TAG = "EventsListFragment";

    /**
     * Pattern "EEE" prints the short day-of-week text in the default locale, such as "Mon" for an
     * English locale.
     */
    private static final DateTimeFormatter DTF_DAY_NUMB = DateTimeFormat.forPattern("EEE");

    /**
     * Index of this page in the pager. It is compared with lastPrimaryItem to decide whether this
     * page is the active one.
     */
    private int position;
    private List<Event> events;
    private DateTime date;
    private boolean initialized;
    private boolean editingEnabled;
    private boolean listenersAdded;
    private LinearLayoutManager linearLayoutManager;

    /**
     * -1 means no primary item has been reported yet, and adjustListeners does nothing until one
     * is.
     */
    private int lastPrimaryItem = -1;
    /**
     * A pending scroll target, where -1 means none. It is kept until an adapter with enough rows
     * exists.
     */
    private int requestedListItem = -1;

    private RecyclerView recyclerView;

    private EventsListAdapter recyclerViewAdapter;

    private View noEventsView;

    /**
     * Rebuilt and sorted by day number each time the event dialog opens.
     */
    List<WorkSchedule> workScheduleList;

    public static final int ADD_EDIT_EVENT_REQUEST_CODE = 1;

    /**
     * The values live only in fields, not in fragment arguments. If events is null,
     * onActivityCreated leaves the fragment uninitialized, and every listener, scroll and position
     * method then returns early.
     */
    public static EventsListFragment getInstance(boolean editingEnabled, int position, DateTime date, List<Event> events) {
        final EventsListFragment eventsListFragment = new EventsListFragment();
        eventsListFragment.position = position;
        eventsListFragment.date = date;
        eventsListFragment.events = events;
        eventsListFragment.editingEnabled = editingEnabled;
        return eventsListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (events==null) {
            return;
        }
        if (getView()==null) {
            return;
        }
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        noEventsView = getView().findViewById(R.id.no_events_layout);
        linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Set only when both events and the view exist. It guards every method that touches
        // recyclerView or linearLayoutManager.
        initialized = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies attach or detach for a page that comes back to the foreground after onStop
        // removed its listeners.
        adjustListeners();
    }

    @Override
    public void onStop() {
        // Removing before super.onStop keeps a stopped page from holding the shared toolbar
        // listener.
        removeListeners();
        super.onStop();
    }

    private void addListeners() {
        if (initialized && !listenersAdded) {
            if (recyclerViewAdapter==null) {
                // The adapter is built off the main thread. Setting it, the empty-state view and
                // the listeners are posted back to the view's thread. A setup posted twice keeps
                // the first adapter, and the listeners follow whether this page is primary then.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        final EventsListAdapter adapter = EventsListAdapter.createInstance(events);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerViewAdapter == null) {
                                    recyclerViewAdapter = adapter;
                                    recyclerView.setAdapter(recyclerViewAdapter);
                                    toggleNoEventsInfo(recyclerViewAdapter.getItemCount() == 0);
                                }
                                adjustListeners();
                            }
                        });
                    }
                }).start();
            } else {
                // The adapter already exists on later activations, so the listeners are attached
                // at once without another background build.
                setListeners();
            }
        }
    }

    private boolean hasFutureEvents(List<Event> events) {
        DateTime now = DateTime.now();
        for (Event event : events) {
            if (event.getEnds().isAfter(now)) {
                return true;
            }
        }
        return false;
    }

    private void toggleNoEventsInfo(boolean state) {
        noEventsView.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    private void setListeners() {
        // In editing mode the page owns the toolbar's add and edit actions. Otherwise only
        // participation toggles are wired.
        if (editingEnabled) {
            recyclerViewAdapter.setOnOptionClickListener(this);
            getToolbarInterface().addToolbarActionListener(this);
            adjustToolbar(false);
        } else {
            recyclerViewAdapter.setOnParticipationStateChangedListener(this);
        }
        listenersAdded = true;
        // A scroll requested before the adapter existed is applied here, once the rows are
        // available.
        scrollToRequestedListItem();
    }

    private void removeListeners() {
        if (initialized && listenersAdded) {
            if (recyclerViewAdapter!=null) {
                if (editingEnabled) {
                    // Hiding the options means that leaving the page also leaves edit mode. The
                    // adapter may still be null if the background build has not posted yet.
                    recyclerViewAdapter.setOptionsVisible(false);
                    recyclerViewAdapter.setOnOptionClickListener(null);
                } else {
                    recyclerViewAdapter.setOnParticipationStateChangedListener(null);
                }
            }
            if (editingEnabled) {
                getToolbarInterface().removeToolbarActionListener(EventsListFragment.this);
            }
            listenersAdded = false;
        }
    }

    private void adjustListeners() {
        // Only the page whose position equals the stored primary item attaches. For example, when
        // the pager settles on page 3, page 3 attaches and any other page detaches.
        if (initialized && lastPrimaryItem!=-1) {
            if (lastPrimaryItem==position) {
                addListeners();
            } else {
                removeListeners();
            }
        }
    }

    @Override
    public void onPrimaryItemChanged(int position, int lastPrimaryItem) {
        // The second argument is the value stored and compared; the first is not read here. A
        // repeat of the stored value is ignored, so repeated notifications do not re-add
        // listeners.
        if (!initialized || this.lastPrimaryItem==lastPrimaryItem) {
            return;
        }
        this.lastPrimaryItem = lastPrimaryItem;
        adjustListeners();
    }

    @Override
    public void onRequestListPosition(int position) {
        if (!initialized) {
            return;
        }
        // Stored first so that a request made before the adapter is set still takes effect later
        // in setListeners.
        this.requestedListItem = position;
        scrollToRequestedListItem();
    }

    private void scrollToRequestedListItem() {
        // An out-of-range request stays pending. For example, a request for 5 with 3 rows does not
        // scroll and keeps 5 for a later call.
        if (recyclerView.getAdapter() != null && requestedListItem >= 0 && requestedListItem < recyclerView.getAdapter().getItemCount()) {
            linearLayoutManager.scrollToPosition(requestedListItem);
            requestedListItem = -1;
        }
    }

    @Override
    public int getListPosition() {
        // -1 tells the caller that this page is not the active one, or has no layout yet.
        if (!initialized || !listenersAdded) {
            return -1;
        }
        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Action 1 is add and action 2 toggles edit mode. Here updates is true while row options are
     * shown, so add is removed and action 2 reads R.string.anuluj.
     */
    private void adjustToolbar(boolean updates) {
        // Action 2 is always removed first so that it is never duplicated. It is re-added only
        // when the adapter reports upcoming items.
        getToolbarInterface().removeAction(2);
        if (updates) {
            getToolbarInterface().removeAction(1);
        } else {
            getToolbarInterface().addAction(1, R.string.dodaj);
        }
        getToolbarInterface().setTitle(getCurrentTour().getOrganizer());
        getToolbarInterface().setSubtitle(getStringSafely(R.string.program));
        if (recyclerViewAdapter!=null && recyclerViewAdapter.areUpcomingItemsVisible()) {
            getToolbarInterface().addAction(2, updates ? R.string.anuluj : R.string.edytuj);
            // The tag records the current mode, and onToolbarActionClicked reads it back to flip
            // the mode.
            getToolbarInterface().setActionTag(2, updates);
        }
    }

    @Override
    public void onToolbarActionClicked(int action, Object object) {
        if (action==1) {
            startAddEditEventActivity(null);
        } else if (action==2) {
            // A null tag counts as not editing. For example, tag false gives adjustToolbar(true)
            // and shows the row options.
            boolean updating = object!=null && (boolean) object;
            adjustToolbar(!updating);
            recyclerViewAdapter.setOptionsVisible(!updating);
        }
    }

    @Override
    public void onOptionClick(final int position, int resourceId) {
        // position is absolute, so it is looked up in the whole list, collapsed sections included.
        final Event event = (Event) recyclerViewAdapter.getSegregation().getItem(position);
        switch (resourceId) {
            case R.id.image_view_event_cancel: {
                // A fresh UUID lets the response entry for this event be matched through
                // UuidPairUtils.
                event.setUuid(UUID.randomUUID().toString());
                // The flag is flipped before sending. eventUpdateFailed flips it back on any
                // failure, so exactly one flip must happen per request.
                event.setCancelled(!event.isCancelled());
                PostEventsRequest request = ThisApplication.getInstance().getInstanceInterface().postEventsRequest();
                request.setEvents(new HashSet<>());
                request.getEvents().add(event);
                showProgressDialog(null);
                Observable.fromCallable(() -> ThisApplication.getInstance().getApiInterface().postEvents(request))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(FragmentEvent.DETACH))
                        .subscribe(response -> {
                            if (response.isSuccessful()) {
                                UuidPair uuidPair = UuidPairUtils.getUuidPair(response.getPayload().getList(), event.getUuid());
                                // Success needs a matching pair with a uuid and no errors. Only
                                // then is the event stamped as updated and saved locally.
                                if (uuidPair!=null && uuidPair.getUuid()!=null && uuidPair.getErrors().isEmpty()) {
                                    event.setUpdated(DateTime.now());
                                    ThisApplication.getInstance().getStorageInterface().saveEvents(CollectionUtils.toHashSet(event));
                                    // The absolute position is mapped to the adapter's own row
                                    // index before the row is refreshed.
                                    recyclerViewAdapter.notifyItemChanged(recyclerViewAdapter.getAdapterPosition(position));
                                    dismissProgressDialog(getString(R.string.zapisano_zmiany));
                                } else {
                                    eventUpdateFailed(event);
                                }
                            } else {
                                eventUpdateFailed(event);
                            }
                        }, e -> eventUpdateFailed(event));
                break;
            }
            case R.id.image_view_event_edit: {
                startAddEditEventActivity(event.getServerId());
                break;
            }
        }
    }

    /**
     * Reverts the local cancelled flag set in onOptionClick and reports the failure in the
     * progress dialog.
     */
    private void eventUpdateFailed(Event event) {
        event.setCancelled(!event.isCancelled());
        dismissProgressDialog(getString(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
    }

    /**
     * A null or empty id opens the activity for a new event. This page's date is always passed as
     * the candidate start, and the parent fragment receives the result under
     * ADD_EDIT_EVENT_REQUEST_CODE.
     */
    private void startAddEditEventActivity(String eventServerId) {
        Intent intent = new Intent(getActivity(), EditEventActivity.class);
        if (!TextUtils.isEmpty(eventServerId)) {
            intent.putExtra("event_server_id", eventServerId);
        }
        intent.putExtra("event_candidate_start", date);
        EditEventActivity.startActivity(getParentFragment(), intent, true, ADD_EDIT_EVENT_REQUEST_CODE);
    }

    private void showYesNoDialog(String message, DialogInterface.OnClickListener yesClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.anuluj, yesClickListener);
        builder.setNegativeButton(R.string.zamknij, null);
        builder.show();
    }

    @Override
    public void onParticipationStateChanged(final int position, final Event event, final boolean isParticipating) {
        showProgressDialog(null);
        final EventParticipantRequest request = new EventParticipantRequestImpl();
        request.setEventServerId(event.getServerId());
        request.setUserServerId(getCurrentUser().getServerId());
        // The request runs on an io thread. The sign-up analytics event is logged there before the
        // call, whatever the outcome.
        Observable.fromCallable(new Callable<ApiResult<EventParticipantResponse>>() {
                    @Override
                    public ApiResult<EventParticipantResponse> call() throws Exception {
                        if (isParticipating) {
                            logCustomEvent(new CustomEventImpl().withName("sign_up_for_event").withTourId(getTourServerId()));
                            return ThisApplication.getInstance().getApiInterface().addUserToEvent(request);
                        } else {
                            return ThisApplication.getInstance().getApiInterface().removeUserFromEvent(request);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ApiResult<EventParticipantResponse>>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<ApiResult<EventParticipantResponse>>() {

                               @Override
                               public void call(ApiResult<EventParticipantResponse> eventParticipantResponse) {
                                   // Local participants change only after the server accepts the
                                   // request, and the event is then saved so that the stored copy
                                   // matches.
                                   if (eventParticipantResponse.isSuccessful()) {
                                       if (isParticipating) {
                                           event.getParticipants().add(getCurrentUser());
                                       } else {
                                           event.getParticipants().remove(getCurrentUser());
                                       }
                                       recyclerViewAdapter.notifyItemChanged(position);
                                       ThisApplication.getInstance().getStorageInterface().saveEvents(CollectionUtils.toHashSet(event));
                                       dismissProgressDialog(getStringSafely(R.string.zapisano_zmiany));
                                       // Only a successful sign-up shows the charge and duty
                                       // dialog, never a sign-off.
                                       if (isParticipating) {
                                           displayEventChargeDialog(event);
                                       }
                                   } else if (eventParticipantResponse.getException() instanceof ConnectException || eventParticipantResponse.getException() instanceof UnknownHostException) {
                                       dismissProgressDialog(getStringSafely(R.string.aplikacjia_w_trybie_ofline));
                                   } else {
                                       dismissProgressDialog(getStringSafely(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog(getStringSafely(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
                            }
                        });
    }

    private boolean displayEventChargeDialog(final Event event) {
        displayEventDialog(event, event.isFreeOfCharge());
        return false;
    }

    /**
     * Builds the post-sign-up dialog. It shows the cost unless the event is free, a contact line
     * that depends on whether the tour's pilot is a resident, and the pilot's duty hours for the
     * current or next scheduled tour day.
     */
    public void displayEventDialog(Event event, boolean isFree) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_NoActionBar_TransparentBackground);
        int length;
        int schedulePosition = 0;
        boolean noWorkSchedule = false;
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.agenda_optional_event_dialog, null);
        final Button okButton = (Button) dialogView.findViewById(R.id.button_alert_dialog);
        final TextView pilotWorkSchedule = (TextView) dialogView.findViewById(R.id.text_view_pilot_work_schedules_for_to_day);
        final TextView eventCost = (TextView) dialogView.findViewById(R.id.text_view_event_cost_dialog);
        final TextView feeForPilot = (TextView) dialogView.findViewById(R.id.text_view_charge_pilot);
        if (isFree) {

            feeForPilot.setVisibility(View.GONE);
            eventCost.setVisibility(View.GONE);
        } else {
            feeForPilot.setVisibility(View.VISIBLE);
            eventCost.setVisibility(View.VISIBLE);
            eventCost.setText(CurrencyUtils.formatCurrency(event.getCost(), event.getCurrency()));
        }
        DateTime arrivalDay = getCurrentTour().getStarts();
        DateTime departureDay = getCurrentTour().getEnds();
        // Whole days from the tour start to now. Before the start this is negative and is clamped
        // to 0 below, so the first tour day is used.
        Days daysBeforeStartTour = Days.daysBetween(arrivalDay, getToday());
        Days daysBeforeEndTour = Days.daysBetween(departureDay, getToday());
        User pilot = getCurrentTour().getPilot();
        if (pilot!=null && pilot.isResident()) {
            feeForPilot.setText(R.string.prosimy_o_kontakt_z_rezydentem_wycieczki);
        } else {
            feeForPilot.setText(R.string.prosimy_o_kontakt_z_pilotem_wycieczki);
        }

        workScheduleList = new ArrayList<>(getCurrentTour().getWorkSchedules());
        Collections.sort(workScheduleList, new Comparator<WorkSchedule>() {
            @Override
            public int compare(WorkSchedule workSchedule, WorkSchedule t1) {
                // Sorting by day number makes the scan below find days in order and makes the last
                // entry the highest day number.
                return workSchedule.getDayNumber() - t1.getDayNumber();
            }
        });
        if (daysBeforeStartTour.getDays() < 0) {
            daysBeforeStartTour = Days.days(0);
        }

        // Finds the entry for today's day number. If none matches, schedulePosition stays at 0.
        for (int i = 0; i < workScheduleList.size(); i++) {
            if (workScheduleList.get(i).getDayNumber() == daysBeforeStartTour.getDays()) {
                schedulePosition = i;
                break;
            }
        }
        // A start hour of -1 marks a day without duty. For example, if day 2 has -1 and day 3
        // starts at 9, the position moves from 2 to 3 and day 3's hours are shown.
        if (workScheduleList.get(schedulePosition).getStartsHour() == -1) {
            // Skip forward over days without duty to the next scheduled one
            for (length = schedulePosition; length < workScheduleList.size() && workScheduleList.get(length).getStartsHour() == -1; length++) {
                // noWorkSchedule is set once the scan index reaches the last day number while only
                // dutiless days remain, and the dialog then shows the no-duty text instead of
                // hours.
                if (length >= workScheduleList.get(workScheduleList.size() - 1).getDayNumber() && workScheduleList.get(schedulePosition).getStartsHour() == -1) {
                    noWorkSchedule = true;
                }
            }
            schedulePosition = length;
        }
        // Before the tour starts, the contact line is replaced by the no-duty text, resident or
        // pilot variant.
        if (getToday().isBefore(getCurrentTour().getStarts())) {
            if (pilot!=null && pilot.isResident()) {
                feeForPilot.setText(R.string.brak_dyzuru_rezydenta);
            } else {
                feeForPilot.setText(R.string.brak_dyzuru);
            }
        }
        if (noWorkSchedule) {
            if (pilot!=null && pilot.isResident()) {
                pilotWorkSchedule.setText(R.string.brak_dyzuru_rezydenta);
            } else {
                pilotWorkSchedule.setText(R.string.brak_dyzuru);
            }
        } else {
            // The date printed is the tour start plus the list index of the chosen entry, followed
            // by its start and end times.
            DateTime toDay = arrivalDay.plusDays(schedulePosition);
            pilotWorkSchedule.setText(DTF_DAY_NUMB.print(toDay)
                    + " "
                    + String.format(Locale.getDefault(), "%s:%s",
                    DateTimeUtils.normalize((workScheduleList.get(schedulePosition).getStartsHour()), false), DateTimeUtils.normalize((workScheduleList.get(schedulePosition).getStartsMinute()), true))
                    + " - "
                    + String.format(Locale.getDefault(), "%s:%s",
                    DateTimeUtils.normalize((workScheduleList.get(schedulePosition).getEndsHour()), false), DateTimeUtils.normalize((workScheduleList.get(schedulePosition).getEndsMinute()), true)));
        }

        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.show();
        // The listener is set after show so that it can dismiss the dialog instance just created.
        okButton.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Each call reads the clock again, so the dialog's several calls may see slightly different
     * instants.
     */
    public DateTime getToday() {
        return DateTime.now();
    }
}
