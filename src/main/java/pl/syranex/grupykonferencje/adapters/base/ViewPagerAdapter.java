/*
 * A fragment state pager that also listens for page selection. It keeps the live ViewPagerFragment
 * for each position and broadcasts selection changes and list-position requests to all of them.
 * Subclasses supply pages through getViewPagerFragment. getItem and instantiateItem record
 * fragments, and destroyItem forgets them. onPageSelected only fires once this adapter is
 * registered as the pager's page change listener.
 */
package pl.syranex.grupykonferencje.adapters.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Iterator;

import pl.syranex.grupykonferencje.fragments.base.ViewPagerFragment;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

public abstract class ViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * -1 means no page has been selected yet, and that value is what the first selection change
     * reports as the previous page.
     */
    private int lastPrimaryItem = -1;
    private HashMap<Integer, ViewPagerFragment> fragments = new HashMap<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        // Made final so every fragment a subclass creates is recorded before the pager sees it.
        ViewPagerFragment fragment = getViewPagerFragment(position);
        fragments.put(position, fragment);

        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Fragments restored from saved state bypass getItem, so they are recorded here too.
        Object fragment = super.instantiateItem(container, position);
        // Fragments restored from saved state come back through here, and the cast throws if such
        // a fragment is not a ViewPagerFragment.
        fragments.put(position, (ViewPagerFragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        triggerOnPrimaryItemChangedListener(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public abstract ViewPagerFragment getViewPagerFragment(int position);

    public int getFragmentListPosition() {
        // Returns -1 when no page has been selected yet or when the selected page's fragment has
        // been destroyed.
        ViewPagerFragment fragment = fragments.get(lastPrimaryItem);

        if (fragment != null) {
            return fragment.getListPosition();
        }

        return -1;
    }

    public void triggerOnRequestListPositionListener(final int requestedPosition) {
        // The request goes to every live fragment, not just the selected one.
        if (fragments.size() > 0) {
            CollectionUtils.onIterator(fragments.values().iterator(), new CollectionUtils.OnIteratorListener<ViewPagerFragment>() {
                @Override
                public boolean onIterator(Iterator<ViewPagerFragment> iterator, ViewPagerFragment item, int position) {
                    item.onRequestListPosition(requestedPosition);

                    return false;
                }
            });
        }
    }

    public void triggerOnPrimaryItemChangedListener(final int newPrimaryItem) {
        // The local copy keeps the old value after the field is updated, so the listeners receive
        // both positions. Going from page 0 to page 2 sends (0, 2) to each fragment, and selecting
        // page 2 again sends nothing.
        final int lastPrimaryItem = this.lastPrimaryItem;

        if (lastPrimaryItem != newPrimaryItem) {
            this.lastPrimaryItem = newPrimaryItem;

            if (fragments.size() > 0) {
                CollectionUtils.onIterator(fragments.values().iterator(), new CollectionUtils.OnIteratorListener<ViewPagerFragment>() {
                    @Override
                    public boolean onIterator(Iterator<ViewPagerFragment> iterator, ViewPagerFragment item, int position) {
                        item.onPrimaryItemChanged(lastPrimaryItem, newPrimaryItem);

                        return false;
                    }
                });
            }
        }
    }

    public interface OnPrimaryItemChangedListener {
        void onPrimaryItemChanged(int lastPrimaryItem, int newPrimaryItem);
    }

    public interface OnRequestListPositionListener {
        public void onRequestListPosition(int dayNumber);
    }
}
