/*
 * Shows the current tour's hotel screen: hotel and perks details, country and city, a picture
 * gallery that moves to the next picture every five seconds, the pilot's or resident's duty hours
 * for today or a later day, a map, and a description that expands. onActivityCreated builds each
 * section through the setup methods. onUpdateEvent reruns only the sections tied to a hotel or a
 * tour update, so each setup method must work on a first build and on a rebuild. The gallery's
 * rotation uses one Handler and one Runnable, which share rotatePage with the pager's page
 * listener.
 */
package pl.syranex.grupykonferencje.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.relex.circleindicator.CircleIndicator;

import org.joda.time.DateTime;
import org.joda.time.Days;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.WorkScheduleActivity;
import pl.syranex.grupykonferencje.activities.toolbar.ToolbarActionListener;
import pl.syranex.grupykonferencje.adapters.HotelImagesAdapter;
import pl.syranex.grupykonferencje.fragments.base.BaseFragment;
import pl.syranex.grupykonferencje.layouts.HotelLayout;
import pl.syranex.grupykonferencje.layouts.MapLayout;
import pl.syranex.grupykonferencje.layouts.PerksLayout;
import pl.syranex.grupykonferencje.layouts.WorkScheduleLayout;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.views.DescriptionView;

/**
 * Listens for picture dialogs being shown and dismissed, toolbar actions, data update events and
 * loaded images, and feeds each one back into the rotation timer or the setup methods below.
 */
