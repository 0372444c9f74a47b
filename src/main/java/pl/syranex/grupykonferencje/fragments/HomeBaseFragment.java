/*
 * Builds the home screen for the current tour. When the activity is created it fills the toolbar,
 * a tour panel, a next-event panel, a horizontal weather list and a documents panel. Weather and
 * documents are fetched on a background scheduler and delivered back on the main thread until the
 * fragment detaches. The chosen event is cached in a field and reused until an event-update
 * notification clears it, while tour updates only rebind the tour panel. Tapping one of the
 * document buttons opens the URL stored in that button's tag in a Custom Tab.
 */
package pl.syranex.grupykonferencje.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.adapters.WeatherAdapter;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.GetDocumentsRequest;
import pl.syranex.grupykonferencje.api.requests.GetWeatherRequest;
import pl.syranex.grupykonferencje.api.responses.GetWeatherResponse;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.fragments.base.BaseFragment;
import pl.syranex.grupykonferencje.layoutmanagers.LinearLayoutManager;
import pl.syranex.grupykonferencje.layouts.DocumentsLayout;
import pl.syranex.grupykonferencje.layouts.EventLayout;
import pl.syranex.grupykonferencje.layouts.TourLayout;
import pl.syranex.grupykonferencje.models.Documents;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.impl.CustomEventImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class HomeBaseFragment extends BaseFragment
        implements DataUpdateUtils.OnUpdateEventSubscriber {

    private static final String TAG = "HomeBaseFragment";

    @BindView(R.id.layout_tour)
    View layoutTour;
    /**
     * Wrapper over layoutTour, created on first use in setupTour and then reused for later
     * rebinds.
     */
    TourLayout layoutTourImpl;

    @BindView(R.id.layout_event)
    View layoutEvent;
    EventLayout layoutEventImpl;
    /**
     * Cached result of getNextEvent; while null, the next call queries storage again, so an empty
     * tour is re-checked on every call.
     */
    private Event event;

    @BindView(R.id.no_events_view)
    View noEventsView;

    @BindView(R.id.weather_recycler_view)
    RecyclerView recyclerViewWeather;

    @BindView(R.id.weather_progress_layout)
    View layoutWeatherProgress;

    @BindView(R.id.weather_progress_bar)
    View progressBarWeather;

    @BindView(R.id.weather_progress_text_view)
    TextView textViewWeatherProgress;

    @BindView(R.id.layout_documents)
    View layoutDocuments;
    DocumentsLayout documentsLayoutImpl;

    /**
     * Makes setupToolbar reset the toolbar only on its first call after onActivityCreated; later
     * calls skip the reset.
     */
    private boolean resetToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout comes from the subclass and must contain every view bound below; the
        // container only supplies layout params and is not attached to.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before setupToolbar so that this first call performs the reset.
        resetToolbar = true;
        setupToolbar();
        // Tour and event panels bind synchronously from local data, while weather and documents
        // only start loads whose results arrive later.
        setupTour();
        setupEvent();
        setupWeather();
        setupDocuments();
    }

    @Override
    public void onDestroyView() {
        // The wrappers go with the view, so a new view of this fragment gets its own.
        layoutTourImpl = null;
        layoutEventImpl = null;
        documentsLayoutImpl = null;
        super.onDestroyView();
    }

    /**
     * Returns true only when the current user pilots the current tour; in that case it hides the
     * image and sets the home title and a welcome subtitle with the pilot's first name, otherwise
     * the toolbar stays as reset.
     */
    public boolean setupToolbar() {
        boolean isCurrentTour = isCurrentUserPilotingCurrentTour();
        if (resetToolbar) {
            resetToolbar = false;
            getToolbarInterface().resetToolbar(isCurrentTour);
        }
        if (!isCurrentTour) {
            return false;
        }
        getToolbarInterface().showImage(false);
        getToolbarInterface().setTitle(getStringSafely(R.string.home));
        getToolbarInterface().setSubtitle(getString(R.string.welcome_user, getCurrentTour().getPilot().getFirstName()));
        return true;
    }

    public Event getNextEvent() {
        if (event == null) {
            // The events are copied into a new list, so sorting below does not reorder whatever
            // storage returned.
            List<Event> list = new LinkedList<>(ThisApplication.getInstance()
                    .getStorageInterface().getEventsByTourServerId(getCurrentTour().getServerId()));
            if (list.size() == 0) {
                // With no events this returns null without caching, and setupEvent shows the
                // no-events view.
                return event;
            }
            // Ordering comes from Event's own compareTo, which decides which event counts as next
            // and which one is last.
            Collections.sort(list);

            CollectionUtils.<Event>onIterator(list.iterator(), new CollectionUtils.OnIteratorListener<Event>() {
                // Taken once when the listener is created, so every event is compared against the
                // same instant.
                private DateTime dateNow = DateTime.now();

                @Override
                public boolean onIterator(Iterator<Event> iterator, Event event, int index) {
                    // Only an event that is not cancelled and starts after dateNow is stored; the
                    // qualified name is needed because the parameter shadows the field.
                    if (!event.isCancelled() && event.getStarts().isAfter(dateNow)) {
                        HomeBaseFragment.this.event = event;
                        return true;
                    }
                    return false;
                }
            });

            // Fallback when nothing qualifies: the last event in sorted order is shown even if it
            // is past or cancelled. Example: a past event A and a cancelled future event B both
            // fail the test, so B is shown.
            if (event == null) {
                event = list.get(list.size() - 1);
            }
        }
        return event;
    }

    private void setupTour() {
        if (layoutTourImpl == null) {
            layoutTourImpl = new TourLayout(layoutTour);
        }
        layoutTourImpl.bind(new TourLayout.Params(getCurrentTour()));
    }

    private void setupEvent() {
        if (layoutEventImpl == null) {
            layoutEventImpl = new EventLayout(layoutEvent);
        }
        // A null event hides the event panel and shows the no-events view instead; otherwise the
        // two swap.
        Event event = getNextEvent();
        if (event == null) {
            layoutEvent.setVisibility(View.GONE);
            noEventsView.setVisibility(View.VISIBLE);
        } else {
            layoutEvent.setVisibility(View.VISIBLE);
            noEventsView.setVisibility(View.GONE);
            layoutEventImpl.bind(new EventLayout.Params(getCurrentTour(), event));
        }
    }

    private void setupDocuments() {
        GetDocumentsRequest request = ThisApplication.getInstance().getInstanceInterface().getDocumentsRequest();
        request.setTourServerId(getCurrentTour().getServerId());
        // getDocuments runs on the io scheduler and the result is handled on the main thread;
        // bindUntilEvent(DETACH) stops delivery once the fragment detaches, so the views below are
        // not touched after that.
        Observable.fromCallable(() -> ThisApplication.getInstance().getApiInterface().getDocuments(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(result -> {
                    // A result without a payload is passed on as null, the same as an error.
                    Documents payload = null;
                    if (result.getPayload() != null) {
                        payload = result.getPayload().getDocuments();
                    }
                    Log.d(TAG, "setupDocuments: result = " + (payload != null ? payload.toString() : "null"));
                    showDocuments(payload);
                }, throwable -> {
                    // Errors take the same null path as a missing payload, so the documents panel
                    // is rebound in every outcome.
                    Log.d(TAG, "setupDocuments: error " + throwable.getMessage());
                    showDocuments(null);
                });
    }

    private void setupWeather() {
        final GetWeatherRequest request = ThisApplication.getInstance().getInstanceInterface().getWeatherRequest();
        request.setLatitude(getCurrentTour().getHotel().getLatitude());
        request.setLongitude(getCurrentTour().getHotel().getLongitude());
        request.setTourServerId(getCurrentTour().getServerId());
        Observable.fromCallable(new Callable<ApiResult<GetWeatherResponse>>() {
            @Override
            public ApiResult<GetWeatherResponse> call() throws Exception {
                return ThisApplication.getInstance().getApiInterface().getWeather(request);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<ApiResult<GetWeatherResponse>>() {
                    @Override
                    public void call(ApiResult<GetWeatherResponse> response) {
                        // A response is used when it has a payload and either succeeded or still
                        // carries items. Example: isSuccessful false with three forecast items
                        // still fills the list.
                        if (response.getPayload() != null && (response.isSuccessful() || response.getPayload().getList().size() > 0)) {
                            WeatherAdapter adapter = WeatherAdapter.createInstance(response.getPayload().getList());
                            // The adapter built from the items can still report none; that case
                            // gets the no-data message.
                            if (adapter.getItemCount() > 0) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                recyclerViewWeather.setLayoutManager(layoutManager);
                                recyclerViewWeather.setAdapter(adapter);
                                // A null message switches from the progress area to the list.
                                showWeatherResult(null);
                            } else {
                                showWeatherResult(getStringSafely(R.string.brak_danych_o_pogodzie));
                            }
                        } else {
                            showWeatherResult(getStringSafely(R.string.brak_danych_o_pogodzie));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error gets its own failure message, distinct from the no-data
                        // case.
                        showWeatherResult(getStringSafely(R.string.nie_udalo_sie_pobrac_danych_o_pogodzie));
                    }
                });
    }

    /**
     * An empty or null message hides the progress area and shows the list. Any other text hides
     * the list and the spinner but leaves the progress area visible to display that text.
     */
    private void showWeatherResult(String message) {
        if (TextUtils.isEmpty(message)) {
            layoutWeatherProgress.setVisibility(View.GONE);
            recyclerViewWeather.setVisibility(View.VISIBLE);
        } else {
            recyclerViewWeather.setVisibility(View.GONE);
            textViewWeatherProgress.setText(message);
            progressBarWeather.setVisibility(View.GONE);
        }
    }

    /**
     * Protected so subclasses can override it; the last argument is true exactly when payload is
     * null.
     */
    protected void showDocuments(Documents payload) {
        if (documentsLayoutImpl == null) {
            documentsLayoutImpl = new DocumentsLayout(layoutDocuments);
        }

        documentsLayoutImpl.bind(new DocumentsLayout.Params(payload, false, payload == null));
    }

    @Override
    public void onUpdateEvent(DataUpdateUtils.UpdateEvent event) {
        // Tour and logo updates rebind only the tour panel; an event update clears the cached
        // event so getNextEvent re-reads storage before rebinding.
        if (event instanceof DataUpdateUtils.TourUpdatedEvent
                || event instanceof DataUpdateUtils.TourLogoUpdatedEvent) {
            setupTour();
        } else if (event instanceof DataUpdateUtils.EventUpdatedEvent) {
            this.event = null;
            setupEvent();
        }
    }

    @Optional
    @OnClick(R.id.button_participation_terms)
    void onParticipationTermsClick(View view) {
        // The button's tag must hold the document URL as a String; any other tag is ignored.
        if (view.getTag() != null && view.getTag() instanceof String) {
            openDocument((String) view.getTag());
        }
    }

    @Optional
    @OnClick(R.id.button_insurance_terms)
    void onInsuranceTermsClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof String) {
            openDocument((String) view.getTag());
        }
    }

    @Optional
    @OnClick(R.id.button_sickness_information)
    void onSicknessInformation(View view) {
        if (view.getTag() != null && view.getTag() instanceof String) {
            openDocument((String) view.getTag());
        }
    }

    private void openDocument(String url) {
        // Without a context, for example after detach, the tap does nothing.
        if (getContext() == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

        // The Custom Tab toolbar uses the app's primary colour.
        intentBuilder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.primary));

        CustomTabsIntent customTabsIntent = intentBuilder.build();
        customTabsIntent.launchUrl(getContext(), uri);
    }

    /**
     * Each subclass supplies the layout inflated in onCreateView.
     */
    public abstract int getLayoutResId();

    protected void onSyranexLogoClick() {
        // The tap is logged with the tour id before the store page is opened through a market:
        // URI.
        logCustomEvent(new CustomEventImpl()
                .withName("banner_syranex_tapped")
                .withTourId(getTourServerId())
        );
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=pl.syranex.syranex"));
        startActivity(intent);
    }
}
