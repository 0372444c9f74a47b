/*
 * Abstract base for pager fragments: subclasses implement both adapter listeners, and
 * getListPosition returns -1 unless overridden.
 */
package pl.syranex.grupykonferencje.fragments.base;

import pl.syranex.grupykonferencje.adapters.base.ViewPagerAdapter;

public abstract class ViewPagerFragment extends BaseFragment implements ViewPagerAdapter.OnPrimaryItemChangedListener, ViewPagerAdapter.OnRequestListPositionListener {

    public int getListPosition(){
        return -1;
    }
}
