/*
 * Connects an EventLayout's public view fields to the views under a source view, and later
 * releases them. The constructor looks up each id and stores the result in the matching field.
 * unbind clears the stored target first and then nulls every field, so a second unbind call throws
 * instead of running twice.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.views.DescriptionView;

public class EventLayout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings have been cleared.
     */
    private EventLayout target;

    @UiThread
    public EventLayout_ViewBinding(EventLayout target, View source) {
        this.target = target;

        // The quoted field name is used in ButterKnife's error message when the id is not found or
        // the view is not of the requested class; either case throws rather than leaving the field
        // null.
        target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.image_view_event_icon, "field 'imageViewIcon'", ImageView.class);
        target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.text_view_event_category, "field 'textViewCategory'", TextView.class);
        target.textViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_event_time, "field 'textViewTime'", TextView.class);
        target.textViewManyDayAlert = Utils.findRequiredViewAsType(source, R.id.text_view_time_many_day_alert, "field 'textViewManyDayAlert'", TextView.class);
        // cardViewCost, layoutTransportInfo and the two duration layouts are looked up as plain
        // View, so they have no class check.
        target.cardViewCost = Utils.findRequiredView(source, R.id.card_view_event_cost, "field 'cardViewCost'");
        target.textViewCost = Utils.findRequiredViewAsType(source, R.id.text_view_event_cost, "field 'textViewCost'", TextView.class);
        target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_view_event_name, "field 'textViewName'", TextView.class);
        target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.text_view_event_place, "field 'textViewPlace'", TextView.class);
        target.layoutTransportInfo = Utils.findRequiredView(source, R.id.layout_transport_info, "field 'layoutTransportInfo'");
        target.textViewTransportInfo1 = Utils.findRequiredViewAsType(source, R.id.text_view_transport_info_1, "field 'textViewTransportInfo1'", TextView.class);
        target.textViewTransportInfo2 = Utils.findRequiredViewAsType(source, R.id.text_view_transport_info_2, "field 'textViewTransportInfo2'", TextView.class);
        target.layoutDurationInfo = Utils.findRequiredView(source, R.id.layout_event_duration_info, "field 'layoutDurationInfo'");
        target.layoutDurationStartsEnds = Utils.findRequiredView(source, R.id.layout_event_starts_ends, "field 'layoutDurationStartsEnds'");
        target.textViewStartsLabel = Utils.findRequiredViewAsType(source, R.id.text_view_event_starts_label, "field 'textViewStartsLabel'", TextView.class);
        target.textViewStarts = Utils.findRequiredViewAsType(source, R.id.text_view_event_starts, "field 'textViewStarts'", TextView.class);
        target.textViewEndsLabel = Utils.findRequiredViewAsType(source, R.id.text_view_event_ends_label, "field 'textViewEndsLabel'", TextView.class);
        target.textViewEnds = Utils.findRequiredViewAsType(source, R.id.text_view_event_ends, "field 'textViewEnds'", TextView.class);
        target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.text_view_event_duration, "field 'textViewDuration'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description_view_event, "field 'descriptionView'", DescriptionView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EventLayout target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later call sees the cleared
        // state.
        this.target = null;

        // Nulling the fields stops the layout from keeping references to these views after it is
        // unbound.
        target.imageViewIcon = null;
        target.textViewCategory = null;
        target.textViewTime = null;
        target.textViewManyDayAlert = null;
        target.cardViewCost = null;
        target.textViewCost = null;
        target.textViewName = null;
        target.textViewPlace = null;
        target.layoutTransportInfo = null;
        target.textViewTransportInfo1 = null;
        target.textViewTransportInfo2 = null;
        target.layoutDurationInfo = null;
        target.layoutDurationStartsEnds = null;
        target.textViewStartsLabel = null;
        target.textViewStarts = null;
        target.textViewEndsLabel = null;
        target.textViewEnds = null;
        target.textViewDuration = null;
        target.descriptionView = null;
    }
}
