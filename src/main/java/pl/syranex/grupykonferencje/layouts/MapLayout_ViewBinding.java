/*
 * Connects a MapLayout to its view tree by looking up the location label and the map overlay. It
 * also attaches a debounced click listener that forwards taps to onMapOverlayClick. unbind clears
 * those references and removes the listener, and a second unbind throws IllegalStateException
 * because target is already null.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class MapLayout_ViewBinding implements Unbinder {
  private MapLayout target;

  /**
   * Kept only so unbind can detach the click listener from the overlay.
   */
  private View view7f09008a;

  @UiThread
  public MapLayout_ViewBinding(final MapLayout target, View source) {
    this.target = target;

    View view;
    target.textViewLocation = Utils.findRequiredViewAsType(source, R.id.text_view_map_location, "field 'textViewLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_map_overlay, "method 'onMapOverlayClick'");
    view7f09008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapOverlayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewLocation = null;

    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
  }
}