public class HotelFragment extends BaseFragment
        implements DialogInterface.OnShowListener,
                   DialogInterface.OnDismissListener,
                   ToolbarActionListener,
                   DataUpdateUtils.OnUpdateEventSubscriber,
                   HotelImagesAdapter.OnImageLoadedListener {

    @BindView(R.id.nested_scroll_view) NestedScrollView nestedScrollView;
    @BindView(R.id.layout_hotel) View layoutHotel;
    @BindView(R.id.layout_perks) View layoutPerks;

    @BindView(R.id.work_schedule_title) public TextView textViewWorkScheduleTitle;
    @BindView(R.id.view_pager_hotel_images) ViewPager viewPagerImages;

    @BindView(R.id.text_view_hotel_region) TextView textViewRegion;
    @BindView(R.id.text_view_hotel_region_city) TextView textViewRegionCity;
    @BindView(R.id.LinPicDesc) View pictureDesc;

    @BindView(R.id.circle_indicator_hotel_images) CircleIndicator circleIndicatorImages;
    private HotelImagesAdapter viewPagerImagesAdapter;
    /**
     * Every post goes through rotateImages, which first clears any pending post, so at most one
     * rotation step is ever waiting.
     */
    private Handler rotateHandler = new Handler();
    /**
     * Index of the page the rotation last moved to or the user last selected; the runnable
     * advances it and the page listener overwrites it.
     */
    private int rotatePage = 0;

    @BindView(R.id.layout_work_schedule) View layoutWorkSchedule;
    /**
     * The section wrappers are created lazily by the setup methods and set back to null in
     * onDestroyView.
     */
    PerksLayout layoutPerksImpl;

    @BindView(R.id.card_view_hotel_description_view) DescriptionView descriptionView;
    @BindView(R.id.description_card) View descriptionCardView;
    MapLayout layoutMapImpl;
    @BindView(R.id.layout_map) View layoutMap;

    WorkScheduleLayout layoutWorkScheduleImpl;
    HotelLayout layoutHotelImpl;
    /**
     * Set by setupWorkSchedule when no upcoming day has duty hours; the card then shows the first
     * day with the no-duty flag.
     */
    private boolean noSchedule = false;
    /**
     * Holds the value returned by WorkScheduleActivity.startActivity, so onActivityResult can tell
     * the schedule editor's result from other results.
     */
    private int requestCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is reset first, so setupToolbar starts clean when it adds this screen's
        // title, subtitle and edit action.
        getToolbarInterface().resetToolbar(true);
        setupToolbar();
        setupHotel();
        setupImages();
        setupWorkSchedule();
        setupMap();
        setupDescription();
    }

    private void setupToolbar() {
        Tour tour = getCurrentTour();
        if (tour != null) {
            getToolbarInterface().setTitle(tour.getOrganizer());
        }
        getToolbarInterface().setSubtitle(getStringSafely(R.string.hotel));

        // Only the tour's own pilot gets the edit action with id 1, which onToolbarActionClicked
        // sends to the schedule editor.
        if(isCurrentUserPilotingCurrentTour()) {
            getToolbarInterface().addAction(1, R.string.edytuj);
            getToolbarInterface().addToolbarActionListener(this);
        }
    }

    @Override
    public void onToolbarActionClicked(int which, Object object) {
        switch (which) {
            case 1 :
                onWorkScheduleClick();
                break;
        }
    }

    private void setupHotel() {
        if (layoutHotelImpl == null) {
            layoutHotelImpl = new HotelLayout(layoutHotel);
        }
        // Expects a current tour with a hotel, since these getters are called without a null
        // check.
        layoutHotelImpl.bind(new HotelLayout.Params(getCurrentTour().getHotel()));

        if (layoutPerksImpl == null) {
            layoutPerksImpl = new PerksLayout(layoutPerks);
        }
        layoutPerksImpl.bind(new PerksLayout.Params(getCurrentTour().getHotel()));

        // The region row is shown when at least one of country and city is non-empty; a hotel with
        // a city but an empty country still shows the row, with only the city text set.
        boolean regionInfoVisible = false;

        Hotel hotel = getCurrentTour().getHotel();
        if (!TextUtils.isEmpty(hotel.getCountry())) {
            textViewRegion.setText(hotel.getCountry());
            regionInfoVisible = true;
        }

        if (!TextUtils.isEmpty(hotel.getCity())) {
            textViewRegionCity.setText(hotel.getCity());
            regionInfoVisible = true;
        }

        pictureDesc.setVisibility(regionInfoVisible ? View.VISIBLE : View.GONE);

    }

    private void setupImages() {
        // The set is copied into a LinkedList so the adapter gets an indexed list; its order
        // follows the set's iteration order.
        Set<String> imageUrls = getCurrentTour().getHotel().getPictureUrls();

        if (!imageUrls.isEmpty()) {
            viewPagerImages.setVisibility(View.VISIBLE);
            circleIndicatorImages.setVisibility(View.VISIBLE);

            // The adapter and the page listener are created once per view; later calls swap in the
            // new URLs and refresh the pager.
            if (viewPagerImagesAdapter == null) {

                viewPagerImagesAdapter = new HotelImagesAdapter(getChildFragmentManager(), new LinkedList<>(imageUrls));
                viewPagerImagesAdapter.setOnDismissListener(this);
                viewPagerImagesAdapter.setOnShowListener(this);
                viewPagerImagesAdapter.setOnImageLoadedListener(this);
                viewPagerImages.setAdapter(viewPagerImagesAdapter);

                viewPagerImages.setClipToPadding(false);
                viewPagerImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // A manual swipe and an automatic step both arrive here, so the
                        // five-second countdown restarts from the page now shown.
                        rotatePage = position;
                        rotateImages(true);
                    }
                });


            } else {
                viewPagerImagesAdapter.setUrls(new LinkedList<>(imageUrls));
                viewPagerImagesAdapter.notifyDataSetChanged();

            }

            viewPagerImagesAdapter.getRegisteredFragment(0);
            viewPagerImagesAdapter.getRegisteredFragment(viewPagerImages.getCurrentItem());

            // Pages get a 15 px gap only when there is more than one picture; a single picture
            // fills the pager with no margin.
            if (getCurrentTour().getHotel().getPictureUrls().size() > 1) {
                viewPagerImages.setPageMargin(15);
            } else {
                viewPagerImages.setPageMargin(0);
            }

            // The indicator is attached after the adapter is set, so it reads the current page
            // count.
            circleIndicatorImages.setViewPager(viewPagerImages);

        } else {
            // With no pictures, both the pager and its dots are hidden and nothing here starts a
            // rotation.
            viewPagerImages.setVisibility(View.GONE);
            circleIndicatorImages.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels any pending step and, when post is true, schedules the next step 5000 ms later;
     * passing false only stops the rotation.
     */
    private void rotateImages(boolean post) {
        rotateHandler.removeCallbacks(runnable);
        if (post) rotateHandler.postDelayed(runnable,5000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page back to the first; with 3 pages the sequence is 0, 1, 2, 0.
            if (viewPagerImagesAdapter.getCount() - 1 == rotatePage) {
                rotatePage = 0;
            } else {
                rotatePage++;
            }

            // The animated change also fires onPageSelected, which reschedules as well; because
            // rotateImages clears pending posts first, only one step stays pending.
            viewPagerImages.setCurrentItem(rotatePage, true);
            rotateImages(true);
        }
    };

    @Override
    public void onPause(){
        super.onPause();
        // Stops the rotation while the fragment is paused; a page selection, a loaded image or a
        // closed dialog starts it again.
        rotateImages(false);
    }

    @Override
    public void onDestroyView() {
        // The wrappers go with the view, so a new view of this fragment gets its own.
        layoutHotelImpl = null;
        layoutPerksImpl = null;
        layoutWorkScheduleImpl = null;
        layoutMapImpl = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A picture dialog that closes restarts the countdown that onShow stopped.
        rotateImages(true);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        rotateImages(false);
    }

    private void setupWorkSchedule() {
        if (layoutWorkScheduleImpl == null) {
            layoutWorkScheduleImpl = new WorkScheduleLayout(layoutWorkSchedule);
        }
        // Counts whole days since the tour started: a tour that started 2 days and some hours ago
        // gives 2, and a tour that has not started gives a negative count, which is clamped to 0
        // below.
        DateTime currentTime = DateTime.now();
        DateTime startDate = getCurrentTour().getStarts();
        User user = getCurrentTour().getPilot();

        Days days = Days.daysBetween(startDate, currentTime);

        int todaysDayNumber = days.getDays();

        // The entries are copied before sorting, then sorted ascending by day number.
        List<WorkSchedule> workScheduleList = new ArrayList<>(getCurrentTour().getWorkSchedules());
        Collections.sort(workScheduleList, (o1, o2) -> o1.getDayNumber() - o2.getDayNumber());

        if (todaysDayNumber < 0) {
            todaysDayNumber = 0;
        }
        // Falls back to the first entry when no entry has today's day number; today 4 with entries
        // for days 0 to 3 selects index 0. The list needs at least one entry, because an index
        // into it is read below without a check.
        int position = 0;
        for (int i = 0; i < workScheduleList.size(); i++) {
            if(workScheduleList.get(i).getDayNumber() == todaysDayNumber) {
                position = i;
                break;
            }
        }
        int todaysPosition = position;
        // Each build decides the flag anew, e.g. after the pilot has added duty hours.
        noSchedule = false;

        // A start hour of -1 is treated as no duty that day, so the title switches to the
        // upcoming-hours wording and the loop below looks further ahead.
        if (workScheduleList.get(todaysPosition).getStartsHour() == -1) {

            // Uses the resident wording when the pilot is a resident, and the pilot wording
            // otherwise, including when the tour has no pilot.
            textViewWorkScheduleTitle.setText(
                    textViewWorkScheduleTitle
                            .getResources().getText( user != null && user.isResident() ?
                                    R.string.nadchodzace_godziny_dyzuru_rezydenta :
                                    R.string.nadchodzace_godziny_dyzuru_pilota) );

            // advance to the first upcoming day that has duty hours
            for (; position < workScheduleList.size() && workScheduleList.get(position).getStartsHour() == -1; position++) {
                if (position >= workScheduleList.get(workScheduleList.size()-1).getDayNumber() && workScheduleList.get(todaysPosition).getStartsHour() == -1) {
                    noSchedule = true;
                    textViewWorkScheduleTitle.setText(
                            textViewWorkScheduleTitle
                                    .getResources().getText( user != null && user.isResident() ?
                                            R.string.brak_dyzuru_rezydenta :
                                            R.string.brak_dyzuru)
                    );
                }
            }
        }

        // With no schedule, the first day is bound with the no-duty flag; otherwise the day found
        // above is shown.
        if (noSchedule) {
            layoutWorkScheduleImpl.bind(new WorkScheduleLayout.Params(workScheduleList.get(0), getCurrentTour(), true));
        } else {
            layoutWorkScheduleImpl.bind(new WorkScheduleLayout.Params(workScheduleList.get(position), getCurrentTour(), false));
        }


    }

    @OnClick(R.id.card_view_work_schedule)
    protected void onWorkScheduleClick() {
        // Only the tour's pilot can open the editor; for anyone else the click does nothing.
        if (isCurrentUserPilotingCurrentTour()) {
            Intent intent = new Intent(getActivity(), WorkScheduleActivity.class);
            requestCode = WorkScheduleActivity.startActivity(this, intent, isCurrentUserPilotingCurrentTour());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful return from the editor rebuilds the schedule card; every other result
        // goes to the base class.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            setupWorkSchedule();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupMap() {
        // The params are built anew on each call from the hotel's location, name and region.
        final MapLayout.Params params = new MapLayout.Params(this, getCurrentTour().getHotel().getLocation(), getCurrentTour().getHotel().getName(), getCurrentTour().getHotel().getRegion());
        // The first call binds a new wrapper; later calls, such as after a hotel update, rebind
        // the existing one.
        if (layoutMapImpl == null) {
            layoutMapImpl = new MapLayout(layoutMap);
            layoutMapImpl.bind(params);
        } else {
            layoutMapImpl.rebind(params);
        }
    }

    private void setupDescription(){
        // An empty or null description hides the whole card.
        if(TextUtils.isEmpty(getCurrentTour().getHotel().getDescription())){
            descriptionCardView.setVisibility(View.GONE);
            return;
        }

        descriptionCardView.setVisibility(View.VISIBLE);
        descriptionView.setDescription(getCurrentTour().getHotel().getDescription());
    }

    @OnClick(R.id.card_view_hotel_description)
    protected void onDescriptionClick(){
        // The callback given to toggle waits 100 ms, then scrolls down by one height of the scroll
        // view to bring the content below into view.
        descriptionView.toggle(()-> nestedScrollView.postDelayed(()->nestedScrollView.smoothScrollBy(0, nestedScrollView.getHeight()), 100));
    }

    @Override
    public void onUpdateEvent(DataUpdateUtils.UpdateEvent event) {
        // A hotel update redraws only the hotel-bound sections, and a tour update only the toolbar
        // and the schedule; other events are ignored.
        if (event instanceof DataUpdateUtils.HotelUpdatedEvent) {
            setupHotel();
            setupImages();
            setupMap();
            setupDescription();
        } else if (event instanceof DataUpdateUtils.TourUpdatedEvent) {
            setupToolbar();
            setupWorkSchedule();
        }
    }

    @Override
    public void onImageLoaded(int position) {
        // Each loaded picture restarts the five-second countdown.
        rotateImages(true);
    }
}
