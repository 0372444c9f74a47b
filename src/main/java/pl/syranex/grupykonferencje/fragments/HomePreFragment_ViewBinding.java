/*
 * Connects HomePreFragment's reminder, overlay, logo and map fields to its layout and routes
 * clicks on the logo, the pre-tour closest-event link and the dismiss button to the fragment.
 * unbind reverses this. The base binding is done first and undone last.
 */
package pl.syranex.grupykonferencje.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class HomePreFragment_ViewBinding extends HomeBaseFragment_ViewBinding
{
    /**
     * Set until unbind, which throws if it finds this already null.
     */
    private HomePreFragment target;

    /**
     * The click targets are kept only so that unbind can remove their listeners.
     */
    private View syranexLogoView;
    private View closestEventPreView;
    private View dismissButtonView;

    public HomePreFragment_ViewBinding( final HomePreFragment target, final View source )
    {
        super( target, source );

        this.target = target;

        // findRequiredView throws with the field name in its message if the layout lacks the view.
        target.layoutReminder = Utils.findRequiredView( source, R.id.layout_reminder, "field 'layoutReminder'" );
        target.layoutReminderOverlay = Utils.findRequiredView( source, R.id.layout_reminder_overlay, "field 'layoutReminderOverlay'" );

        final View syranexLogoView = Utils.findRequiredView( source, R.id.image_view_syranex_logo, "field 'imageViewSyranexLogo' and method 'onSyranexLogoClick'" );
        target.imageViewSyranexLogo = Utils.castView( syranexLogoView, R.id.image_view_syranex_logo, "field 'imageViewSyranexLogo'", ImageView.class );
        this.syranexLogoView = syranexLogoView;
        syranexLogoView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onSyranexLogoClick();
            }
        } );

        target.layoutMap = Utils.findRequiredView( source, R.id.layout_map, "field 'layoutMap'" );

        // The pre-tour event link is a click target only, so no fragment field holds it.
        final View closestEventPreView = Utils.findRequiredView( source, R.id.layout_closet_event_pre, "method 'onLayoutClosestEventClickPre'" );
        this.closestEventPreView = closestEventPreView;
        closestEventPreView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onLayoutClosestEventClickPre();
            }
        } );

        // The dismiss button is found and given a listener, but no fragment field holds it.
        final View dismissButtonView = Utils.findRequiredView( source, R.id.button_dismiss, "method 'onButtonDismissClick'" );
        this.dismissButtonView = dismissButtonView;
        dismissButtonView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                // Passes the clicked view through, since onButtonDismissClick takes a View.
                target.onButtonDismissClick( p0 );
            }
        } );
    }

    @Override
    public void unbind()
    {
        final HomePreFragment target = this.target;
        // A second unbind throws rather than clearing twice.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        // Fields are cleared before listeners and before the base unbind, the reverse of the
        // constructor's order.
        target.layoutReminder = null;
        target.layoutReminderOverlay = null;
        target.imageViewSyranexLogo = null;
        target.layoutMap = null;

        syranexLogoView.setOnClickListener( null );
        this.syranexLogoView = null;
        closestEventPreView.setOnClickListener( null );
        this.closestEventPreView = null;
        dismissButtonView.setOnClickListener( null );
        this.dismissButtonView = null;

        super.unbind();
    }
}
