/*
 * Looks up the five views of one work-schedule row under the given root view and stores them in
 * the holder's fields. unbind clears those fields again.
 */
package pl.syranex.grupykonferencje.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class WorkScheduleAdapter$ItemHolder_ViewBinding implements Unbinder {
  private WorkScheduleAdapter.ItemHolder target;

  public WorkScheduleAdapter$ItemHolder_ViewBinding(WorkScheduleAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the row
    // layout, so a row missing any of these views cannot be bound.
    target.layoutMain = Utils.findRequiredView(source, R.id.layout_main, "field 'layoutMain'");
    target.textViewDay = Utils.findRequiredViewAsType(source, R.id.text_view_day, "field 'textViewDay'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'textViewDate'", TextView.class);
    target.textViewPeriod = Utils.findRequiredViewAsType(source, R.id.text_view_period, "field 'textViewPeriod'", TextView.class);
    target.textViewWorkSchedule = Utils.findRequiredViewAsType(source, R.id.text_view_work_schedule, "field 'textViewWorkSchedule'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkScheduleAdapter.ItemHolder target = this.target;
    // The first unbind nulls the target, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.textViewDay = null;
    target.textViewDate = null;
    target.textViewPeriod = null;
    target.textViewWorkSchedule = null;
  }
}
