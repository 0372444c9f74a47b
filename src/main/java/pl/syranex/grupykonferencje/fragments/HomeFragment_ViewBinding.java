/*
 * Connects HomeFragment's fields to views in its layout and routes clicks on the logo, the
 * closest-event layout and the pilot mail and phone rows to the fragment's handlers. unbind undoes
 * both. The base binding runs first in the constructor and last in unbind, so this class handles
 * only the views HomeFragment itself declares.
 */
package pl.syranex.grupykonferencje.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class HomeFragment_ViewBinding extends HomeBaseFragment_ViewBinding
{
    /**
     * Set from construction until unbind; a null value is how unbind detects a second call.
     */
    private HomeFragment target;

    /**
     * The clicked views are kept so that unbind can remove their listeners.
     */
    private View syranexLogoView;
    private View closestEventView;
    private View pilotMailView;
    private View pilotPhoneView;

    public HomeFragment_ViewBinding( final HomeFragment target, final View source )
    {
        super( target, source );

        this.target = target;

        // findRequiredView throws if the id is absent, naming the field or method in its message,
        // so a layout without these views fails at bind time.
        target.layoutContact = Utils.findRequiredView( source, R.id.layout_contact, "field 'layoutContact'" );
        target.noPilotsView = Utils.findRequiredView( source, R.id.no_pilots_view, "field 'noPilotsView'" );
        target.textViewContactLabel = Utils.findRequiredViewAsType( source, R.id.text_view_contact_label, "field 'textViewContactLabel'", TextView.class );

        // The logo view is both a field and a click target, so it is found once and then cast to
        // ImageView.
        final View syranexLogoView = Utils.findRequiredView( source, R.id.image_view_syranex_logo, "field 'imageViewSyranexLogo' and method 'onSyranexLogoClick'" );
        target.imageViewSyranexLogo = Utils.castView( syranexLogoView, R.id.image_view_syranex_logo, "field 'imageViewSyranexLogo'", ImageView.class );
        this.syranexLogoView = syranexLogoView;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // dispatched, so a quick double tap calls the handler once.
        syranexLogoView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onSyranexLogoClick();
            }
        } );

        final View closestEventView = Utils.findRequiredView( source, R.id.layout_closet_event, "field 'layoutClosestEvent' and method 'onLayoutClosestEventClick'" );
        target.layoutClosestEvent = closestEventView;
        this.closestEventView = closestEventView;
        closestEventView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onLayoutClosestEventClick();
            }
        } );

        // The mail and phone rows are click targets only and have no field in the fragment.
        final View pilotMailView = Utils.findRequiredView( source, R.id.layout_pilot_mail, "method 'onPilotMailClick'" );
        this.pilotMailView = pilotMailView;
        pilotMailView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onPilotMailClick();
            }
        } );

        final View pilotPhoneView = Utils.findRequiredView( source, R.id.layout_pilot_phone, "method 'onPilotPhoneClick'" );
        this.pilotPhoneView = pilotPhoneView;
        pilotPhoneView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onPilotPhoneClick();
            }
        } );
    }

    @Override
    public void unbind()
    {
        final HomeFragment target = this.target;
        // A second unbind throws instead of clearing everything twice.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        // Fields and listeners are cleared before the base unbind, the reverse of the order in the
        // constructor.
        target.layoutContact = null;
        target.noPilotsView = null;
        target.textViewContactLabel = null;
        target.imageViewSyranexLogo = null;
        target.layoutClosestEvent = null;

        syranexLogoView.setOnClickListener( null );
        this.syranexLogoView = null;
        closestEventView.setOnClickListener( null );
        this.closestEventView = null;
        pilotMailView.setOnClickListener( null );
        this.pilotMailView = null;
        pilotPhoneView.setOnClickListener( null );
        this.pilotPhoneView = null;

        super.unbind();
    }
}
