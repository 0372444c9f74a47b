/*
 * Attaches an ItemHolder to one inflated event row. The constructor finds each view the holder
 * uses by id and assigns it to the matching holder field, casting where the field is narrower than
 * View. unbind sets every one of those fields back to null. The lookups run once, when the holder
 * is built, so every later bind of the holder reuses the stored views. A second unbind throws,
 * because the first one clears the target.
 */
package pl.syranex.grupykonferencje.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class EventsListAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object fills. A null value here is how unbind recognises a
   * repeated call.
   */
  private EventsListAdapter.ItemHolder target;

  /**
   * source is the row's root view, and every id below must be found under it. If one is missing,
   * findRequiredView throws and the holder cannot be created.
   */
  public EventsListAdapter$ItemHolder_ViewBinding(EventsListAdapter.ItemHolder target, View source) {
    this.target = target;

    // Plain findRequiredView returns a View, which is enough for fields that are only shown,
    // hidden, coloured or given listeners. findRequiredViewAsType also casts, so an element of
    // another type fails here and the message names the field.
    target.layoutCheckbox = Utils.findRequiredView(source, R.id.layout_check_box, "field 'layoutCheckbox'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.eventStatusIndicator = Utils.findRequiredView(source, R.id.event_status_indicator, "field 'eventStatusIndicator'");
    // This field is typed as ViewGroup because the holder constructor wraps its first child in an
    // EventLayout right after binding.
    target.layoutInformation = Utils.findRequiredViewAsType(source, R.id.layout_information, "field 'layoutInformation'", ViewGroup.class);
    target.layoutOptions = Utils.findRequiredView(source, R.id.layout_options, "field 'layoutOptions'");
    target.viewEditOption = Utils.findRequiredView(source, R.id.image_view_event_edit, "field 'viewEditOption'");
    // This field is an ImageView because binding swaps its drawable depending on whether the event
    // is cancelled.
    target.viewCancelOption = Utils.findRequiredViewAsType(source, R.id.image_view_event_cancel, "field 'viewCancelOption'", ImageView.class);
    target.layoutInformationOverlay = Utils.findRequiredView(source, R.id.layout_information_overlay, "field 'layoutInformationOverlay'");
    target.layoutParticipants = Utils.findRequiredView(source, R.id.layout_participants, "field 'layoutParticipants'");
    target.layoutParticipantsClick = Utils.findRequiredView(source, R.id.layout_participants_click, "field 'layoutParticipantsClick'");
    target.textViewParticipantsCount = Utils.findRequiredViewAsType(source, R.id.text_view_participants_count, "field 'textViewParticipantsCount'", TextView.class);
    target.textViewParticipantNames = Utils.findRequiredViewAsType(source, R.id.text_view_participant_names, "field 'textViewParticipantNames'", TextView.class);
    target.layoutParticipating = Utils.findRequiredView(source, R.id.layout_participating, "field 'layoutParticipating'");
    target.buttonReconsider = Utils.findRequiredView(source, R.id.button_reconsider, "field 'buttonReconsider'");
    target.layoutNotParticipating = Utils.findRequiredView(source, R.id.layout_not_participating, "field 'layoutNotParticipating'");
    target.buttonParticipate = Utils.findRequiredView(source, R.id.button_participate, "field 'buttonParticipate'");
    target.buttonDoNotParticipate = Utils.findRequiredView(source, R.id.button_do_not_participate, "field 'buttonDoNotParticipate'");
    // This field is a CheckBox because the holder restores its checked state and listens for
    // changes to it.
    target.checkBoxIsParticipant = Utils.findRequiredViewAsType(source, R.id.check_box_is_participant, "field 'checkBoxIsParticipant'", CheckBox.class);
    target.textViewParticipantOptional = Utils.findRequiredViewAsType(source, R.id.text_view_participant_optional, "field 'textViewParticipantOptional'", TextView.class);
    target.textViewEventCategory = Utils.findRequiredViewAsType(source, R.id.text_view_event_category, "field 'textViewEventCategory'", TextView.class);
    target.textViewEventTime = Utils.findRequiredViewAsType(source, R.id.text_view_event_time, "field 'textViewEventTime'", TextView.class);
    target.cardViewEventCost = Utils.findRequiredView(source, R.id.card_view_event_cost, "field 'cardViewEventCost'");
    target.textViewEventName = Utils.findRequiredViewAsType(source, R.id.text_view_event_name, "field 'textViewEventName'", TextView.class);
    target.textViewEventPlace = Utils.findRequiredViewAsType(source, R.id.text_view_event_place, "field 'textViewEventPlace'", TextView.class);
    target.textViewTransport1 = Utils.findRequiredViewAsType(source, R.id.text_view_transport_info_1, "field 'textViewTransport1'", TextView.class);
    target.textViewTransport2 = Utils.findRequiredViewAsType(source, R.id.text_view_transport_info_2, "field 'textViewTransport2'", TextView.class);
    // These three fields are ImageViews because finished events tint them with a colour filter and
    // other events clear that filter.
    target.imageViewCircle = Utils.findRequiredViewAsType(source, R.id.image_view_circle, "field 'imageViewCircle'", ImageView.class);
    target.imageViewCircleSolid = Utils.findRequiredViewAsType(source, R.id.image_view_circle_solid, "field 'imageViewCircleSolid'", ImageView.class);
    target.imageViewEventIcon = Utils.findRequiredViewAsType(source, R.id.image_view_event_icon, "field 'imageViewEventIcon'", ImageView.class);
    target.viewCircleStripe = Utils.findRequiredView(source, R.id.view_circle_stripe, "field 'viewCircleStripe'");
    target.textViewStartsLabel = Utils.findRequiredViewAsType(source, R.id.text_view_event_starts_label, "field 'textViewStartsLabel'", TextView.class);
    target.textViewEndsLabel = Utils.findRequiredViewAsType(source, R.id.text_view_event_ends_label, "field 'textViewEndsLabel'", TextView.class);
    target.textViewStarts = Utils.findRequiredViewAsType(source, R.id.text_view_event_starts, "field 'textViewStarts'", TextView.class);
    target.textViewEnds = Utils.findRequiredViewAsType(source, R.id.text_view_event_ends, "field 'textViewEnds'", TextView.class);
    target.textViewDurationLabel = Utils.findRequiredViewAsType(source, R.id.text_view_event_duration_label, "field 'textViewDurationLabel'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.text_view_event_duration, "field 'textViewDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the lines below can still
    // null out the holder's references.
    EventsListAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the view references means any further unbind reaches the exception
    // above.
    this.target = null;

    // After this the holder's view fields are all null, so calling the holder's bind again would
    // dereference null fields.
    target.layoutCheckbox = null;
    target.checkBox = null;
    target.eventStatusIndicator = null;
    target.layoutInformation = null;
    target.layoutOptions = null;
    target.viewEditOption = null;
    target.viewCancelOption = null;
    target.layoutInformationOverlay = null;
    target.layoutParticipants = null;
    target.layoutParticipantsClick = null;
    target.textViewParticipantsCount = null;
    target.textViewParticipantNames = null;
    target.layoutParticipating = null;
    target.buttonReconsider = null;
    target.layoutNotParticipating = null;
    target.buttonParticipate = null;
    target.buttonDoNotParticipate = null;
    target.checkBoxIsParticipant = null;
    target.textViewParticipantOptional = null;
    target.textViewEventCategory = null;
    target.textViewEventTime = null;
    target.cardViewEventCost = null;
    target.textViewEventName = null;
    target.textViewEventPlace = null;
    target.textViewTransport1 = null;
    target.textViewTransport2 = null;
    target.imageViewCircle = null;
    target.imageViewCircleSolid = null;
    target.imageViewEventIcon = null;
    target.viewCircleStripe = null;
    target.textViewStartsLabel = null;
    target.textViewEndsLabel = null;
    target.textViewStarts = null;
    target.textViewEnds = null;
    target.textViewDurationLabel = null;
    target.textViewDuration = null;
  }
}
