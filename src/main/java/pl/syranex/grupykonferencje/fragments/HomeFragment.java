/*
 * Shows the home screen of the current tour: a banner, the closest event and the tour pilot's
 * contact card, and lets a user who pilots the tour edit that pilot's phone and e-mail.
 * setupToolbar fills the card and then resets the toolbar to view mode. The toolbar actions carry
 * the editing flag as their tag, and onToolbarActionClicked reads that tag to either switch modes
 * or validate and save. Saving posts the shared user instance on an IO thread; on success it
 * copies the values onto the tour's pilot, stores the pilot and leaves edit mode. Other users get
 * mail and dial intents instead.
 */
package pl.syranex.grupykonferencje.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.concurrent.Callable;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.activities.toolbar.ToolbarActionListener;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.PostUserRequest;
import pl.syranex.grupykonferencje.api.responses.PostUserResponse;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.layouts.ContactLayout;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.impl.CustomEventImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.utils.DrawableUtils;
import pl.syranex.grupykonferencje.utils.PermissionUtils;
import pl.syranex.grupykonferencje.utils.ValidationUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds itself as the toolbar action listener on every mode change, so clicks on actions 1 and 2
 * come back to onToolbarActionClicked.
 */
public class HomeFragment extends HomeBaseFragment implements ToolbarActionListener
{
    private static final String TAG = "HomeFragment";

    @BindView( R.id.image_view_syranex_logo ) ImageView imageViewSyranexLogo;
    @BindView( R.id.layout_closet_event ) View layoutClosestEvent;
    @BindView( R.id.layout_contact ) View layoutContact;
    @BindView( R.id.no_pilots_view ) View noPilotsView;
    @BindView( R.id.text_view_contact_label ) TextView textViewContactLabel;

    /**
     * Wraps layoutContact and stays null until setupContact first finds a pilot. It is cleared
     * again in onDestroyView.
     */
    ContactLayout layoutContactImpl;

    @Override
    public void onActivityCreated( final Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        setupBanner();
        layoutEventImpl.setEnableDescription( false );
    }

    @Override
    public void onDestroyView()
    {
        // Dropped with the view, so the next view gets a ContactLayout built on its own
        // layoutContact rather than on the old one.
        layoutContactImpl = null;
        super.onDestroyView();
    }

    @Override
    public boolean setupToolbar()
    {
        // The card is filled before the base toolbar setup, so it matches the current pilot even
        // when super.setupToolbar returns false.
        setupContact();

        if( super.setupToolbar() ) {
            // Each successful setup starts in view mode, which drops any edit in progress.
            adjustToolbarAndUi( false );
            return true;
        } else {
            return false;
        }
    }

    private void setupContact()
    {
        // With no pilot the card is hidden and the empty view is shown in its place.
        final User pilot = getCurrentTour().getPilot();
        if( pilot == null ) {
            layoutContact.setVisibility( View.GONE );
            noPilotsView.setVisibility( View.VISIBLE );
        } else {
            noPilotsView.setVisibility( View.GONE );
            layoutContact.setVisibility( View.VISIBLE );
            if( layoutContactImpl == null ) layoutContactImpl = new ContactLayout( layoutContact );
            layoutContactImpl.bind( new ContactLayout.Params( pilot, isCurrentUserPilotingCurrentTour() ) );
            // The piloting user sees their own contact data; others see a resident or pilot
            // prompt. For example, a non-piloting user with a resident pilot gets
            // skontaktuj_sie_z_rezydentem.
            textViewContactLabel.setText(isCurrentUserPilotingCurrentTour()?R.string.dane_kontaktowe:pilot.isResident()?R.string.skontaktuj_sie_z_rezydentem:R.string.skontaktuj_sie_z_pilotem);
            // The input types are set after bind, so the phone field gets the phone keypad and the
            // mail field an e-mail keyboard.
            layoutContactImpl.editTextPilotPhone.setInputType( InputType.TYPE_CLASS_PHONE );
            layoutContactImpl.editTextPilotMail.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
        }
    }

    private void setupBanner()
    {
        DrawableUtils.loadResizedCenteredInside( imageViewSyranexLogo, R.drawable.banner_google_play );
    }

    /**
     * Action 1 serves as both Edit and Save, and action 2 exists only while editing, as Cancel.
     * Both actions are tagged with enableEditing, and that tag is how onToolbarActionClicked and
     * handlePilotPhoneOrMailClick know the mode. For example, entering edit mode tags action 1
     * true, so its next click saves; action 2, also tagged true, turns editing off.
     */
    private void adjustToolbarAndUi( boolean enableEditing )
    {
        if( enableEditing ) {
            getToolbarInterface().addAction( 1, R.string.zapisz );
            getToolbarInterface().addAction( 2, R.string.anuluj );
        } else {
            getToolbarInterface().addAction( 1, R.string.edytuj );
            getToolbarInterface().removeAction( 2 );
        }

        getToolbarInterface().setActionTag( 1, enableEditing );
        getToolbarInterface().setActionTag( 2, enableEditing );
        getToolbarInterface().addToolbarActionListener( this );

        layoutContactImpl.setEnableEditing( enableEditing );

        // Leaving edit mode also closes the keyboard that the edit fields may have left open.
        if( ! enableEditing ) hideSoftKeyboard();
    }

