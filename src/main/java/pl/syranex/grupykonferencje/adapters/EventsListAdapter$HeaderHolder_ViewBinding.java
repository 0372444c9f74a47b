/*
 * Wires a HeaderHolder to its header row. The constructor looks up the row's text, image and
 * clickable layout views and stores them on the holder. unbind clears those references.
 */
package pl.syranex.grupykonferencje.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class EventsListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private EventsListAdapter.HeaderHolder target;

  public EventsListAdapter$HeaderHolder_ViewBinding(EventsListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the row has no view with that id, and the field name is in
    // the message, so the layout and the holder fields must stay in step.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
  }

  @Override
  public void unbind() {
    EventsListAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
    target.layout = null;
  }
}
