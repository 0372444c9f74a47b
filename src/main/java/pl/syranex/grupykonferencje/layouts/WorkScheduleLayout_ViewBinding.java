/*
 * Binds the start, day, end and time-zone labels of a WorkScheduleLayout by id from the source
 * view. The typed required lookups fail when a view is absent or not a TextView. unbind releases
 * all four references and throws IllegalStateException when called again, because the first call
 * set target to null.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class WorkScheduleLayout_ViewBinding implements Unbinder {
  private WorkScheduleLayout target;

  @UiThread
  public WorkScheduleLayout_ViewBinding(WorkScheduleLayout target, View source) {
    this.target = target;

    target.textViewWorkStarts = Utils.findRequiredViewAsType(source, R.id.text_view_work_starts, "field 'textViewWorkStarts'", TextView.class);
    target.textViewWorkDay = Utils.findRequiredViewAsType(source, R.id.text_view_work_day, "field 'textViewWorkDay'", TextView.class);
    target.textViewWorkEnds = Utils.findRequiredViewAsType(source, R.id.text_view_work_ends, "field 'textViewWorkEnds'", TextView.class);
    target.textViewTimeZone = Utils.findRequiredViewAsType(source, R.id.time_zone_info, "field 'textViewTimeZone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkScheduleLayout target = this.target;
    // A repeated unbind is detected by the target already being null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewWorkStarts = null;
    target.textViewWorkDay = null;
    target.textViewWorkEnds = null;
    target.textViewTimeZone = null;
  }
}
