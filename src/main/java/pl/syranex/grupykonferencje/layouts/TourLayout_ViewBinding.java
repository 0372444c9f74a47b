/*
 * Fills a TourLayout's logo image, organizer name label and duration label by id from the source
 * view. The typed lookups fail when a view is missing or of another type. unbind nulls all three
 * fields, and because it also clears the stored target, calling it twice throws
 * IllegalStateException.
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

public class TourLayout_ViewBinding implements Unbinder {
  private TourLayout target;

  @UiThread
  public TourLayout_ViewBinding(TourLayout target, View source) {
    this.target = target;

    target.imageViewOrganizerLogo = Utils.findRequiredViewAsType(source, R.id.image_view_tour_organizer_logo, "field 'imageViewOrganizerLogo'", ImageView.class);
    target.textViewOrganizerName = Utils.findRequiredViewAsType(source, R.id.text_view_tour_organizer_name, "field 'textViewOrganizerName'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.text_view_tour_duration, "field 'textViewDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourLayout target = this.target;
    // A null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewOrganizerLogo = null;
    target.textViewOrganizerName = null;
    target.textViewDuration = null;
  }
}
