/*
 * Shows a hotel's name and a star rating, hiding each view when its value is missing. bind reads
 * Params.hotel directly and does not check params for null.
 */
package pl.syranex.grupykonferencje.layouts;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.Hotel;

public class HotelLayout extends BaseLayout<HotelLayout.Params> {
    @BindView(R.id.text_view_hotel_name)
    public TextView textViewHotelName;
    @BindView(R.id.rating_bar_hotel)
    public RatingBar ratingBarHotel;

    public HotelLayout(View view) {
        super(view);
    }

    @Override
    public void bind(Params params) {
        if (TextUtils.isEmpty(params.hotel.getName())) {
            textViewHotelName.setVisibility(View.GONE);
        }
        else {
            textViewHotelName.setText(params.hotel.getName());
            textViewHotelName.setVisibility(View.VISIBLE);
        }
        // A rating of zero or less hides the bar.
        if (params.hotel.getRating() <= 0) {
            ratingBarHotel.setVisibility(View.GONE);
        } else {
            float rating = (float) params.hotel.getRating();
            ratingBarHotel.setVisibility(View.VISIBLE);
            ratingBarHotel.setNumStars(5);
            // The bar always has five stars, and the rating is clamped to 0..5: 6.5 shows as 5 and
            // 3.5 stays 3.5.
            ratingBarHotel.setRating(rating < 0 ? 0 : rating > 5 ? 5 : rating);
        }
    }

    /**
     * Wraps the Hotel shown by one HotelLayout.
     */
    public static class Params {
        private Hotel hotel;

        public Params(Hotel hotel) {
            this.hotel = hotel;
        }
    }
}
