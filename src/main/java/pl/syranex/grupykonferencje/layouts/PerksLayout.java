/*
 * Shows the room and food perks of a hotel, each in its own section, and hides the whole layout
 * when the hotel has neither.
 */
package pl.syranex.grupykonferencje.layouts;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.views.DescriptionView;

public class PerksLayout extends BaseLayout<PerksLayout.Params> {

    //
    // data
    //

    public static class Params{
        private Hotel hotel;

        public Params(Hotel info) {
            this.hotel = info;
        }
    }

    //
    // views
    //

    @BindView(R.id.container_food_perks)
    View vFood;

    @BindView(R.id.container_room_perks)
    View vRoom;

    @BindView(R.id.text_view_room_perks)
    DescriptionView textViewRoom;

    @BindView(R.id.text_view_food_perks)
    DescriptionView textViewFood;

    public PerksLayout(View view) {
        super(view);
    }

    @Override
    public void bind(Params param) {
        // Becomes true when at least one section has text. For example, empty room info and
        // non-empty food info hide the room section but keep the layout visible because the food
        // section is shown.
        boolean isVisible = false;

        // Empty or null text hides the section, since TextUtils.isEmpty treats both the same.
        if(TextUtils.isEmpty(param.hotel.getRoomInfo())){
            vRoom.setVisibility(View.GONE);
        }else{
            isVisible = true;
            textViewRoom.setDescription(param.hotel.getRoomInfo());
            vRoom.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(param.hotel.getFoodInfo())){
            vFood.setVisibility(View.GONE);
        }else{
            isVisible = true;
            textViewFood.setDescription(param.hotel.getFoodInfo());
            vFood.setVisibility(View.VISIBLE);
        }

        getView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
