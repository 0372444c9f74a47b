/*
 * Wires a HotelImageFragment to its layout. The constructor finds the progress bar, text view and
 * image view in the given root view and stores them in the fragment's fields. It also makes clicks
 * on the image call onImageClick through a debouncing listener. unbind undoes all of this and may
 * be called only once.
 */
package pl.syranex.grupykonferencje.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class HotelImageFragment_ViewBinding implements Unbinder {
  private HotelImageFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the same view it was set on.
   */
  private View imageViewClickSource;

  public HotelImageFragment_ViewBinding(final HotelImageFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    // One lookup serves both the field and the click handler, so the error description names both.
    view = Utils.findRequiredView(source, R.id.image_view, "field 'imageView' and method 'onImageClick'");
    target.imageView = Utils.castView(view, R.id.image_view, "field 'imageView'", ImageView.class);
    imageViewClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    HotelImageFragment target = this.target;
    // The target is cleared first, so a second unbind fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.textView = null;
    target.imageView = null;

    imageViewClickSource.setOnClickListener(null);
    imageViewClickSource = null;
  }
}
