/*
 * Connects a ContactLayout to its views. The constructor looks up each of the ten view fields in
 * the source view by id and assigns it, and unbind clears them again. An instance holds its target
 * until unbind, which can succeed only once per instance.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.views.CustomEditText;

public class ContactLayout_ViewBinding implements Unbinder {
  private ContactLayout target;

  public ContactLayout_ViewBinding(ContactLayout target, View source) {
    this.target = target;

    // Each lookup is required and typed: a missing id or a view of another class makes
    // construction fail with the field name in the message, so no field is left null.
    target.textViewPilotName = Utils.findRequiredViewAsType(source, R.id.text_view_pilot_name, "field 'textViewPilotName'", TextView.class);
    target.pilotFlag = Utils.findRequiredViewAsType(source, R.id.text_view_pilot_flag, "field 'pilotFlag'", TextView.class);
    target.layoutPilotPhone = Utils.findRequiredViewAsType(source, R.id.layout_pilot_phone, "field 'layoutPilotPhone'", ViewGroup.class);
    target.textViewPilotPhone = Utils.findRequiredViewAsType(source, R.id.text_view_pilot_phone, "field 'textViewPilotPhone'", TextView.class);
    target.editTextPilotPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_pilot_phone, "field 'editTextPilotPhone'", CustomEditText.class);
    target.textViewPilotPhoneLabel = Utils.findRequiredViewAsType(source, R.id.text_view_pilot_phone_label, "field 'textViewPilotPhoneLabel'", TextView.class);
    target.layoutPilotMail = Utils.findRequiredViewAsType(source, R.id.layout_pilot_mail, "field 'layoutPilotMail'", ViewGroup.class);
    target.textViewPilotMail = Utils.findRequiredViewAsType(source, R.id.text_view_pilot_mail, "field 'textViewPilotMail'", TextView.class);
    target.editTextPilotMail = Utils.findRequiredViewAsType(source, R.id.edit_text_pilot_mail, "field 'editTextPilotMail'", CustomEditText.class);
    target.textViewPilotMailLabel = Utils.findRequiredViewAsType(source, R.id.text_view_pilot_mail_label, "field 'textViewPilotMailLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target reference is cleared before the fields, so a second call finds null and throws
    // IllegalStateException instead of clearing twice.
    ContactLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are null, any later use of them inside ContactLayout throws
    // NullPointerException.
    target.textViewPilotName = null;
    target.pilotFlag = null;
    target.layoutPilotPhone = null;
    target.textViewPilotPhone = null;
    target.editTextPilotPhone = null;
    target.textViewPilotPhoneLabel = null;
    target.layoutPilotMail = null;
    target.textViewPilotMail = null;
    target.editTextPilotMail = null;
    target.textViewPilotMailLabel = null;
  }
}
