package pl.syranex.grupykonferencje.layouts.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A block of a screen that binds its own views: the subclass's *_ViewBinding is applied to the
 * given view in the constructor, and bind(params) fills the views.
 *
 * @param <P> the data the block shows
 */
public abstract class BaseLayout<P> {

    private final View view;
    private final Unbinder unbinder;

    public BaseLayout(View view) {
        this.view = view;
        this.unbinder = ButterKnife.bind(this, view);
    }

    public View getView() {
        return view;
    }

    public abstract void bind(P params);

    /**
     * Releases the bound views.
     */
    public void unBind() {
        unbinder.unbind();
    }
}