    @Override
    public void onToolbarActionClicked( final int actionId, final Object data )
    {
        // The tag set in adjustToolbarAndUi is the mode; a missing tag counts as not editing.
        final boolean editing = data != null ? (Boolean) data : false;

        // Only Save, which is action 1 while editing, validates and posts. Every other click flips
        // the mode: Edit (action 1, tag false) enters editing, and Cancel (action 2, tag true)
        // leaves it without saving.
        if( actionId == 1 && editing ) {

            // Old errors are cleared first. The checks then stop at the first failing field, phone
            // before mail, marking it with an error message and an alert icon.
            layoutContactImpl.editTextPilotPhone.setError( null );
            layoutContactImpl.editTextPilotMail.setError( null );

            final String phone = layoutContactImpl.editTextPilotPhone.getText().toString();
            if( TextUtils.isEmpty( phone ) ) {
                layoutContactImpl.editTextPilotPhone.setError( getStringSafely( R.string.pole_wymagane ) );
                layoutContactImpl.editTextPilotPhone.setAlertImage();
                return;
            } else if( !ValidationUtils.isPhoneValid( phone ) ) {
                layoutContactImpl.editTextPilotPhone.setError( getStringSafely( R.string.prosze_podac_poprawny_numer_telefonu ) );
                layoutContactImpl.editTextPilotPhone.setAlertImage();
                return;
            }

            // The check icon is set only once the phone has passed. So with a bad mail, the phone
            // shows a check and the mail shows an alert.
            layoutContactImpl.editTextPilotPhone.setCheckImage();

            final String mail = layoutContactImpl.editTextPilotMail.getText().toString();
            if( TextUtils.isEmpty( mail ) ) {
                layoutContactImpl.editTextPilotMail.setError( getStringSafely( R.string.pole_wymagane ) );
                layoutContactImpl.editTextPilotMail.setAlertImage();
                return;
            } else if( !ValidationUtils.isMailValid( mail ) ) {
                layoutContactImpl.editTextPilotMail.setError( getStringSafely( R.string.prosze_podac_poprawny_adres_email ) );
                layoutContactImpl.editTextPilotMail.setAlertImage();
                return;
            }

            layoutContactImpl.editTextPilotMail.setCheckImage();

            // The shared user instance gets the new phone and mail plus the pilot's names and
            // server id, so the request describes the pilot being edited.
            final User user = ThisApplication.getInstance().getInstanceInterface().getUserInstance();
            user.setEmail( mail );
            user.setFirstName( getCurrentTour().getPilot().getFirstName() );
            user.setLastName( getCurrentTour().getPilot().getLastName() );
            user.setPhone( phone );
            user.setServerId( getCurrentTour().getPilot().getServerId() );

            final PostUserRequest request = ThisApplication.getInstance().getInstanceInterface().postUserRequest();
            request.setUser( user );

            // The post runs on an IO thread and its result is delivered on the main thread.
            // bindUntilEvent unsubscribes when the fragment detaches, and after that neither
            // callback below runs.
            showProgressDialog( null );
            Observable.fromCallable( new Callable<ApiResult<PostUserResponse>>()
            {
                @Override
                public ApiResult<PostUserResponse> call() throws Exception
                {
                    return ThisApplication.getInstance().getApiInterface().postUser( request );
                }
            } )
                    .subscribeOn( Schedulers.io() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .compose( bindUntilEvent( FragmentEvent.DETACH ) )
                    .subscribe( new Action1<Object>()
                    {
                        @Override
                        public void call( final Object o )
                        {
                            // The cast matches the callable's declared result, which
                            // Action1<Object> receives untyped.
                            final ApiResult<PostUserResponse> result = (ApiResult<PostUserResponse>) o;
                            // On success, the tour's pilot takes the sent phone and mail and is
                            // saved to storage as a one-element set. The card is then rebound as
                            // the current user's own card before view mode returns.
                            if( result.isSuccessful() ) {
                                getCurrentTour().getPilot().setPhone( request.getUser().getPhone() );
                                getCurrentTour().getPilot().setEmail( request.getUser().getEmail() );
                                ThisApplication.getInstance().getStorageInterface().saveUsers( CollectionUtils.toHashSet( getCurrentTour().getPilot() ) );
                                layoutContactImpl.rebind( new ContactLayout.Params( getCurrentTour().getPilot(), true ) );
                                adjustToolbarAndUi( false );
                                dismissProgressDialog( getStringSafely( R.string.zapisano_zmiany ) );
                            } else {
                                // A failed result, like a thrown error below, leaves edit mode on,
                                // so the entered values stay in place to be corrected and saved
                                // again.
                                dismissProgressDialog( getStringSafely( R.string.nie_udalo_sie_wyslac_zmian_na_serwer ) );
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call( final Throwable throwable )
                        {
                            dismissProgressDialog( getStringSafely( R.string.nie_udalo_sie_wyslac_zmian_na_serwer ) );
                        }
                    } );
        } else {

            adjustToolbarAndUi( !editing );
        }
    }

    @OnClick( R.id.image_view_syranex_logo )
    @Override
    protected void onSyranexLogoClick()
    {
        super.onSyranexLogoClick();
    }

    /**
     * For the piloting user, a tap on the mail row enters edit mode. Anyone else logs a
     * contact_pilot event and gets a chooser for a mailto intent built from the address shown.
     */
    @OnClick( R.id.layout_pilot_mail )
    protected void onPilotMailClick()
    {
        if( isCurrentUserPilotingCurrentTour() ) {
            handlePilotPhoneOrMailClick();
        } else {
            logCustomEvent( new CustomEventImpl().withTourId( getTourServerId() ).withName( "contact_pilot" ) );
            final String email = layoutContactImpl.textViewPilotMail.getText().toString();
            startActivity( Intent.createChooser( new Intent( Intent.ACTION_SENDTO, Uri.parse( "mailto:" + email ) ), getResources().getString( R.string.skontaktuj_sie_z_pilotem ) ) );
        }
    }

    @OnClick( R.id.layout_pilot_phone )
    protected void onPilotPhoneClick()
    {
        // Other users get the dialer prefilled with the number from the phone field. Unlike
        // ACTION_CALL in phonePilot, ACTION_DIAL needs no call permission.
        if( isCurrentUserPilotingCurrentTour() ) {
            handlePilotPhoneOrMailClick();
        } else {
            logCustomEvent( new CustomEventImpl().withTourId( getTourServerId() ).withName( "contact_pilot" ) );
            dialContactPhone( layoutContactImpl.editTextPilotPhone.getText().toString() );
        }
    }

    @OnClick( R.id.layout_closet_event )
    protected void onLayoutClosestEventClick()
    {
        final Intent intent = new Intent( getContext(), MainActivity.class );
        // MainActivity receives the closest event's server id as the event_server_id extra.
        intent.putExtra( "event_server_id", getNextEvent().getServerId() );
        startActivity( intent );
    }

    /**
     * Reads the mode from the action 1 tag and only ever switches into editing; a tap while
     * already editing changes nothing.
     */
    private void handlePilotPhoneOrMailClick()
    {
        final Object isEditingActionTag = getToolbarInterface().getActionTag( 1 );
        final boolean editing = isEditingActionTag != null ? (Boolean) isEditingActionTag : false;

        if( ! editing ) adjustToolbarAndUi( true );
    }

    private void phonePilot()
    {
        // ACTION_CALL places the call directly and needs the call permission. It is reached from
        // the grant result for PERMISSIONS_CALL_REQUEST_CODE.
        final Intent intent = new Intent( Intent.ACTION_CALL );
        intent.setData( Uri.parse( "tel:" + layoutContactImpl.textViewPilotPhone.getText().toString() ) );
        startActivity( intent );
    }

    private void dialContactPhone( final String phoneNumber )
    {
        // Uri.fromParts encodes the number as the scheme-specific part, so characters such as '#'
        // stay part of the number instead of starting a fragment.
        startActivity( new Intent( Intent.ACTION_DIAL, Uri.fromParts( "tel", phoneNumber, null ) ) );
    }

    @Override
    public void onRequestPermissionsResult( final int requestCode, final String[] permissions, final int[] grantResults )
    {
        // Only PERMISSIONS_CALL_REQUEST_CODE is handled here; all other codes go to the base class.
        if( requestCode != PermissionUtils.PERMISSIONS_CALL_REQUEST_CODE ) {
            super.onRequestPermissionsResult( requestCode, permissions, grantResults );
            return;
        }

        // An empty result array counts as a denial and shows the toast.
        if( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
            phonePilot();
        } else {
            toast( getStringSafely( R.string.no_call_permissions ) );
        }
    }

    @Override
    public void onUpdateEvent( final DataUpdateUtils.UpdateEvent event )
    {
        super.onUpdateEvent( event );
        // A pilot change rebuilds the card and the toolbar through setupToolbar, which also leaves
        // edit mode when the base setup succeeds.
        if( event instanceof DataUpdateUtils.PilotUpdatedEvent ) {
            setupToolbar();
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_home;
    }
}
