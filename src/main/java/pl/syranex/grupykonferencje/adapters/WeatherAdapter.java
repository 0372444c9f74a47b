/*
 * Shows a weather forecast as one row per calendar day. createInstance sorts the entries and
 * groups them by day in Segregation, whose list of days backs the base adapter and is read by
 * position in onBindViewHolder. Each row shows the middle entry of its day: a day name, an icon
 * and a whole-degree temperature, dimmed once the day's last entry has passed. Tapping a row opens
 * a dialog listing that day's entries by hour.
 */
package pl.syranex.grupykonferencje.adapters;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.DurationFieldType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.adapters.base.RecyclerViewAdapter;
import pl.syranex.grupykonferencje.models.Weather;
import pl.syranex.grupykonferencje.utils.ViewUtils;

public class WeatherAdapter extends RecyclerViewAdapter<RecyclerView.ViewHolder> {

	/**
	 * Both formatters print in the default zone read when the class loads: "d MMM" gives a day and
	 * short month name, "HH:mm" a 24-hour time such as 14:05.
	 */
	private static final DateTimeFormatter DTF_DATE = DateTimeFormat.forPattern("d MMM").withZone(DateTimeZone.getDefault());
	private static final DateTimeFormatter DTF_TIME = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.getDefault());

	private Segregation segregation;

	/**
	 * The base class and this adapter get the same days list object, so both see the same rows.
	 */
	private WeatherAdapter(Segregation segregation) {
		super(segregation.getDays());
		this.segregation = segregation;
	}

	public static WeatherAdapter createInstance(HashSet<Weather> weathers) {
		return new WeatherAdapter(new Segregation(weathers));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_item, parent, false);
		return new ItemHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// days holds Objects, but Segregation only adds List<Weather> elements, so this cast
		// holds.
		@SuppressWarnings("unchecked")
		List<Weather> data = (List<Weather>) segregation.getDays().get(position);
		((ItemHolder) holder).bind(data);
	}

	public Segregation getSegregation() {
		return segregation;
	}

	class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.text_view_weather_day)
		TextView textViewDay;
		@BindView(R.id.image_view_weather_icon)
		ImageView imageViewIcon;
		@BindView(R.id.text_view_weather_degrees)
		TextView textViewDegrees;

		/**
		 * Set only by a bind that finds data; stays null until then and is what a click lists.
		 */
		List<Weather> weatherData;

		ItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
		}

		void bind(List<Weather> data) {
			// Null or empty data leaves the views with whatever an earlier bind put there.
			Weather middleWeatherData = getMiddleWeatherData(data);
			if (middleWeatherData == null) {
				return;
			}
			this.weatherData = data;
			textViewDay.setText(getNameForDate(middleWeatherData.getDate()));
			imageViewIcon.setImageResource(middleWeatherData.getDrawableIcon());
			// The int cast drops the fraction toward zero: 12.9 shows as 12 and -0.5 as 0.
			textViewDegrees.setText(textViewDegrees.getResources().getString(R.string.x_stopni, (int) middleWeatherData.getTemp()));

			// Days whose last forecast entry is already in the past are dimmed
			float alpha = data.get(data.size() - 1).getDate().isBefore(DateTime.now()) ? 0.33f : 1f;
			// Entries from 09:00 to 21:00 with the clock at 22:00 give 0.33; at 20:00 the row
			// stays at 1.
			ViewUtils.setAlpha(alpha, textViewDay, imageViewIcon, textViewDegrees);
		}

		@Override
		public void onClick(View v) {
			if (weatherData == null || weatherData.size() == 0) {
				return;
			}
			// The dialog title is named from the day's first entry; each list row reuses
			// convertView and inflates the popup layout only when there is none to reuse.
			ArrayAdapter<Weather> adapter = new ArrayAdapter<Weather>(v.getContext(), R.layout.weather_item_popup, weatherData) {
				@NonNull
				@Override
				public View getView(int position, View convertView, @NonNull ViewGroup parent) {
					if (convertView == null) {
						convertView = LayoutInflater.from(getContext()).inflate(R.layout.weather_item_popup, parent, false);
					}
					Weather weather = getItem(position);
					if (weather == null) {
						return convertView;
					}

					TextView textViewHour = convertView.findViewById(R.id.text_view_weather_hour);
					TextView textViewDegrees = convertView.findViewById(R.id.text_view_weather_degrees);
					ImageView imageViewIcon = convertView.findViewById(R.id.image_view_weather_icon);

					textViewHour.setText(DTF_TIME.print(weather.getDate()));
					textViewDegrees.setText(convertView.getResources().getString(R.string.x_stopni, (int) weather.getTemp()));
					imageViewIcon.setImageResource(weather.getDrawableIcon());

					return convertView;
				}
			};

			(new AlertDialog.Builder(v.getContext()))
					.setTitle(getNameForDate(this.weatherData.get(0).getDate()))
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						// Picking an hour does nothing but close the dialog.
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		}

		/**
		 * Besides the name, this sets the row colours: today's colour when the date is today, the
		 * plain text colours otherwise. It also runs for the dialog title, where the first entry
		 * shares the row's day and so sets the same colours.
		 */
		private String getNameForDate(DateTime dateTime) {
			DateTime now = DateTime.now();
			if (dateTime.year().get() == now.year().get() && dateTime.dayOfYear().get() == now.dayOfYear().get()) {
				imageViewIcon.setColorFilter(imageViewIcon.getResources().getColor(R.color.primary_light));
				textViewDay.setTextColor(textViewDay.getResources().getColor(R.color.primary_light));
				textViewDegrees.setTextColor(textViewDegrees.getResources().getColor(R.color.primary_light));
				return textViewDay.getResources().getString(R.string.dzis);
			}
			// Other days get the plain colours back, also on a holder that showed today before.
			imageViewIcon.clearColorFilter();
			textViewDay.setTextColor(textViewDay.getResources().getColor(R.color.primary_text));
			textViewDegrees.setTextColor(textViewDegrees.getResources().getColor(R.color.primary_text));
			// Adding one day through Joda carries across the year end, so 31 December gives 1
			// January of the next year with day-of-year 1.
			DateTime tomorrow = now.withFieldAdded(DurationFieldType.days(), 1);
			if (dateTime.year().get() == tomorrow.year().get() && dateTime.dayOfYear().get() == tomorrow.dayOfYear().get()) {
				return textViewDay.getResources().getString(R.string.jutro);
			}
			return DTF_DATE.print(dateTime);
		}

		private Weather getMiddleWeatherData(List<Weather> weatherData) {
			if (weatherData == null || weatherData.size() == 0) {
				return null;
			}

			// Size 4 gives index 2, the third entry; size 5 gives index 2, the centre; size 1
			// gives index 0.
			int middle = weatherData.size() / 2;
			if (middle < 0) {
				return weatherData.get(0);
			}
			if (middle >= weatherData.size()) {
				return weatherData.get(weatherData.size() - 1);
			}
			return weatherData.get(middle);
		}
	}

	/**
	 * Groups sorted weather entries into per-day lists.
	 */
	public static class Segregation {

		/**
		 * Each element is a List<Weather> for one calendar day, in the order the sort left them.
		 */
		private List<Object> days;

		public Segregation(HashSet<Weather> weathers) {
			List<Weather> weatherList = new LinkedList<>(weathers);
			// Grouping below only joins neighbours, so one day's entries share a list only if
			// Weather's ordering puts them next to each other.
			Collections.sort(weatherList);
			Iterator<Weather> iterator = weatherList.iterator();

			days = new LinkedList<>();
			// Empty input leaves an empty, non-null days list and so an adapter with no rows.
			if (weatherList.size() == 0) {
				return;
			}

			Weather weather;
			List<Weather> day = null;
			// day is still null on the first pass, so the first entry always opens a new list
			// whatever this seed is.
			DateTime prevWeatherDate = weatherList.get(0).getDate();

			while (iterator.hasNext()) {
				weather = iterator.next();
				// 10:00 and 13:00 on one day join the same list; 23:00 then 02:00 the next day
				// starts a new one, as does the same day-of-year in another year.
				if (day != null && prevWeatherDate.year().get() == weather.getDate().year().get() && prevWeatherDate.dayOfYear().get() == weather.getDate().dayOfYear().get()) {
					day.add(weather);
				} else {
					day = new LinkedList<>();
					days.add(day);
					day.add(weather);
				}
				prevWeatherDate = weather.getDate();
			}
		}

		/**
		 * Returns the live list shared with the base adapter, not a copy.
		 */
		public List<Object> getDays() {
			return days;
		}
	}

}
