/*
 * Connects LoginActivity to its layout: the constructor looks up each bound view by id and stores
 * it in the activity's fields, then attaches click listeners that forward to the five click
 * handlers. The views carrying listeners are kept in fields so unbind can detach them later. A
 * binding is single-use, since after unbind a second call fails.
 */
package pl.syranex.grupykonferencje.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.syranex.grupykonferencje.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; set to null by unbind, which also marks the binding as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * Views that hold a click listener, kept only so unbind can remove it.
   */
  private View view7f090069;

  private View view7f0900fa;

  private View view7f090104;

  private View view7f09021c;

  private View view7f090066;

  /**
   * Uses the window's decor view as the root to search, so the content view must already be set
   * when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is missing from the layout or the
    // view has a different type.
    target.textViewUser = Utils.findRequiredViewAsType(source, R.id.text_view_user, "field 'textViewUser'", TextView.class);
    target.layoutTourInfo = Utils.findRequiredView(source, R.id.layout_tour_info, "field 'layoutTourInfo'");
    target.imageViewOrganizerLogo = Utils.findRequiredViewAsType(source, R.id.image_view_tour_organizer_logo, "field 'imageViewOrganizerLogo'", ImageView.class);
    target.textViewTour = Utils.findRequiredViewAsType(source, R.id.text_view_tour, "field 'textViewTour'", TextView.class);
    target.layoutProgress = Utils.findRequiredView(source, R.id.layout_progress, "field 'layoutProgress'");
    target.textViewProgress = Utils.findRequiredViewAsType(source, R.id.text_view_progress, "field 'textViewProgress'", TextView.class);
    target.textViewPassword = Utils.findRequiredViewAsType(source, R.id.text_view_password_layout, "field 'textViewPassword'", TextView.class);
    target.layoutPassword = Utils.findRequiredView(source, R.id.layout_password, "field 'layoutPassword'");
    target.textInputEditTextPassword = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_password, "field 'textInputEditTextPassword'", TextInputEditText.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.text_input_layout_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    target.layoutLogin = Utils.findRequiredView(source, R.id.layout_login, "field 'layoutLogin'");
    view = Utils.findRequiredView(source, R.id.button_password, "method 'onButtonPasswordClick'");
    view7f090069 = view;
    // Debouncing listeners ignore a tap that arrives before the previous one has been handled, so
    // a double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view_clear, "method 'onClearToggleClick'");
    view7f0900fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearToggleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view_show_password, "method 'onShowPasswordToggleClick'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPasswordToggleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_remind_password, "method 'onRemindPasswordClick'");
    view7f09021c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onButtonLoginClick'");
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against unbinding the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity.
    target.textViewUser = null;
    target.layoutTourInfo = null;
    target.imageViewOrganizerLogo = null;
    target.textViewTour = null;
    target.layoutProgress = null;
    target.textViewProgress = null;
    target.textViewPassword = null;
    target.layoutPassword = null;
    target.textInputEditTextPassword = null;
    target.textInputLayoutPassword = null;
    target.layoutLogin = null;

    // Removing the listeners drops the views' references to the activity.
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
    view7f0900fa.setOnClickListener(null);
    view7f0900fa = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
    view7f09021c.setOnClickListener(null);
    view7f09021c = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
  }
}
