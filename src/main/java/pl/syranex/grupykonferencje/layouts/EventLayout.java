/*
 * Fills one event row from an Event. It sets the icon and category line, the time text, the
 * multi-day alert, cost, name, place, transport lines, a start/end block with a duration, and the
 * description. bind reads everything from Params.event and writes it into the bound views.
 * enableDescription has to be set before bind, because bind uses it to decide both whether the row
 * gets a click listener and whether a countdown can replace the clock time. onClick only toggles
 * the description while that flag is on. prettyDuration is a static helper that turns a minute
 * count into plural day, hour and minute text for the duration line.
 */
package pl.syranex.grupykonferencje.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.EventType;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.utils.CurrencyUtils;
import pl.syranex.grupykonferencje.views.DescriptionView;

public class EventLayout extends BaseLayout<EventLayout.Params> implements View.OnClickListener {
    /**
     * These public fields are assigned by EventLayout_ViewBinding from the row's view by resource
     * id; bind assumes all of them are non-null.
     */
    @BindView(R.id.image_view_event_icon)
    public ImageView imageViewIcon;
    @BindView(R.id.text_view_event_category)
    public TextView textViewCategory;
    @BindView(R.id.text_view_event_time)
    public TextView textViewTime;
    @BindView(R.id.text_view_time_many_day_alert)
    public TextView textViewManyDayAlert;
    @BindView(R.id.card_view_event_cost)
    public View cardViewCost;
    @BindView(R.id.text_view_event_cost)
    public TextView textViewCost;
    @BindView(R.id.text_view_event_name)
    public TextView textViewName;
    @BindView(R.id.text_view_event_place)
    public TextView textViewPlace;

    @BindView(R.id.layout_transport_info)
    public View layoutTransportInfo;
    @BindView(R.id.text_view_transport_info_1)
    public TextView textViewTransportInfo1;
    @BindView(R.id.text_view_transport_info_2)
    public TextView textViewTransportInfo2;

    @BindView(R.id.layout_event_duration_info)
    public View layoutDurationInfo;
    @BindView(R.id.layout_event_starts_ends)
    public View layoutDurationStartsEnds;
    @BindView(R.id.text_view_event_starts_label)
    public TextView textViewStartsLabel;
    @BindView(R.id.text_view_event_starts)
    public TextView textViewStarts;
    @BindView(R.id.text_view_event_ends_label)
    public TextView textViewEndsLabel;
    @BindView(R.id.text_view_event_ends)
    public TextView textViewEnds;
    @BindView(R.id.text_view_event_duration)
    public TextView textViewDuration;

    @BindView(R.id.description_view_event)
    public DescriptionView descriptionView;

    /**
     * Defaults to false; it is read by bind, for the click listener and the countdown, and by
     * onClick.
     */
    private boolean enableDescription;

    /**
     * The listener part only takes effect at the next bind, since bind attaches the click
     * listener; onClick reads the current value on every click.
     */
    public void setEnableDescription (boolean will) {
        enableDescription = will;
    }

    public EventLayout(View v) {
        super(v);
    }

