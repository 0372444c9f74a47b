/*
 * Fills a card from a Params with a pilot's role flag, name, phone and email, and switches between
 * read-only text views and edit fields for phone and mail. bind fills the views through rebind and
 * then always turns editing off. setEnableEditing swaps the visibility, clickability and focus of
 * both rows together.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.views.CustomEditText;

public class ContactLayout extends BaseLayout<ContactLayout.Params> {

    /**
     * Row containers for mail and phone; they are clickable only while editing is off.
     */
    @BindView(R.id.layout_pilot_mail)
    ViewGroup layoutPilotMail;
    @BindView(R.id.layout_pilot_phone)
    ViewGroup layoutPilotPhone;
    @BindView(R.id.text_view_pilot_flag)
    public TextView pilotFlag;
    @BindView(R.id.text_view_pilot_name)
    public TextView textViewPilotName;
    @BindView(R.id.text_view_pilot_mail)
    public TextView textViewPilotMail;
    @BindView(R.id.text_view_pilot_mail_label)
    public TextView textViewPilotMailLabel;
    @BindView(R.id.edit_text_pilot_mail)
    public CustomEditText editTextPilotMail;
    @BindView(R.id.text_view_pilot_phone)
    public TextView textViewPilotPhone;
    @BindView(R.id.text_view_pilot_phone_label)
    public TextView textViewPilotPhoneLabel;
    @BindView(R.id.edit_text_pilot_phone)
    public CustomEditText editTextPilotPhone;


    public ContactLayout(View containerView) {
        super(containerView);
    }

    @Override
    public void bind(Params params) {
        // Null params leave the views unchanged.
        if (params == null) {
            return;
        }
        rebind(params);
        // Every bind resets the card to read-only, even if editing was on.
        setEnableEditing(false);
    }

    /**
     * Each row shows exactly one of its text view or its edit field. With editing on, the rows
     * stop being clickable and their children get focus before the row; with editing off, the row
     * takes focus first.
     */
    public void setEnableEditing(boolean enable) {
        textViewPilotPhone.setVisibility(enable ? View.GONE : View.VISIBLE);
        editTextPilotPhone.setVisibility(enable ? View.VISIBLE : View.GONE);
        textViewPilotMail.setVisibility(enable ? View.GONE : View.VISIBLE);
        editTextPilotMail.setVisibility(enable ? View.VISIBLE : View.GONE);

        layoutPilotPhone.setClickable(!enable);
        layoutPilotPhone.setDescendantFocusability(enable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        layoutPilotMail.setClickable(!enable);
        layoutPilotMail.setDescendantFocusability(enable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        if (enable) {
            // Both fields request focus in turn, and the mail field is asked last.
            editTextPilotPhone.requestFocus();
            editTextPilotMail.requestFocus();
        } else {
            editTextPilotPhone.clearFocus();
            editTextPilotMail.clearFocus();
        }
    }

    public void rebind(Params params){
        // params must be non-null, because only bind checks it; a null pilot leaves every view as
        // it was.
        if (params.pilot == null) {
            return;
        }
        // The flag text depends on whether the pilot is a resident; both labels depend on whether
        // the current user is the one piloting.
        pilotFlag.setText(params.pilot.isResident() ? R.string.rezydent_wycieczki : R.string.pilot_wycieczki);
        textViewPilotName.setText(params.pilot.toString());
        textViewPilotPhoneLabel.setText(params.currentUserIsPiloting ? R.string.numer_telefonu : R.string.zadzwon);
        textViewPilotMailLabel.setText(params.currentUserIsPiloting ? R.string.adres_email : R.string.wyslij_wiadomosc);
        // The text view and the edit field get the same phone and email, so switching modes shows
        // the same values.
        textViewPilotPhone.setText(params.pilot.getPhone());
        editTextPilotPhone.setText(params.pilot.getPhone());
        textViewPilotMail.setText(params.pilot.getEmail());
        editTextPilotMail.setText(params.pilot.getEmail());
    }


    /**
     * Input for bind; its private fields are read only by the enclosing layout.
     */
    public static class Params{
        private User pilot;
        private boolean currentUserIsPiloting;

        public Params(User pilot, boolean currentUserIsPiloting) {
            this.pilot = pilot;
            this.currentUserIsPiloting = currentUserIsPiloting;
        }
    }


}
