/*
 * Wires the three views of a weather row holder. The constructor finds each id in the source view,
 * checks its type and stores it in the matching holder field. unbind sets those fields and its own
 * holder reference to null, so a second unbind throws IllegalStateException.
 */
package pl.syranex.grupykonferencje.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class WeatherAdapter$ItemHolder_ViewBinding implements Unbinder {
  private WeatherAdapter.ItemHolder target;

  @UiThread
  public WeatherAdapter$ItemHolder_ViewBinding(WeatherAdapter.ItemHolder target, View source) {
    this.target = target;

    // The quoted field name only serves to describe the failure when the view is missing or has
    // another type.
    target.textViewDay = Utils.findRequiredViewAsType(source, R.id.text_view_weather_day, "field 'textViewDay'", TextView.class);
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.image_view_weather_icon, "field 'imageViewIcon'", ImageView.class);
    target.textViewDegrees = Utils.findRequiredViewAsType(source, R.id.text_view_weather_degrees, "field 'textViewDegrees'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDay = null;
    target.imageViewIcon = null;
    target.textViewDegrees = null;
  }
}