    /**
     * Categories whose parent server id is empty are put at the front and all others at the end.
     * For example, child A, root R, child B gives [R, A, B]; two roots R1 then R2 give [R2, R1],
     * because each one is inserted at index 0.
     */
    private void buildCategoryTree (@NonNull List<Category> categoriesTree, @NonNull Category category) {
        if (TextUtils.isEmpty(category.getParentCategoryServerId())) {
            categoriesTree.add(0, category);
        } else {
            categoriesTree.add(category);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Params params) {
        // Returns with the views still showing whatever the previous bind left in them.
        if (params == null || params.event == null) {
            return;
        }

        // The row becomes clickable only when descriptions are enabled and this event has
        // description text; otherwise the description view is hidden.
        if (enableDescription && !TextUtils.isEmpty(params.event.getDescription())) {
            getView().setOnClickListener(this);
        }
        else {
            descriptionView.setVisibility(View.GONE);
        }
        // A cancelled event replaces both the icon and the category text, so the category branch
        // below does not run for it.
        if (params.event.isCancelled()) {
            imageViewIcon.setImageResource(R.drawable.anulowane_64_360);
            textViewCategory.setText(R.string.anulowane);
            textViewCategory.setVisibility(View.VISIBLE);
        }
        else {
            // Without a rendezvous, the categories are scanned in list order and the first server
            // id equal to one of the five fixed ids sets the icon; break stops at that first
            // match. If none matches, the icon is not set here.
            if (params.event.getRendezvous() == null) {
                for (Category category: params.event.getCategories()) {
                    String serverId = category.getServerId();
                    if (serverId.equals("582193adb7ce1912b88d4d9b")) {
                        imageViewIcon.setImageResource(R.drawable.ic_animacje_gry_zabawy64);
                        break;
                    }
                    else if (serverId.equals("5821936cb7ce1912b88d4d8f")) {
                        imageViewIcon.setImageResource(R.drawable.ic_spotkanie_grupowe_64);
                        break;
                    }
                    else if (serverId.equals("582193ceb7ce1912b88d4da2")) {
                        imageViewIcon.setImageResource(R.drawable.ic_wieczorem_64);
                        break;
                    }
                    else if (serverId.equals("58219327b7ce1912b88d4d81")) {
                        imageViewIcon.setImageResource(R.drawable.ic_wycieczka_lokalna);
                        break;
                    }
                    else if (serverId.equals("58c7c3b30640ea293c262e6e")) {
                        imageViewIcon.setImageResource(R.drawable.ic_plain_64);
                        break;
                    }
                }
            }
            else {
                // Any event with a rendezvous gets the plain icon, whatever its categories are.
                imageViewIcon.setImageResource(R.drawable.ic_plain_64);
            }

            if (params.event.getCategories().size() == 0) {
                textViewCategory.setVisibility(View.GONE);
            }
            else {
                List<Category> categoriesTree = new LinkedList<>();
                for (Category category: params.event.getCategories()) {
                    buildCategoryTree(categoriesTree, category);
                }
                // TextUtils.join writes each Category through toString, separated by ", ", in the
                // order buildCategoryTree produced.
                textViewCategory.setText(TextUtils.join(", ", categoriesTree));
                textViewCategory.setVisibility(View.VISIBLE);
            }
        }

        // Only the day-of-year of start and end are compared; when they differ, the many-day alert
        // is shown and the end time below gets a weekday and day.
        boolean isSameDay = params.event.getStarts().getDayOfYear() == params.event.getEnds().getDayOfYear();

        textViewManyDayAlert.setVisibility(isSameDay ? View.GONE : View.VISIBLE);

		if (params.event.getRendezvous() != null) {
			// With a rendezvous, the time line shows the rendezvous clock time in its own zone,
			// such as "9:05", always in black.
			DateTimeFormatter formatter = DateTimeFormat.forPattern("H:mm").withZone(params.event.getRendezvous().getZone());
			this.textViewTime.setTextColor(this.textViewTime.getResources().getColor(R.color.bpblack));
			this.textViewTime.setText(formatter.print(params.event.getRendezvous()));
		} else {

            // Whole minutes from now until the start, negative once the start has passed.
            Minutes minutes = Minutes.minutesBetween(DateTime.now(), params.event.getStarts());
            Minutes sixtyMinutes = Minutes.minutes(60);
            // A countdown replaces the clock only when descriptions are off and the start is 1 to
            // 59 minutes away. For 42 it shows "za 42 " plus the minut string, for 3 it uses
            // minuty, and for exactly 1 the za_minute string; the text is coloured primary.
            if (!enableDescription && minutes.isLessThan(sixtyMinutes) && minutes.isGreaterThan(Minutes.minutes(0))) {
                if (minutes.getMinutes() >= 5)
                    this.textViewTime.setText("za " + String.valueOf(minutes.getMinutes()) + " " + ThisApplication.getInstance().getResources().getString(R.string.minut));
                if (minutes.getMinutes() < 5 && minutes.getMinutes() > 1)
                    this.textViewTime.setText("za " + String.valueOf(minutes.getMinutes()) + " " + ThisApplication.getInstance().getResources().getString(R.string.minuty));
                if (minutes.getMinutes() <= 1)
                    this.textViewTime.setText(ThisApplication.getInstance().getResources().getString(R.string.za_minute));
                this.textViewTime.setTextColor(this.textViewTime.getResources().getColor(R.color.primary));
            } else {
                // Otherwise it shows "start - end". A multi-day event wraps the end in parentheses
                // with the weekday and day, such as "9:00 - (Tue 14 - 18:30)"; the weekday name
                // follows the formatter's default locale.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("H:mm").withZone(params.event.getStarts().getZone());
                DateTimeFormatter formatterEnds = DateTimeFormat.forPattern("H:mm").withZone(params.event.getEnds().getZone());
                DateTimeFormatter formatterDayEnds = DateTimeFormat.forPattern("EEE dd - H:mm").withZone(params.event.getEnds().getZone());
                this.textViewTime.setTextColor(this.textViewTime.getResources().getColor(R.color.bpblack));
                this.textViewTime.setText(
                        String.format(
                                Locale.getDefault(),
                                "%s - %s",
                                formatter.print(params.event.getStarts()),
                                isSameDay ? formatterEnds.print(params.event.getEnds()) : "(" + formatterDayEnds.print(params.event.getEnds()) + ")")
                );
            }
        }

        // A zero or negative cost hides the cost card entirely.
        if (params.event.getCost() <= 0) {
            cardViewCost.setVisibility(View.GONE);
        }
        else {
            textViewCost.setText(CurrencyUtils.formatCurrency(params.event.getCost(), params.event.getCurrency()));
            cardViewCost.setVisibility(View.VISIBLE);
        }

        textViewName.setText(params.event.getName());
        textViewPlace.setText(params.event.getPlace());

        // The transport block is hidden only when both lines are empty; otherwise each line is
        // shown or hidden on its own.
        if (TextUtils.isEmpty(params.event.getTransportInfo1()) && TextUtils.isEmpty(params.event.getTransportInfo2())) {
            layoutTransportInfo.setVisibility(View.GONE);
        }
        else {
            if (TextUtils.isEmpty(params.event.getTransportInfo1())) {
                textViewTransportInfo1.setVisibility(View.GONE);
            }
            else {
                textViewTransportInfo1.setText(params.event.getTransportInfo1());
                textViewTransportInfo1.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(params.event.getTransportInfo2())) {
                textViewTransportInfo2.setVisibility(View.GONE);
            }
            else {
                textViewTransportInfo2.setText(params.event.getTransportInfo2());
                textViewTransportInfo2.setVisibility(View.VISIBLE);
            }

            layoutTransportInfo.setVisibility(View.VISIBLE);
        }

        // The duration block is hidden only when both start and end are null.
        if (params.event.getStarts() == null && params.event.getEnds() == null) {
            layoutDurationInfo.setVisibility(View.GONE);
        }
        else {
            // The labelled start/end row appears only for events with a rendezvous.
            // EventType.Initial switches the labels to the odjazd/przyjazd strings.
            if (params.event.getRendezvous() == null) {
                layoutDurationStartsEnds.setVisibility(View.GONE);
            }
            else {
                textViewStartsLabel.setText(params.event.getType() == EventType.Initial ? R.string.odjazd : R.string.rozpocz_cie);
				DateTimeFormatter formatter = DateTimeFormat.forPattern("H:mm").withZone(params.event.getStarts().getZone());
				textViewStarts.setText(formatter.print(params.event.getStarts()));
				textViewEndsLabel.setText(params.event.getType() == EventType.Initial ? R.string.przyjazd : R.string.zako_czenie);
				DateTimeFormatter formatterEnds = DateTimeFormat.forPattern("H:mm").withZone(params.event.getEnds().getZone());
				textViewEnds.setText(formatterEnds.print(params.event.getEnds()));
				layoutDurationStartsEnds.setVisibility(View.VISIBLE);
            }

            // The duration is the whole minutes from start to end, formatted by prettyDuration.
            textViewDuration.setText(prettyDuration(textViewDuration.getContext(), Minutes.minutesBetween(params.event.getStarts(), params.event.getEnds()).getMinutes()));
            layoutDurationInfo.setVisibility(View.VISIBLE);
        }

        // The description text is set even when the description view was hidden above.
        descriptionView.setDescription(params.event.getDescription());
    }

    /**
     * Builds text from up to three plural parts, skipping zero parts and putting single spaces
     * between them. For 1505: 1505/60 = 25 hours, so days = 1 and hours = 1, and 1505 % 60 = 5
     * minutes, giving the day, hour and minute plurals for 1, 1 and 5. For 1440 only the day part
     * appears. Zero or less gives the zero-minute plural.
     */
    public static String prettyDuration(Context context, int duration) {
        if (duration <= 0)
            return context.getResources().getQuantityString(R.plurals.minutes, 0, 0);

        int days = (duration / 60) / 24;
        int hours = (duration / 60) % 24;
        int minutes = duration % 60;

        StringBuilder str = new StringBuilder();
        if (days > 0) {
            str.append(context.getResources().getQuantityString(R.plurals.days, days, days));
        }
        if (hours > 0) {
            if (str.length() > 0)
                str.append(" ");
            str.append(context.getResources().getQuantityString(R.plurals.hours, hours, hours));
        }
        if (minutes > 0) {
            if (str.length() > 0)
                str.append(" ");
            str.append(context.getResources().getQuantityString(R.plurals.minutes, minutes, minutes));
        }

        return str.toString();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless descriptions are enabled at click time.
        if (!enableDescription)
            return;
        descriptionView.toggle(null);
    }

    /**
     * Carries the tour and event for one row; bind reads event directly, because a nested class's
     * private fields are visible to its outer class.
     */
    public static class Params {
        private Tour tour;
        private Event event;

        public Params(Tour tour, Event event) {
            this.tour = tour;
            this.event = event;
        }
    }
}
