/*
 * Shows the home screen before a tour starts: a map of the tour's hotel, a banner, a link to the
 * closest event and a documents reminder. On resume, if the hosting activity asks for the
 * documents warning and the reminder is still hidden, the reminder expands after one second and
 * the overlay takes its height. Dismissing tells the activity to turn the warning off and
 * collapses both views. The map is built when the activity is created and rebound when a
 * HotelUpdatedEvent arrives.
 */
package pl.syranex.grupykonferencje.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.activities.MainActivityInterface;
import pl.syranex.grupykonferencje.layouts.MapLayout;
import pl.syranex.grupykonferencje.utils.AnimationUtils;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.utils.DrawableUtils;

public class HomePreFragment extends HomeBaseFragment implements DataUpdateUtils.OnUpdateEventSubscriber
{
    private static final String TAG = "HomePreFragment";

    @BindView( R.id.layout_reminder ) View layoutReminder;
    @BindView( R.id.layout_reminder_overlay ) View layoutReminderOverlay;
    @BindView( R.id.image_view_syranex_logo ) ImageView imageViewSyranexLogo;
    @BindView( R.id.layout_map ) View layoutMap;

    /**
     * Null when the activity does not implement MainActivityInterface. The reminder is then never
     * scheduled, and dismiss only collapses the views.
     */
    MainActivityInterface mainActivityInterface;
    MapLayout layoutMapImpl;

    /**
     * Posted from onResume. In the callback passed to expand, it gives the overlay the reminder's
     * current height and asks for a new layout.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            AnimationUtils.expand( layoutReminder, () -> {
                layoutReminderOverlay.getLayoutParams().height = layoutReminder.getHeight();
                layoutReminderOverlay.requestLayout();
            } );
        }
    };

    @Override
    public void onAttach( final Context context )
    {
        super.onAttach( context );
        // The instanceof check means an activity of another type leaves the field null instead of
        // causing a cast failure.
        mainActivityInterface = getActivity() instanceof MainActivityInterface ? (MainActivityInterface) getActivity() : null;
    }

    @Override
    public void onActivityCreated( final Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        setupMap();
        setupBanner();
    }

    @Override
    public void onDestroyView()
    {
        // The map wrapper goes with the view, so a new view gets a map of its own.
        layoutMapImpl = null;
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Only a hidden reminder is scheduled, so a resume after it has expanded does nothing.
        if( layoutReminder.getVisibility() == View.GONE && mainActivityInterface != null && mainActivityInterface.showDocumentsWarning() ) {
            // The pending runnable is removed first, so quick pause-resume cycles cannot queue it
            // twice.
            layoutReminder.removeCallbacks( runnable );
            // The one-second delay is 1000 ms, counted from when the fragment resumes.
            layoutReminder.postDelayed( runnable, 1000 );
        }
    }

    @OnClick( R.id.layout_closet_event_pre )
    protected void onLayoutClosestEventClickPre()
    {
        final Intent intent = new Intent( getContext(), MainActivity.class );
        intent.putExtra( "event_server_id", getNextEvent().getServerId() );
        startActivity( intent );
    }

    @OnClick( R.id.button_dismiss )
    protected void onButtonDismissClick( final View view )
    {
        // The activity is told to turn the warning off before both views collapse.
        if( mainActivityInterface != null ) mainActivityInterface.showDocumentWarning( false );

        AnimationUtils.collapse( layoutReminder );
        AnimationUtils.collapse( layoutReminderOverlay );
    }

    private void setupMap()
    {
        // The params carry this fragment and the hotel's location, name and region. The first call
        // binds a new MapLayout; later calls, such as on hotel updates, rebind the existing one.
        final MapLayout.Params params =
                new MapLayout.Params( this, getCurrentTour().getHotel().getLocation(), getCurrentTour().getHotel().getName(), getCurrentTour().getHotel().getRegion() );
        if( layoutMapImpl == null ) {
            layoutMapImpl = new MapLayout( layoutMap );
            layoutMapImpl.bind( params );
        } else {
            layoutMapImpl.rebind( params );
        }
    }

    @Override
    public void onUpdateEvent( final DataUpdateUtils.UpdateEvent event )
    {
        super.onUpdateEvent( event );
        // Only a hotel change rebuilds the map; other events are left to the base class.
        if( event instanceof DataUpdateUtils.HotelUpdatedEvent ) {
            setupMap();
        }
    }

    private void setupBanner()
    {
        DrawableUtils.loadResizedCenteredInside( imageViewSyranexLogo, R.drawable.banner_google_play );
    }

    @OnClick( R.id.image_view_syranex_logo )
    @Override
    protected void onSyranexLogoClick()
    {
        super.onSyranexLogoClick();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_home_pre;
    }
}
