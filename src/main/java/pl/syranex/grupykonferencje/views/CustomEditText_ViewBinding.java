/*
 * Binds CustomEditText's four annotated fields to views in its inflated layout and clears them
 * again. The one-argument constructor uses the view itself as the lookup root. Unbind may run only
 * once; a second call throws IllegalStateException.
 */
package pl.syranex.grupykonferencje.views;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.syranex.grupykonferencje.R;

public class CustomEditText_ViewBinding implements Unbinder {
  private CustomEditText target;

  @UiThread
  public CustomEditText_ViewBinding(CustomEditText target) {
    this(target, target);
  }

  @UiThread
  public CustomEditText_ViewBinding(CustomEditText target, View source) {
    this.target = target;

    // Each lookup expects the id to exist with the named type; the quoted field name goes into the
    // error message if it does not.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
    target.textInputEditText = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text, "field 'textInputEditText'", TextInputEditText.class);
    target.imageViewCheck = Utils.findRequiredViewAsType(source, R.id.image_view_check, "field 'imageViewCheck'", ImageView.class);
    target.imageViewAlert = Utils.findRequiredViewAsType(source, R.id.image_view_alert, "field 'imageViewAlert'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.textInputLayout = null;
    target.textInputEditText = null;
    target.imageViewCheck = null;
    target.imageViewAlert = null;
  }
}
