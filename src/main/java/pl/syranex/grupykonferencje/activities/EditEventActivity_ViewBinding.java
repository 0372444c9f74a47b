/*
 * Connects the event editing screen's form fields to the views in its layout, and sends the two
 * checkboxes' state changes and the three clickable text views' clicks to the activity's handler
 * methods. The constructor looks up each required view once and assigns it straight into the
 * activity's fields. The superclass binding runs first and covers the toolbar. unbind reverses
 * this: it clears the activity's fields, detaches the five listeners, and then lets the superclass
 * clear its part. A binding can be unbound only once, and afterwards the activity's view fields
 * are null.
 */
package pl.syranex.grupykonferencje.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.toolbar.BaseToolbarActivity_ViewBinding;

/**
 * Binds the event form's fields, its two checkboxes and its three pickers. The superclass binding
 * handles the toolbar.
 */
public class EditEventActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Set to null by unbind, which also makes it the guard that turns a second unbind into an
   * exception.
   */
  private EditEventActivity target;

  /**
   * Raw view references are kept only for the five views that get a listener, so unbind can still
   * reach them to detach listeners after the activity's fields are nulled.
   */
  private View viewCheckBoxEventOptional;

  private View viewCheckBoxEventCost;

  private View viewButtonEventStarts;

  private View viewButtonEventEnds;

  private View viewButtonEventLocation;

  /**
   * Searches the window's whole decor view, so the activity's content view must already be set;
   * otherwise the first required lookup throws IllegalStateException.
   */
  public EditEventActivity_ViewBinding(EditEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditEventActivity_ViewBinding(final EditEventActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, quoting the given description, when the
    // id is missing or the view has another type, so the layout must hold every id bound here.
    target.spinnerEventCategory = Utils.findRequiredViewAsType(source, R.id.spinner_event_category, "field 'spinnerEventCategory'", Spinner.class);
    target.spinnerEventSubCategory = Utils.findRequiredViewAsType(source, R.id.spinner_event_sub_category, "field 'spinnerEventSubCategory'", Spinner.class);
    target.textInputLayoutEventName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_event_name, "field 'textInputLayoutEventName'", TextInputLayout.class);
    target.textInputEditTextEventName = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_event_name, "field 'textInputEditTextEventName'", TextInputEditText.class);
    target.textInputLayoutEventPlace = Utils.findRequiredViewAsType(source, R.id.text_input_layout_event_place, "field 'textInputLayoutEventPlace'", TextInputLayout.class);
    target.textInputEditTextEventPlace = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_event_place, "field 'textInputEditTextEventPlace'", TextInputEditText.class);
    target.textInputLayoutEventDescription = Utils.findRequiredViewAsType(source, R.id.text_input_layout_event_description, "field 'textInputLayoutEventDescription'", TextInputLayout.class);
    target.textInputEditTextEventDescription = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_event_description, "field 'textInputEditTextEventDescription'", TextInputEditText.class);
    // Found as a plain View first, so that one reference serves the typed field, the kept field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.check_box_event_optional, "field 'checkBoxEventOptional' and method 'onEventOptionalCheckChanged'");
    target.checkBoxEventOptional = Utils.castView(view, R.id.check_box_event_optional, "field 'checkBoxEventOptional'", CheckBox.class);
    viewCheckBoxEventOptional = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every change of the checked state, including setChecked calls made from code,
        // not only on taps.
        target.onEventOptionalCheckChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box_event_cost, "field 'checkBoxEventCost' and method 'onEventCostCheckChanged'");
    target.checkBoxEventCost = Utils.castView(view, R.id.check_box_event_cost, "field 'checkBoxEventCost'", CheckBox.class);
    viewCheckBoxEventCost = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onEventCostCheckChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_event_starts, "field 'buttonEventStarts' and method 'onEventStartsClick'");
    target.buttonEventStarts = Utils.castView(view, R.id.button_event_starts, "field 'buttonEventStarts'", TextView.class);
    viewButtonEventStarts = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous debounced
    // click has been handled, so a quick double tap runs onEventStartsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEventStartsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_event_ends, "field 'buttonEventEnds' and method 'onEventEndsClick'");
    target.buttonEventEnds = Utils.castView(view, R.id.button_event_ends, "field 'buttonEventEnds'", TextView.class);
    viewButtonEventEnds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEventEndsClick();
      }
    });
    target.textInputLayoutEventCost = Utils.findRequiredViewAsType(source, R.id.text_input_layout_event_cost, "field 'textInputLayoutEventCost'", TextInputLayout.class);
    target.textInputEditTextEventCost = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_event_cost, "field 'textInputEditTextEventCost'", TextInputEditText.class);
    target.textInputLayoutEventCostCurrency = Utils.findRequiredViewAsType(source, R.id.text_input_layout_event_cost_currency, "field 'textInputLayoutEventCostCurrency'", TextInputLayout.class);
    // Whatever view the layout holds under this id must be an AutoCompleteTextView, or binding
    // throws.
    target.autoCompleteTextViewEventCostCurrency = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_event_cost_currency, "field 'autoCompleteTextViewEventCostCurrency'", AutoCompleteTextView.class);
    // Bound as a plain View with no cast, so any view type is accepted under this id.
    target.layoutEventCost = Utils.findRequiredView(source, R.id.layout_event_cost, "field 'layoutEventCost'");
    target.spinnerCurrencies = Utils.findRequiredViewAsType(source, R.id.spinner_currencies, "field 'spinnerCurrencies'", Spinner.class);
    target.autoCompleteEventTimeZone = Utils.findRequiredViewAsType(source, R.id.auto_complete_event_timezone, "field 'autoCompleteEventTimeZone'", AutoCompleteTextView.class);
    // No listener is attached here, so changes to this checkbox reach the activity only when it
    // reads the field.
    target.checkBoxEventCancelled = Utils.findRequiredViewAsType(source, R.id.check_box_event_cancelled, "field 'checkBoxEventCancelled'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.button_event_location, "field 'buttonEventLocation' and method 'onEventLocationClick'");
    target.buttonEventLocation = Utils.castView(view, R.id.button_event_location, "field 'buttonEventLocation'", TextView.class);
    viewButtonEventLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEventLocationClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditEventActivity target = this.target;
    // A second call fails here because the first call has already set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerEventCategory = null;
    target.spinnerEventSubCategory = null;
    target.textInputLayoutEventName = null;
    target.textInputEditTextEventName = null;
    target.textInputLayoutEventPlace = null;
    target.textInputEditTextEventPlace = null;
    target.textInputLayoutEventDescription = null;
    target.textInputEditTextEventDescription = null;
    target.checkBoxEventOptional = null;
    target.checkBoxEventCost = null;
    target.buttonEventStarts = null;
    target.buttonEventEnds = null;
    target.textInputLayoutEventCost = null;
    target.textInputEditTextEventCost = null;
    target.textInputLayoutEventCostCurrency = null;
    target.autoCompleteTextViewEventCostCurrency = null;
    target.layoutEventCost = null;
    target.spinnerCurrencies = null;
    target.autoCompleteEventTimeZone = null;
    target.checkBoxEventCancelled = null;
    target.buttonEventLocation = null;

    ((CompoundButton) viewCheckBoxEventOptional).setOnCheckedChangeListener(null);
    viewCheckBoxEventOptional = null;
    ((CompoundButton) viewCheckBoxEventCost).setOnCheckedChangeListener(null);
    viewCheckBoxEventCost = null;
    viewButtonEventStarts.setOnClickListener(null);
    viewButtonEventStarts = null;
    viewButtonEventEnds.setOnClickListener(null);
    viewButtonEventEnds = null;
    viewButtonEventLocation.setOnClickListener(null);
    viewButtonEventLocation = null;

    // Called last, so the toolbar bindings are cleared only after this class's own fields and
    // listeners.
    super.unbind();
  }
}
