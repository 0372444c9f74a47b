/*
 * Creates a new event for the current tour, or edits a stored one, and sends it to the server.
 * onCreate looks up the event by the server id extra and fills the form from it, or sets up
 * creation defaults, and only then builds the category, currency, time-zone and field-limit
 * widgets, which read that event to preselect values. Start and end are chosen with a date dialog
 * followed by a time dialog that share one tag, so each callback knows whether to fill starts or
 * ends. onTimeSet clamps the result to the tour's range and adjustDateUI shows it. onSave
 * validates the form, builds a fresh Event, posts it on an io thread, stores it on success and
 * returns its server id to the caller.
 */
package pl.syranex.grupykonferencje.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.base.BaseEditActivity;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.PostEventsRequest;
import pl.syranex.grupykonferencje.api.responses.PostEventsResponse;
import pl.syranex.grupykonferencje.api.responses.UuidPair;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.inputfilters.DecimalDigitsInputFilter;
import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Currency;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.EventType;
import pl.syranex.grupykonferencje.utils.AndroidUtils;
import pl.syranex.grupykonferencje.utils.AnimationUtils;
import pl.syranex.grupykonferencje.utils.CollectionUtils;
import pl.syranex.grupykonferencje.utils.CurrencyUtils;
import pl.syranex.grupykonferencje.utils.UuidPairUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditEventActivity extends BaseEditActivity implements
		CalendarDatePickerDialogFragment.OnDateSetListener,
		RadialTimePickerDialogFragment.OnTimeSetListener
	{

	/**
	 * Length limits serve twice: as counter maxima on the input layouts and as the bounds checked
	 * in isValid. Input itself is not cut at these lengths.
	 */
	private static final int EVENT_NAME_MAX_LENGTH = 100;
	private static final int EVENT_PLACE_MAX_LENGTH = EVENT_NAME_MAX_LENGTH;
	private static final int EVENT_DESCRIPTION_MAX_LENGTH = 10_000_000;
	/**
	 * Tags given to the picker dialogs. onDateSet passes its dialog's tag on to the time picker,
	 * so onTimeSet can tell which of starts or ends it is completing.
	 */
	private static final String TAG_EVENT_STARTS = "tag_event_starts";
	private static final String TAG_EVENT_ENDS = "tag_event_ends";

	/**
	 * Keys of the launching intent. The server id key is also used in the result intent that
	 * onSave returns on success.
	 */
	public static final String EXTRA_EVENT_CANDIDATE_DATE = "event_candidate_start";
	public static final String EXTRA_EVENT_SERVER_ID = "event_server_id";
	/**
	 * The stored event being edited, or null when creating. onSave uses it to carry over its
	 * server id and the fields that the form does not show.
	 */
	private Event event;
	/**
	 * Optional DateTime from the intent. showDatePicker uses it as the initial date when it falls
	 * after the picker's lower bound.
	 */
	private DateTime candidateDate;
	/**
	 * Both stay null until the user picks them (or editing fills them). isValid rejects a null
	 * value, and adjustDateUI clears ends whenever it lies before starts.
	 */
	private Calendar starts;
	private Calendar ends;
	/**
	 * Assigned in onSave only when the cost box is checked. The field keeps its value between save
	 * attempts.
	 */
	private Currency currency;
	/**
	 * Request code returned by MapActivity.startActivity. It is compared in onActivityResult so
	 * that only the map result is taken.
	 */
	private int requestCode;

	@BindView(R.id.spinner_event_category)
	Spinner spinnerEventCategory;

	@BindView(R.id.spinner_event_sub_category)
	Spinner spinnerEventSubCategory;

	@BindView(R.id.text_input_layout_event_name)
	TextInputLayout textInputLayoutEventName;

	@BindView(R.id.text_input_edit_text_event_name)
	TextInputEditText textInputEditTextEventName;

	@BindView(R.id.text_input_layout_event_place)
	TextInputLayout textInputLayoutEventPlace;

	@BindView(R.id.text_input_edit_text_event_place)
	TextInputEditText textInputEditTextEventPlace;

	@BindView(R.id.text_input_layout_event_description)
	TextInputLayout textInputLayoutEventDescription;

	@BindView(R.id.text_input_edit_text_event_description)
	TextInputEditText textInputEditTextEventDescription;

	@BindView(R.id.check_box_event_optional)
	CheckBox checkBoxEventOptional;

	@BindView(R.id.check_box_event_cost)
	CheckBox checkBoxEventCost;

	@BindView(R.id.button_event_starts)
	TextView buttonEventStarts;

	@BindView(R.id.button_event_ends)
	TextView buttonEventEnds;

	@BindView(R.id.text_input_layout_event_cost)
	TextInputLayout textInputLayoutEventCost;

	@BindView(R.id.text_input_edit_text_event_cost)
	TextInputEditText textInputEditTextEventCost;

	@BindView(R.id.text_input_layout_event_cost_currency)
	TextInputLayout textInputLayoutEventCostCurrency;

	@BindView(R.id.text_input_edit_text_event_cost_currency)
	AutoCompleteTextView autoCompleteTextViewEventCostCurrency;

	@BindView(R.id.layout_event_cost)
	View layoutEventCost;

	@BindView(R.id.spinner_currencies)
	Spinner spinnerCurrencies;

	@BindView(R.id.auto_complete_event_timezone)
	AutoCompleteTextView autoCompleteEventTimeZone;

	@BindView(R.id.check_box_event_cancelled)
	CheckBox checkBoxEventCancelled;

	@BindView(R.id.button_event_location)
	TextView buttonEventLocation;

	/**
	 * Chosen coordinates, or null for none. It is saved as 0,0 when null, and 0,0 read back is
	 * treated as none.
	 */
	private LatLng location;

	/**
	 * The order matters: event must be resolved before the setup calls below, because they
	 * preselect from it. setupTimeZone runs after setupActivityForEditing and replaces the
	 * time-zone text set there.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);

		if (getIntent() != null)
			{
			String eventServerId = getIntent().getStringExtra(EXTRA_EVENT_SERVER_ID);
			// Read even when editing, though only the date pickers use it.
			candidateDate = (DateTime) getIntent().getSerializableExtra(EXTRA_EVENT_CANDIDATE_DATE);
			if (!TextUtils.isEmpty(eventServerId))
				{
				event = ThisApplication.getInstance().getStorageInterface().getEventByServerId(eventServerId);
				// A server id that storage does not know leaves event null, so the screen falls
				// back to creation mode below.
				if (event != null)
					{
					setupActivityForEditing();
					}
				}
			}

		if (event == null)
			{
			setupActivityForCreating();
			}

		// A null parent id selects the top-level categories for the main spinner.
		setupCategories(null);
		setupSpinnerCurrencies();
		setupCurrency();
		setupTimeZone();
		setupMisc();
		}

	private void setupMisc()
		{
		setTextInputLayoutCounter(textInputLayoutEventName, EVENT_NAME_MAX_LENGTH);
		setTextInputLayoutCounter(textInputLayoutEventPlace, EVENT_PLACE_MAX_LENGTH);
		// setFilters replaces the whole filter array, so this decimal filter, built with 2, is the
		// only filter on the cost field.
		textInputEditTextEventCost.setFilters(new InputFilter[] {
				new DecimalDigitsInputFilter(2) });
		setTextInputLayoutCounter(textInputLayoutEventDescription, EVENT_DESCRIPTION_MAX_LENGTH);
		}

	/**
	 * Records the maximum on the layout but keeps the counter hidden. The limit takes effect only
	 * through isValid.
	 */
	private void setTextInputLayoutCounter(TextInputLayout textInputLayout, int maxLengthCount)
		{
		textInputLayout.setCounterMaxLength(maxLengthCount);
		textInputLayout.setCounterEnabled(false);
		}

	/**
	 * Fills the main spinner when parentServerId is empty, otherwise the sub-category spinner with
	 * that parent's children. The main spinner's selection listener calls this again with the
	 * chosen id, so nesting goes one level deep.
	 */
	private void setupCategories(final String parentServerId)
		{
		List<Category> categories = new LinkedList<>(ThisApplication.getInstance().getStorageInterface()
				.getCategoriesByParentCategoryServerId(parentServerId));
		Spinner spinner = !TextUtils.isEmpty(parentServerId) ? spinnerEventSubCategory : spinnerEventCategory;
		boolean hasSubCategories = false;
		// The sub spinner is hidden and its adapter cleared when the parent has no children, and
		// nothing more is built.
		if (spinner == spinnerEventSubCategory)
			{
			hasSubCategories = categories.size() > 0;
			if (!toggleSubCategorySpinner(hasSubCategories))
				return;
			}

		// Sorting relies on Category's natural ordering.
		Collections.sort(categories);

		// A one-element array, so the anonymous listener can write the matched position.
		final int[] selectedPosition = new int[] { -1 };

		// When editing, the spinner preselects the position of a category that the stored event
		// already holds.
		if (categories.size() > 0 && event != null && event.getCategories().size() > 0)
			{
			CollectionUtils.onIterator(categories.iterator(), new CollectionUtils.OnIteratorListener<Category>()
				{
					@Override public boolean onIterator(Iterator<Category> iterator, Category category, int position)
						{
						if (event.getCategories().contains(category))
							{
							selectedPosition[0] = position;
							return true;
							}
						return false;
						}
				});
			}

		// With no match, a placeholder named with the prompt string is put first and selected.
		// Selection and validation treat any category with an empty server id as no choice.
		if (selectedPosition[0] == -1)
			{
			Category category = ThisApplication.getInstance().getInstanceInterface().getCategoryInstance();
			category.setName(getString(R.string.kliknij_by_wybrac));
			categories.add(0, category);
			selectedPosition[0] = 0;
			}

		// A final copy so the adapter's anonymous class can ask the spinner for its current
		// selection.
		final Spinner _spinner = spinner;
		ArrayAdapter<Category> categoryAdapter = new ArrayAdapter<Category>(this,
				R.layout.activity_edit_event_spinner_single_item, R.id.text_view_spinner_text, categories)
			{
				// The row that is currently selected shows the active marker and bold text, and
				// the other rows have them reset, because dropdown views are recycled.
				@Override public View getDropDownView(int position, View convertView, ViewGroup parent)
					{
					View view = super.getDropDownView(position, convertView, parent);
					if (position == _spinner.getSelectedItemPosition())
						{
						view.findViewById(R.id.spinner_active).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.text_view_spinner_text)).setTypeface(Typeface.DEFAULT_BOLD);
						}
					else
						{
						view.findViewById(R.id.spinner_active).setVisibility(View.GONE);
						((TextView) view.findViewById(R.id.text_view_spinner_text)).setTypeface(Typeface.DEFAULT);
						}
					return view;
					}
			};

		categoryAdapter.setDropDownViewResource(R.layout.activity_edit_event_spinner);
		// The old listener is removed before the adapter is swapped. For the main spinner a new
		// one is attached before setSelection, so the initial selection also fills the
		// sub-category spinner.
		spinner.setOnItemSelectedListener(null);
		spinner.setAdapter(categoryAdapter);

		if (spinner == spinnerEventCategory)
			{
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
						{
						// A real category fills the sub spinner with its children. The
						// placeholder, with its empty server id, hides the sub spinner.
						String categoryServerId = ((Category) parent.getSelectedItem()).getServerId();
						if (!TextUtils.isEmpty(categoryServerId))
							{
							setupCategories(categoryServerId);
							}
						else
							{
							toggleSubCategorySpinner(false);
							}
						}

					@Override public void onNothingSelected(AdapterView<?> parent)
						{

						}
				});
			}

		spinner.setSelection(selectedPosition[0]);
		}

	/**
	 * Builds the currency spinner the same way as the category one. A stored currency string
	 * matches a row when it contains that row's String.valueOf form.
	 */
	public void setupSpinnerCurrencies()
		{

		List<Currency> currencies = new LinkedList<>(
				ThisApplication.getInstance().getStorageInterface().getCurrencies());

		final int[] selectedPosition = new int[] { -1 };

		if (currencies.size() > 0 && event != null && event.getCurrency() != null)
			{
			CollectionUtils.onIterator(currencies.iterator(), new CollectionUtils.OnIteratorListener<Currency>()
				{
					@Override public boolean onIterator(Iterator<Currency> iterator, Currency currency, int position)
						{
						if (event.getCurrency().contains(String.valueOf(currency)))
							{
							selectedPosition[0] = position;
							return true;
							}
						return false;
						}
				});
			}

		// The placeholder row carries the prompt string as its currency code. onSave compares
		// against that same string to reject it.
		if (selectedPosition[0] == -1)
			{
			Currency instance = ThisApplication.getInstance().getInstanceInterface().getCurrenciesInstance();
			instance.setCurrencyCode(getString(R.string.waluta));
			currencies.add(0, instance);
			selectedPosition[0] = 0;
			}

		ArrayAdapter<Currency> categoryAdapter = new ArrayAdapter<Currency>(this,
				R.layout.activity_edit_event_spinner_single_item, R.id.text_view_spinner_text, currencies)
			{
				@Override public View getDropDownView(int position, View convertView, ViewGroup parent)
					{
					View view = super.getDropDownView(position, convertView, parent);
					if (position == spinnerCurrencies.getSelectedItemPosition())
						{
						view.findViewById(R.id.spinner_active).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.text_view_spinner_text)).setTypeface(Typeface.DEFAULT_BOLD);
						}
					else
						{
						view.findViewById(R.id.spinner_active).setVisibility(View.GONE);
						((TextView) view.findViewById(R.id.text_view_spinner_text)).setTypeface(Typeface.DEFAULT);
						}
					return view;
					}
			};

		categoryAdapter.setDropDownViewResource(R.layout.activity_edit_event_spinner);
		spinnerCurrencies.setOnItemSelectedListener(null);
		spinnerCurrencies.setAdapter(categoryAdapter);
		spinnerCurrencies.setSelection(selectedPosition[0]);
		}

	/**
	 * Offers every Joda zone id. It preselects the zone of the event's start when editing,
	 * otherwise the zone of the tour's start, and writes that id into the field.
	 */
	private void setupTimeZone()
		{
		List<String> timeZones = new LinkedList<>(DateTimeZone.getAvailableIDs());
		int selectedPosition = 0;
		String currencyToSelect = event != null && event.getStarts() != null ? event.getStarts().getZone().getID()
				: getCurrentTour().getStarts().getZone().getID();
		for (int i = 0; i < timeZones.size(); i++)
			{
			if (timeZones.get(i).equals(currencyToSelect))
				{
				selectedPosition = i;
				break;
				}
			}
		autoCompleteEventTimeZone.setAdapter(new ArrayAdapter<>(this, R.layout.activity_edit_event_spinner,
				R.id.text_view_spinner_text, timeZones));
		// Threshold 0 and the touch listener make the whole list drop down on touch. Returning
		// false lets the normal touch handling, such as focus and cursor placement, still run.
		autoCompleteEventTimeZone.setThreshold(0);
		if (selectedPosition < autoCompleteEventTimeZone.getAdapter().getCount())
			{
			autoCompleteEventTimeZone.setListSelection(selectedPosition);
			}

		autoCompleteEventTimeZone.setOnTouchListener(new View.OnTouchListener()
			{
				@Override public boolean onTouch(View v, MotionEvent event)
					{
					autoCompleteEventTimeZone.showDropDown();
					return false;
					}
			});

		autoCompleteEventTimeZone.setText(currencyToSelect);
		}

	/**
	 * Chooses the initial cost currency in fallback order: the event's stored code, then the tour
	 * locale, then the device locale. Currency.getInstance throws for an unknown code or a locale
	 * without a currency, and each failure falls through to the next source.
	 */
	private void setupCurrency()
		{

		java.util.Currency currentlySelectedCurrency = null;
		if (event != null && !TextUtils.isEmpty(event.getCurrency()))
			{
			try
				{
				currentlySelectedCurrency = java.util.Currency.getInstance(event.getCurrency());
				}
			catch (Exception e)
				{
				e.printStackTrace();
				}
			}
		if (currentlySelectedCurrency == null)
			{
			try
				{
				currentlySelectedCurrency = java.util.Currency.getInstance(getCurrentTour().getLocale());
				}
			catch (Exception e)
				{
				e.printStackTrace();
				}
			}
		if (currentlySelectedCurrency == null)
			{
			try
				{
				currentlySelectedCurrency = java.util.Currency.getInstance(Locale.getDefault());
				}
			catch (Exception e)
				{
				e.printStackTrace();
				}
			}

		// If all three fail, null is passed on and the text field is left empty.
		CurrencyUtils.GetAllCurrenciesResult allCurrencies = CurrencyUtils
				.getAllCurrencies(currentlySelectedCurrency);
		autoCompleteTextViewEventCostCurrency.setAdapter(new ArrayAdapter<>(this,
				R.layout.activity_edit_event_spinner, R.id.text_view_spinner_text,
				new LinkedList<>(allCurrencies.currencies)));
		autoCompleteTextViewEventCostCurrency.setThreshold(0);
		// Bounds are checked because the position reported by CurrencyUtils may be negative or
		// past the list.
		if (allCurrencies.position >= 0 && allCurrencies.position < autoCompleteTextViewEventCostCurrency.getAdapter()
				.getCount())
			{
			autoCompleteTextViewEventCostCurrency.setListSelection(allCurrencies.position);
			}

		autoCompleteTextViewEventCostCurrency.setOnTouchListener(new View.OnTouchListener()
			{
				@Override public boolean onTouch(View v, MotionEvent event)
					{
					autoCompleteTextViewEventCostCurrency.showDropDown();
					return false;
					}
			});

		if (currentlySelectedCurrency != null)
			{
			autoCompleteTextViewEventCostCurrency.setText(currentlySelectedCurrency.toString());
			}

		}

	/**
	 * Returns its argument, so setupCategories can stop in the same condition that hides the
	 * spinner.
	 */
	private boolean toggleSubCategorySpinner(boolean toggle)
		{
		if (toggle)
			{
			spinnerEventSubCategory.setVisibility(View.VISIBLE);
			}
		else
			{
			// Clearing the adapter drops stale children of a previous parent. onSave reads the sub
			// spinner only while it is visible.
			spinnerEventSubCategory.setAdapter(null);
			spinnerEventSubCategory.setVisibility(View.GONE);
			}
		return toggle;
		}

	/**
	 * Assumes the stored event has both starts and ends, since each is converted to a
	 * GregorianCalendar for the pickers and adjustDateUI.
	 */
	private void setupActivityForEditing()
		{
		setTitle(getString(R.string.edycja_wydarzenia));
		setSubtitle(event.getName());
		textInputEditTextEventName.setText(event.getName() != null ? event.getName() : "");

		starts = event.getStarts().toGregorianCalendar();
		ends = event.getEnds().toGregorianCalendar();
		adjustDateUI();

		textInputEditTextEventPlace.setText(event.getPlace() != null ? event.getPlace() : "");
		checkBoxEventCost.setChecked(event.getCost() > 0);
		// Formatting uses the default locale, so 12.5 may appear as "12,50". onSave turns commas
		// back into dots before parsing.
		textInputEditTextEventCost.setText(String.format(Locale.getDefault(), "%.2f", event.getCost() > 0
				? event.getCost() : 0.0));
		autoCompleteEventTimeZone.setText(event.getCurrency());
		checkBoxEventOptional.setChecked(event.isOptional());
		checkBoxEventCancelled.setChecked(event.isCancelled());
		// The cancelled box exists only in edit mode, and onSave ignores it for new events.
		checkBoxEventCancelled.setVisibility(View.VISIBLE);
		textInputEditTextEventDescription.setText(event.getDescription() != null ? event.getDescription() : "");

		// 0,0 counts as no location, so no location is set and the button shows the prompt.
		if (event.getLatitude() != 0 || event.getLongitude() != 0)
			{
			location = new LatLng(event.getLatitude(), event.getLongitude());
			}
		adjustLocationUI();
		}

	/**
	 * For a new event the location defaults to the tour hotel's position, when there is one.
	 */
	private void setupActivityForCreating()
		{
		setTitle(getString(R.string.nowe_wydarzenie));
		checkBoxEventCancelled.setVisibility(View.GONE);
		if (getCurrentTour() != null && getCurrentTour().getHotel() != null)
			{
			Location hotelLocation = getCurrentTour().getHotel().getLocation();
			if (hotelLocation != null)
				{
				location = new LatLng(hotelLocation.getLatitude(), hotelLocation.getLongitude());
				adjustLocationUI();
				}
			}
		}

	/**
	 * Every check runs, rather than stopping at the first failure, so all bad fields are marked at
	 * once. The category problem appears as a toast because spinners have no error slot.
	 */
	boolean isValid(String name, String place, DateTimeZone dateTimeZone, Category category,
			String description)
		{
		boolean isValid = true;
		if (TextUtils.isEmpty(name))
			{
			setTextInputLayoutError(textInputLayoutEventName, getString(R.string.pole_wymagane));
			isValid = false;
			}
		if (name.length() > EVENT_NAME_MAX_LENGTH)
			{
			setTextInputLayoutError(textInputLayoutEventName, getString(R.string.przekroczono_limit_znakow));
			isValid = false;
			}
		if (TextUtils.isEmpty(place))
			{
			setTextInputLayoutError(textInputLayoutEventPlace, getString(R.string.pole_wymagane));
			isValid = false;
			}
		if (place.length() > EVENT_PLACE_MAX_LENGTH)
			{
			setTextInputLayoutError(textInputLayoutEventPlace, getString(R.string.przekroczono_limit_znakow));
			isValid = false;
			}
		if (dateTimeZone == null)
			{
			autoCompleteEventTimeZone.setError(getString(R.string.prosze_wybrac_strefe_czasowa));
			isValid = false;
			}
		if (starts == null)
			{
			buttonEventStarts.setError(getString(R.string.prosze_wybrac_termin));
			isValid = false;
			}
		if (ends == null)
			{
			buttonEventEnds.setError(getString(R.string.prosze_wybrac_termin));
			isValid = false;
			}
		if (category == null || TextUtils.isEmpty(category.getServerId()))
			{
			toast(getString(R.string.prosze_wybrac_kategorie));
			isValid = false;
			}
		// An empty description is allowed. Only its length is bounded.
		if (!TextUtils.isEmpty(description) && description.length() > EVENT_DESCRIPTION_MAX_LENGTH)
			{
			setTextInputLayoutError(textInputLayoutEventDescription, getString(R.string.przekroczono_limit_znakow));
			isValid = false;
			}
		return isValid;
		}

	/**
	 * Reads and clears errors in field order. Cost problems return before isValid runs, so only
	 * the cost error or the currency toast shows on that attempt.
	 */
	@Override public void onSave()
		{
		String name = textInputEditTextEventName.getText().toString();
		// Each save adds a watcher that clears the field's error as soon as the user types.
		textInputEditTextEventName.addTextChangedListener(new TextWatcher()
			{
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{

					}

				@Override public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					setTextInputLayoutError(textInputLayoutEventName, null);
					}

				@Override public void afterTextChanged(Editable s)
					{

					}
			});

		String place = textInputEditTextEventPlace.getText().toString();
		textInputEditTextEventPlace.addTextChangedListener(new TextWatcher()
			{
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{

					}

				@Override public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					setTextInputLayoutError(textInputLayoutEventPlace, null);
					}

				@Override public void afterTextChanged(Editable s)
					{

					}
			});

		autoCompleteEventTimeZone.setError(null);
		DateTimeZone dateTimeZone = null;
		try
			{
			// An unknown zone id makes forID throw. dateTimeZone then stays null and isValid flags
			// the time-zone field.
			dateTimeZone = DateTimeZone.forID(autoCompleteEventTimeZone.getText().toString());
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}

		buttonEventEnds.setError(null);
		buttonEventStarts.setError(null);

		Category mainCategory = ((Category) spinnerEventCategory.getSelectedItem());
		Category subCategory = null;
		// The sub category counts only while its spinner is visible, and a selected placeholder
		// with an empty server id is dropped.
		if (spinnerEventSubCategory.getVisibility() == View.VISIBLE)
			{
			subCategory = (Category) spinnerEventSubCategory.getSelectedItem();
			if (subCategory != null && TextUtils.isEmpty(subCategory.getServerId()))
				{
				subCategory = null;
				}
			}
		String description = textInputEditTextEventDescription.getText().toString();
		setTextInputLayoutError(textInputLayoutEventDescription, null);

		// Cost stays 0 unless the box is checked. A comma is accepted as the decimal mark, so
		// "12,50" becomes "12.50", which parses to 12.5. A parse failure marks the field and
		// aborts the save.
		double eventCost = 0;
		if (checkBoxEventCost.isChecked())
			{
			try
				{
				String price = textInputEditTextEventCost.getText().toString();
				eventCost = Double.parseDouble(price.replaceAll(",", "."));
				setTextInputLayoutError(textInputLayoutEventCost, null);
				}
			catch (Exception e)
				{
				setTextInputLayoutError(textInputLayoutEventCost, getString(R.string.niewlasciwy_format_ceny));
				return;
				}
			try
				{
				currency = (Currency) spinnerCurrencies.getSelectedItem();
				// No item, or the placeholder row labelled with the currency prompt, is no choice.
				if (currency == null || getString(R.string.waluta).equals(currency.getCurrencyCode()))
					{
					toast(getString(R.string.prosze_wybrac_walute));
					return;
					}
				}
			catch (Exception e)
				{
				e.printStackTrace();
				}
			}

		if (!isValid(name, place, dateTimeZone, mainCategory, description))
			{
			return;
			}

		// A fresh Event is built on every save with a new random UUID. The server's reply is
		// matched back to this object by that UUID.
		final Event event = ThisApplication.getInstance().getInstanceInterface().getEventInstance();
		event.setUuid(UUID.randomUUID().toString());
		event.setName(name);
		event.setOptional(checkBoxEventOptional.isChecked());
		event.setPlace(place);
		event.setTourServerId(getCurrentTour().getServerId());
		event.setLatitude(this.location != null ? this.location.latitude : 0);
		event.setLongitude(this.location != null ? this.location.longitude : 0);
		// A new event is never sent as cancelled, whatever the hidden box holds.
		event.setCancelled(this.event != null ? checkBoxEventCancelled.isChecked() : false);
		event.setCost(eventCost > 0 ? eventCost : 0);
		event.setCurrency(currency != null ? currency.toString() : null);
		event.setDescription(description);
		// withZoneRetainFields keeps the picked wall-clock time and reads it in the chosen zone,
		// so a 14:00 pick means 14:00 in that zone. isValid has already ensured that starts, ends
		// and the zone are non-null.
		event.setStarts(new DateTime(starts).withZoneRetainFields(dateTimeZone));
		event.setEnds(new DateTime(ends).withZoneRetainFields(dateTimeZone));

		event.getCategories().add(mainCategory);
		if (subCategory != null)
			{
			event.getCategories().add(subCategory);
			}

		// Fields the form does not edit are copied from the stored event. A new event gets the
		// tour locale, no server id and EventType.Normal.
		event.setLocale(this.event != null ? this.event.getLocale() : getCurrentTour().getLocale());
		event.setServerId(this.event != null ? this.event.getServerId() : null);
		event.setRendezvous(this.event != null ? this.event.getRendezvous() : null);
		event.setTransportInfo1(this.event != null ? this.event.getTransportInfo1() : null);
		event.setTransportInfo2(this.event != null ? this.event.getTransportInfo2() : null);
		event.setType(this.event != null ? this.event.getType() : EventType.Normal);

		// The request carries a set that holds just this one event.
		final PostEventsRequest request = ThisApplication.getInstance().getInstanceInterface().postEventsRequest();
		request.setEvents(new HashSet<Event>());
		request.getEvents().add(event);

		showProgressDialog(null);

		// The call runs on an io thread and its result is handled on the main thread.
		// bindUntilEvent(DESTROY) stops the callbacks from running after the activity is
		// destroyed.
		Observable.fromCallable(new Callable<ApiResult<PostEventsResponse>>()
			{
				@Override public ApiResult<PostEventsResponse> call() throws Exception
					{
					return ThisApplication.getInstance().getApiInterface().postEvents(request);
					}
			})
		          .subscribeOn(Schedulers.io())
		          .observeOn(AndroidSchedulers.mainThread())
		          .compose(bindUntilEvent(ActivityEvent.DESTROY))
		          .subscribe(new Action1<ApiResult<PostEventsResponse>>()
			          {
				          @Override public void call(ApiResult<PostEventsResponse> postEventsResponseApiResult)
					          {
					          if (postEventsResponseApiResult.isSuccessful())
						          {
						          // Success needs a successful response, a pair matching this
						          // event's UUID, and an empty error list for that pair. Anything
						          // else shows the generic failure message and keeps the screen
						          // open.
						          UuidPair uuidPair = UuidPairUtils.getUuidPair(
								          postEventsResponseApiResult.getPayload().getList(),
								          event.getUuid());
						          if (uuidPair != null && uuidPair.getUuid() != null && uuidPair.getErrors()
						                                                                        .isEmpty())
							          {
							          // The server id comes from the reply, the event is stamped
							          // as updated now and saved locally, and the id is returned
							          // to the caller before finishing.
							          event.setServerId(uuidPair.getServerId());
							          event.setUpdated(DateTime.now());
							          ThisApplication.getInstance().getStorageInterface()
							                  .saveEvents(CollectionUtils.toHashSet(event));
							          dismissProgressDialog(getString(EditEventActivity.this.event == null
							                  ? R.string.wydarzenie_zostalo_dodane
							                  : R.string.wydarzenie_zostalo_zmienione));
							          Intent intent = new Intent();
							          intent.putExtra(EXTRA_EVENT_SERVER_ID, event.getServerId());
							          setResult(RESULT_OK, intent);
							          finish();
							          }
						          else
							          {
							          dismissProgressDialog(getString(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
							          }
						          }
					          else
						          {
						          dismissProgressDialog(getString(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
						          }
					          }
			          }, new Action1<Throwable>()
			          {
				          // A thrown exception, such as a network failure, shows the same failure
				          // message as a rejected response.
				          @Override public void call(Throwable throwable)
					          {
					          dismissProgressDialog(getString(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
					          }
			          });

		}

	/**
	 * A null or empty message clears the text and disables the error slot, which also removes the
	 * space it takes.
	 */
	private void setTextInputLayoutError(TextInputLayout textInputLayout, String errorText)
		{
		textInputLayout.setError(!TextUtils.isEmpty(errorText) ? errorText : "");
		textInputLayout.setErrorEnabled(!TextUtils.isEmpty(errorText));
		}

	/**
	 * Cost implies optional: unchecking optional unchecks cost, and checking cost checks optional.
	 * The two handlers do not loop, because this one acts only on unchecking.
	 */
	@OnCheckedChanged(R.id.check_box_event_optional)
	protected void onEventOptionalCheckChanged(boolean checked)
		{
		if (!checked)
			{
			checkBoxEventCost.setChecked(false);
			}
		}

	@OnCheckedChanged(R.id.check_box_event_cost)
	protected void onEventCostCheckChanged(boolean checked)
		{
		if (checked)
			{
			checkBoxEventOptional.setChecked(true);
			AnimationUtils.expand(layoutEventCost);
			}
		else
			{
			AnimationUtils.collapse(layoutEventCost);
			}
		}

	/**
	 * The start picker's range begins at the later of now and the tour start. The end picker's
	 * range begins at the chosen start when there is one.
	 */
	@OnClick(R.id.button_event_starts)
	protected void onEventStartsClick()
		{
		buttonEventStarts.setError(null);
		showDatePicker(TAG_EVENT_STARTS, null, starts);
		}

	@OnClick(R.id.button_event_ends)
	protected void onEventEndsClick()
		{
		buttonEventEnds.setError(null);
		showDatePicker(TAG_EVENT_ENDS, starts, ends);
		}

	/**
	 * The tour's bounds as Calendars, used for the picker range and for clamping in onTimeSet.
	 */
	private Calendar getAbsoluteStartDate()
		{
		return getCurrentTour().getStarts().toCalendar(Locale.getDefault());
		}

	private Calendar getAbsoluteEndDate()
		{
		return getCurrentTour().getEnds().toCalendar(Locale.getDefault());
		}

	/**
	 * The lower bound is preselectedDate if given, otherwise the later of now and the tour start.
	 * The upper bound is the tour end.
	 */
	private void showDatePicker(String tag, Calendar preselectedDate, Calendar selectedDate)
		{
		Calendar startDate = Calendar.getInstance();
		Calendar absoluteStartDate = getAbsoluteStartDate();
		startDate = startDate.after(absoluteStartDate) ? startDate : absoluteStartDate;

		if (preselectedDate == null)
			{
			preselectedDate = startDate;
			}

		CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
				.setOnDateSetListener(this)
				.setFirstDayOfWeek(Calendar.MONDAY)
				.setDateRange(
						new MonthAdapter.CalendarDay(preselectedDate),
						new MonthAdapter.CalendarDay(getAbsoluteEndDate()));
		// These lines run after setDateRange, so they change only the initially highlighted day.
		// The candidate date is used when it is later than the lower bound, and an existing
		// selection takes precedence over both.
		if (candidateDate != null && candidateDate.toGregorianCalendar().after(preselectedDate))
			{
			preselectedDate = candidateDate.toGregorianCalendar();
			}
		if (selectedDate != null)
			{
			preselectedDate = selectedDate;
			}

		cdp.setPreselectedDate(preselectedDate.get(Calendar.YEAR),
				preselectedDate.get(Calendar.MONTH),
				preselectedDate.get(Calendar.DAY_OF_MONTH));
		cdp.show(getSupportFragmentManager(), tag);
		}

	/**
	 * Takes the current time and replaces its date, so hour, minute and seconds come from now
	 * unless they are set below. The time picker is then opened with that hour and minute.
	 */
	@Override public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear,
			int dayOfMonth)
		{
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(Calendar.YEAR, year);
		selectedDate.set(Calendar.MONTH, monthOfYear);
		selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		if (dialog.getTag().equals(TAG_EVENT_STARTS))
			{
			starts = selectedDate;
			// When editing, a new start date keeps the stored event's start time.
			if (event != null)
				{
				selectedDate.set(Calendar.HOUR_OF_DAY, event.getStarts().getHourOfDay());
				selectedDate.set(Calendar.MINUTE, event.getStarts().getMinuteOfHour());
				}
			}
		else if (dialog.getTag().equals(TAG_EVENT_ENDS))
			{
			ends = selectedDate;
			if (event != null)
				{
				// When editing, the stored end time is kept unless the stored end lies before the
				// new start. In that case the end defaults to one hour after the start's hour.
				boolean rewriteStartsTime = event.getEnds().toGregorianCalendar().before(starts);
				selectedDate.set(Calendar.HOUR_OF_DAY,
						rewriteStartsTime ? starts.get(Calendar.HOUR_OF_DAY) + 1 : event.getEnds().getHourOfDay());
				selectedDate.set(Calendar.MINUTE,
						rewriteStartsTime ? starts.get(Calendar.MINUTE) : event.getEnds().getMinuteOfHour());
				}
			else
				{
				// For a new event the end defaults to one hour after the start, for example 9:30
				// gives 10:30. Calendar is lenient, so a start at 23:xx gives hour 24, which rolls
				// over to 0:xx on the next day.
				selectedDate.set(Calendar.HOUR_OF_DAY,
						starts != null ? starts.get(Calendar.HOUR_OF_DAY) + 1 : Calendar.getInstance()
								.get(Calendar.HOUR_OF_DAY));
				selectedDate.set(Calendar.MINUTE,
						(starts != null ? starts : Calendar.getInstance()).get(Calendar.MINUTE));

				}
			}
		else
			{
			return;
			}

		// The time picker reuses the date dialog's tag and opens at the hour and minute prepared
		// above, in 24-hour format.
		RadialTimePickerDialogFragment rtp = new RadialTimePickerDialogFragment()
				.setOnTimeSetListener(this)
				.setStartTime(selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE))
				.setForced24hFormat();

		rtp.show(getSupportFragmentManager(), dialog.getTag());
		}

	/**
	 * Completes the Calendar that onDateSet assigned under the same tag, then applies the range
	 * rules before storing it back.
	 */
	@Override public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute)
		{
		Calendar selectedDate = Calendar.getInstance();
		Calendar absoluteStartDate = getAbsoluteStartDate();
		Calendar absoluteEndDate = getAbsoluteEndDate();

		Calendar result;
		if (dialog.getTag().equals(TAG_EVENT_STARTS))
			{
			result = starts;
			}
		else if (dialog.getTag().equals(TAG_EVENT_ENDS))
			{
			result = ends;
			}
		else
			{
			return;
			}

		// The hour and minute are set on the existing starts or ends object itself.
		result.set(Calendar.HOUR_OF_DAY, hourOfDay);
		result.set(Calendar.MINUTE, minute);

		if (result == ends)
			{
			// An end earlier than the start is replaced by a copy of the start.
			if (starts != null && ends.before(starts))
				{
				// The clone keeps ends from sharing one object with starts.
				result = (Calendar) starts.clone();
				}
			}

		// clamp between now / tour start and tour end
		result = result.before(selectedDate) ? selectedDate : result;
		result = result.before(absoluteStartDate) ? absoluteStartDate : result;
		// For example, if the tour ends at 18:00 on its last day and 20:00 is picked, ends becomes
		// the tour-end Calendar. Any replacement made here stores a different object in the field.
		result = result.after(absoluteEndDate) ? absoluteEndDate : result;

		if (dialog.getTag().equals(TAG_EVENT_STARTS))
			{
			starts = result;
			}
		else if (dialog.getTag().equals(TAG_EVENT_ENDS))
			{
			ends = result;
			}
		else
			{
			return;
			}

		adjustDateUI();
		}

	/**
	 * Refreshes both buttons from the fields. An end before the start is dropped here, so the user
	 * must pick it again.
	 */
	private void adjustDateUI()
		{
		if (starts != null)
			{
			ends = ends != null && ends.before(starts) ? null : ends;

			// The text is formatted in the Calendar's own zone with the pattern hour without
			// padding, minutes, day, short month and year, or shows the prompt when the value is
			// unset.
			DateTime startsDateTime = new DateTime(starts);
			DateTimeFormatter formatter = DateTimeFormat.forPattern("H:mm, d MMM yyyy")
			                                            .withZone(startsDateTime.getZone());
			buttonEventStarts.setText(formatter.print(startsDateTime));
			}
		else
			{
			buttonEventStarts.setText(R.string.wybierz);
			}

		if (ends != null)
			{
			DateTime endsDateTime = new DateTime(ends);
			DateTimeFormatter formatter = DateTimeFormat.forPattern("H:mm, d MMM yyyy")
			                                            .withZone(endsDateTime.getZone());
			buttonEventEnds.setText(formatter.print(endsDateTime));
			}
		else
			{
			buttonEventEnds.setText(R.string.wybierz);
			}
		}

	/**
	 * The map screen receives the place text as its title and any coordinates already chosen. The
	 * returned request code is kept for matching the result.
	 */
	@OnClick(R.id.button_event_location)
	protected void onEventLocationClick()
		{
		Bundle extras = new Bundle();
		String place = textInputEditTextEventPlace.getText().toString();
		if (!TextUtils.isEmpty(place))
			{
			extras.putString("title", place);
			}
		if (location != null)
			{
			extras.putDouble("latitude", location.latitude);
			extras.putDouble("longitude", location.longitude);
			}
		requestCode = MapActivity.startActivity(this, extras, true);
		}

	/**
	 * Only the result matching the stored request code with RESULT_OK is taken. A returned 0,0
	 * leaves the previous location in place, and the button is refreshed either way.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		if (requestCode == this.requestCode && resultCode == RESULT_OK)
			{
			LatLng localLocation = new LatLng(data.getDoubleExtra("latitude", 0),
					data.getDoubleExtra("longitude", 0));
			if (localLocation.longitude != 0 || localLocation.latitude != 0)
				{
				location = localLocation;
				}
			adjustLocationUI();
			}
		super.onActivityResult(requestCode, resultCode, data);
		}

	/**
	 * Shows the prompt when no location is set, otherwise the coordinates formatted in degrees by
	 * AndroidUtils.
	 */
	private void adjustLocationUI()
		{
		if (location == null)
			{
			buttonEventLocation.setText(R.string.wybierz);
			}
		else
			{
			String locationString = AndroidUtils.getFormattedLocationInDegree(location.latitude, location.longitude);
			buttonEventLocation.setText(locationString);
			}
		}

	/**
	 * Layout that the base activity inflates, and in which the bound views above are looked up.
	 */
	@Override public int getContentViewResId()
		{
		return R.layout.activity_edit_event;
		}
	}
