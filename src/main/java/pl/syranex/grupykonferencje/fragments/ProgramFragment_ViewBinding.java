/*
 * Binds ProgramFragment's tab layout and view pager from the given root view in the constructor,
 * failing if either is missing or has another type. unbind clears both fields and may be called
 * only once.
 */
package pl.syranex.grupykonferencje.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pl.syranex.grupykonferencje.R;

public class ProgramFragment_ViewBinding implements Unbinder {
  private ProgramFragment target;

  public ProgramFragment_ViewBinding(ProgramFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProgramFragment target = this.target;
    // The target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
