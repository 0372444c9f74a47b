/*
 * Connects MainActivity to its layout: it fills container and bottomBar, and gives each of the
 * four tab views a debouncing click listener. Each listener calls onBottomBarClick with the view
 * itself, which that method turns into a child index. The tab views are kept so unbind can detach
 * their listeners. unbind clears the target's fields, then the base class's bindings, and throws
 * if run twice.
 */
package pl.syranex.grupykonferencje.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.toolbar.BaseToolbarActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private MainActivity target;

  private View viewBottomBarHome;

  private View viewBottomBarProgram;

  private View viewBottomBarHotel;

  private View viewBottomBarRegion;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding handles the toolbar part first.
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bottom_bar_home, "method 'onBottomBarClick'");
    viewBottomBarHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomBarClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_bar_program, "method 'onBottomBarClick'");
    viewBottomBarProgram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomBarClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_bar_hotel, "method 'onBottomBarClick'");
    viewBottomBarHotel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomBarClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_bar_region, "method 'onBottomBarClick'");
    viewBottomBarRegion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomBarClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing the target first makes a second call fail here instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.bottomBar = null;

    viewBottomBarHome.setOnClickListener(null);
    viewBottomBarHome = null;
    viewBottomBarProgram.setOnClickListener(null);
    viewBottomBarProgram = null;
    viewBottomBarHotel.setOnClickListener(null);
    viewBottomBarHotel = null;
    viewBottomBarRegion.setOnClickListener(null);
    viewBottomBarRegion = null;

    super.unbind();
  }
}
