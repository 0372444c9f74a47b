/*
 * Binds DescriptionView's four annotated fields to views in its inflated layout and nulls them on
 * unbind, which may run only once.
 */
package pl.syranex.grupykonferencje.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class DescriptionView_ViewBinding implements Unbinder {
  private DescriptionView target;

  @UiThread
  public DescriptionView_ViewBinding(DescriptionView target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public DescriptionView_ViewBinding(DescriptionView target, View source) {
    this.target = target;

    // container is looked up as a plain View with no type check; the three TextViews are checked
    // for type.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.limited = Utils.findRequiredViewAsType(source, R.id.text_view_limited, "field 'limited'", TextView.class);
    target.unlimited = Utils.findRequiredViewAsType(source, R.id.text_view_unlimited, "field 'unlimited'", TextView.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.text_view_show_more, "field 'showMore'", TextView.class);
  }

  @Override
  public void unbind() {
    DescriptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.container = null;
    target.limited = null;
    target.unlimited = null;
    target.showMore = null;
  }
}
