package pl.syranex.grupykonferencje.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class ViewUtils {

    /**
     * Called with the view whose layout finished.
     */
    public interface OnGlobalLayoutListener<T extends View> {
        void onGlobalLayout(T view);
    }

    /**
     * Calls the listener after each layout pass of the view, or after the next one only when once
     * is true; by then the view's width and height are known.
     */
    public static <T extends View> void addOnGlobalLayoutListener(final T view, final boolean once,
                                                                  final OnGlobalLayoutListener<T> listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (once) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                listener.onGlobalLayout(view);
            }
        });
    }

    /**
     * Keeps the pager and the tabs in step both ways, without replacing the tabs already there.
     */
    public static void pairViewPagerWithTabLayout(ViewPager viewPager, TabLayout tabLayout) {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public static void setAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }
}
