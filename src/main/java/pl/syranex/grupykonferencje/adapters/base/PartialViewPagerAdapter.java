/*
 * A fragment state pager that keeps the fragment currently instantiated at each position so
 * callers can reach it. It lays each page out at 90% of the pager width, so part of the next page
 * stays visible.
 */
package pl.syranex.grupykonferencje.adapters.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class PartialViewPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public PartialViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // instantiateItem covers both newly created and restored fragments, so the record holds
        // either kind.
        registeredFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position whose fragment is not instantiated or was destroyed.
        return registeredFragments.get(position);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.9f;
    }
}
