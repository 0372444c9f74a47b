/*
 * Connects MapActivity to its layout: it fills the two text fields and three button fields by id
 * and wires each button to its click method through a debouncing listener. The button views are
 * also kept here so unbind can remove their listeners after clearing the activity's fields. A
 * second unbind throws. Unlike the main screen's binding, it has no base binding to chain to.
 */
package pl.syranex.grupykonferencje.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View viewFabNavigation;

  private View viewFabDone;

  private View viewFabCancel;

  public MapActivity_ViewBinding(MapActivity target) {
    // Looks views up in the activity's window decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
    target.textViewSubtitle = Utils.findRequiredViewAsType(source, R.id.text_view_subtitle, "field 'textViewSubtitle'", TextView.class);
    View view;
    // One view serves as the fabNavigation field and as the source of onFabClick calls, with the
    // description naming both for lookup errors.
    view = Utils.findRequiredView(source, R.id.fab_navigation, "field 'fabNavigation' and method 'onFabClick'");
    target.fabNavigation = view;
    viewFabNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_done, "field 'fabDone' and method 'onFabDoneClick'");
    target.fabDone = view;
    viewFabDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_cancel, "field 'fabCancel' and method 'onFabCancelClick'");
    target.fabCancel = view;
    viewFabCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.textViewTitle = null;
    target.textViewSubtitle = null;
    target.fabNavigation = null;
    target.fabDone = null;
    target.fabCancel = null;

    viewFabNavigation.setOnClickListener(null);
    viewFabNavigation = null;
    viewFabDone.setOnClickListener(null);
    viewFabDone = null;
    viewFabCancel.setOnClickListener(null);
    viewFabCancel = null;
  }
}
