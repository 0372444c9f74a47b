/*
 * Looks up the room and food section containers and their description views in the source tree and
 * stores them on a PerksLayout, failing through the required lookups when an id is absent. unbind
 * sets the four fields back to null. It throws IllegalStateException if called a second time,
 * since the stored target is cleared on the first call.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.views.DescriptionView;

public class PerksLayout_ViewBinding implements Unbinder {
  private PerksLayout target;

  @UiThread
  public PerksLayout_ViewBinding(PerksLayout target, View source) {
    this.target = target;

    target.vRoom = Utils.findRequiredView(source, R.id.container_room_perks, "field 'vRoom'");
    target.textViewRoom = Utils.findRequiredViewAsType(source, R.id.text_view_room_perks, "field 'textViewRoom'", DescriptionView.class);
    target.vFood = Utils.findRequiredView(source, R.id.container_food_perks, "field 'vFood'");
    target.textViewFood = Utils.findRequiredViewAsType(source, R.id.text_view_food_perks, "field 'textViewFood'", DescriptionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerksLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRoom = null;
    target.textViewRoom = null;
    target.vFood = null;
    target.textViewFood = null;
  }
}
