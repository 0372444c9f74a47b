/*
 * Fills the activity's recyclerView field from the given root view and clears it again on unbind.
 * The lookup fails if the view is missing or has another type. The one-argument constructor uses
 * the window's decor view as the root.
 */
package pl.syranex.grupykonferencje.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.toolbar.BaseToolbarActivity_ViewBinding;

public class WorkScheduleActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private WorkScheduleActivity target;

  public WorkScheduleActivity_ViewBinding(WorkScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkScheduleActivity_ViewBinding(WorkScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkScheduleActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The parent's bindings are cleared after this class's own fields.
    super.unbind();
  }
}
