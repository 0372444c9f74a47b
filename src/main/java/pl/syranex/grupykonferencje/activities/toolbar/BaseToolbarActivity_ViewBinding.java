/*
 * Attaches the toolbar views of a BaseToolbarActivity to its fields and detaches them again. The
 * one-argument constructor uses the window's decor view as the root, the two-argument one looks up
 * each view by id beneath the given root, and unbind sets every field back to null.
 */
package pl.syranex.grupykonferencje.activities.toolbar;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import pl.syranex.grupykonferencje.R;

public class BaseToolbarActivity_ViewBinding implements Unbinder {
  private BaseToolbarActivity target;

  /**
   * Uses the activity's decor view, so the activity's layout must already be in place and contain
   * these views.
   */
  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, naming the field
    // in the message, so a layout lacking any toolbar view fails here rather than at first use.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The three container layouts are bound as plain Views because only their visibility is ever
    // changed.
    target.toolbarLayoutCheckbox = Utils.findRequiredView(source, R.id.layout_check_box_toolbar, "field 'toolbarLayoutCheckbox'");
    target.toolbarCheckbox = Utils.findRequiredViewAsType(source, R.id.check_box_toolbar, "field 'toolbarCheckbox'", CheckBox.class);
    target.toolbarTextViewCheckbox = Utils.findRequiredViewAsType(source, R.id.text_view_check_box_toolbar, "field 'toolbarTextViewCheckbox'", TextView.class);
    target.toolbarLayoutTitle = Utils.findRequiredView(source, R.id.layout_title_toolbar, "field 'toolbarLayoutTitle'");
    target.toolbarImageView = Utils.findRequiredViewAsType(source, R.id.image_view_toolbar, "field 'toolbarImageView'", ImageView.class);
    target.toolbarTextViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title_toolbar, "field 'toolbarTextViewTitle'", TextView.class);
    target.toolbarTextViewSubtitle = Utils.findRequiredViewAsType(source, R.id.text_view_subtitle_toolbar, "field 'toolbarTextViewSubtitle'", TextView.class);
    target.toolbarLayoutActions = Utils.findRequiredView(source, R.id.layout_actions_toolbar, "field 'toolbarLayoutActions'");
    target.toolbarButtonAction1 = Utils.findRequiredViewAsType(source, R.id.button_action_1_toolbar, "field 'toolbarButtonAction1'", Button.class);
    target.toolbarButtonAction2 = Utils.findRequiredViewAsType(source, R.id.button_action_2_toolbar, "field 'toolbarButtonAction2'", Button.class);
    target.toolbarImageButtonMore = Utils.findRequiredViewAsType(source, R.id.image_button_more_toolbar, "field 'toolbarImageButtonMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BaseToolbarActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its toolbar methods must not run again.
    target.appBarLayout = null;
    target.toolbar = null;
    target.toolbarLayoutCheckbox = null;
    target.toolbarCheckbox = null;
    target.toolbarTextViewCheckbox = null;
    target.toolbarLayoutTitle = null;
    target.toolbarImageView = null;
    target.toolbarTextViewTitle = null;
    target.toolbarTextViewSubtitle = null;
    target.toolbarLayoutActions = null;
    target.toolbarButtonAction1 = null;
    target.toolbarButtonAction2 = null;
    target.toolbarImageButtonMore = null;
  }
}
