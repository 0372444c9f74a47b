/*
 * Connects HotelFragment's fields to the views in its inflated layout, and sends clicks on the
 * schedule card and the description card to the fragment's handlers. The constructor looks up each
 * view by id and fails with the given field or method text if a view is missing or has the wrong
 * type. unbind() later clears the same fields and listeners so the fragment no longer holds the
 * views. The two clickable views are kept in fields so unbind can detach their listeners.
 */
package pl.syranex.grupykonferencje.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.views.DescriptionView;

public class HotelFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HotelFragment target;

  private View view7f090073;

  private View view7f090071;

  public HotelFragment_ViewBinding(final HotelFragment target, View source) {
    this.target = target;

    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.layoutHotel = Utils.findRequiredView(source, R.id.layout_hotel, "field 'layoutHotel'");
    target.layoutPerks = Utils.findRequiredView(source, R.id.layout_perks, "field 'layoutPerks'");
    target.textViewWorkScheduleTitle = Utils.findRequiredViewAsType(source, R.id.work_schedule_title, "field 'textViewWorkScheduleTitle'", TextView.class);
    target.viewPagerImages = Utils.findRequiredViewAsType(source, R.id.view_pager_hotel_images, "field 'viewPagerImages'", ViewPager.class);
    target.textViewRegion = Utils.findRequiredViewAsType(source, R.id.text_view_hotel_region, "field 'textViewRegion'", TextView.class);
    target.textViewRegionCity = Utils.findRequiredViewAsType(source, R.id.text_view_hotel_region_city, "field 'textViewRegionCity'", TextView.class);
    target.pictureDesc = Utils.findRequiredView(source, R.id.LinPicDesc, "field 'pictureDesc'");
    target.circleIndicatorImages = Utils.findRequiredViewAsType(source, R.id.circle_indicator_hotel_images, "field 'circleIndicatorImages'", CircleIndicator.class);
    target.layoutWorkSchedule = Utils.findRequiredView(source, R.id.layout_work_schedule, "field 'layoutWorkSchedule'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.card_view_hotel_description_view, "field 'descriptionView'", DescriptionView.class);
    target.descriptionCardView = Utils.findRequiredView(source, R.id.description_card, "field 'descriptionCardView'");
    target.layoutMap = Utils.findRequiredView(source, R.id.layout_map, "field 'layoutMap'");
    view = Utils.findRequiredView(source, R.id.card_view_work_schedule, "method 'onWorkScheduleClick'");
    view7f090073 = view;
    // A repeated click that arrives in quick succession is ignored, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorkScheduleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_hotel_description, "method 'onDescriptionClick'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDescriptionClick();
      }
    });
  }

  @Override
  public void unbind() {
    HotelFragment target = this.target;
    // A second call finds the target already cleared and throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.layoutHotel = null;
    target.layoutPerks = null;
    target.textViewWorkScheduleTitle = null;
    target.viewPagerImages = null;
    target.textViewRegion = null;
    target.textViewRegionCity = null;
    target.pictureDesc = null;
    target.circleIndicatorImages = null;
    target.layoutWorkSchedule = null;
    target.descriptionView = null;
    target.descriptionCardView = null;
    target.layoutMap = null;

    // Detaching the listeners means these views no longer call into the fragment after unbinding.
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
  }
}
