/*
 * Connects a HotelLayout's name text view and rating bar to the views under a source view by
 * resource id, and nulls them on unbind. A missing id or a wrong view class throws during
 * construction. A second unbind throws.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class HotelLayout_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private HotelLayout target;

    @UiThread
    public HotelLayout_ViewBinding(HotelLayout target, View source) {
        this.target = target;

        target.textViewHotelName = Utils.findRequiredViewAsType(source, R.id.text_view_hotel_name, "field 'textViewHotelName'", TextView.class);
        target.ratingBarHotel = Utils.findRequiredViewAsType(source, R.id.rating_bar_hotel, "field 'ratingBarHotel'", RatingBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HotelLayout target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the layout no longer holds these views.
        target.textViewHotelName = null;
        target.ratingBarHotel = null;
    }
}
