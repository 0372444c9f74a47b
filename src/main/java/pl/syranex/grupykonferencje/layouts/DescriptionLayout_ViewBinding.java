/*
 * Assigns DescriptionLayout's title and text views from the source view by id, failing if either
 * is missing or of another type; unbind sets both back to null.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.views.DescriptionView;

public class DescriptionLayout_ViewBinding implements Unbinder {
  private DescriptionLayout target;

  public DescriptionLayout_ViewBinding(DescriptionLayout target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.layout_description_card_title, "field 'tvTitle'", TextView.class);
    target.dvText = Utils.findRequiredViewAsType(source, R.id.layout_description_card_text, "field 'dvText'", DescriptionView.class);
  }

  @Override
  public void unbind() {
    DescriptionLayout target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.dvText = null;
  }
}
