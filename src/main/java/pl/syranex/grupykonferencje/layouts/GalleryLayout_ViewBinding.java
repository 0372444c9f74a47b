/*
 * Connects a GalleryLayout's package-private view fields to the views under a source view by
 * resource id, and nulls them again on unbind. Each lookup throws if the id is missing or the view
 * has the wrong class. A second unbind throws because the target has already been cleared.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

import pl.syranex.grupykonferencje.R;

public class GalleryLayout_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private GalleryLayout target;

    @UiThread
    public GalleryLayout_ViewBinding(GalleryLayout target, View source) {
        this.target = target;

        target.vpGallery = Utils.findRequiredViewAsType(source, R.id.layout_gallery_view_pager, "field 'vpGallery'", ViewPager.class);
        // vRegionDetails is looked up as a plain View, with no class check.
        target.vRegionDetails = Utils.findRequiredView(source, R.id.layout_gallery_region_details, "field 'vRegionDetails'");
        target.tvRegion = Utils.findRequiredViewAsType(source, R.id.layout_gallery_region, "field 'tvRegion'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.layout_gallery_city, "field 'tvCity'", TextView.class);
        target.ciIndicator = Utils.findRequiredViewAsType(source, R.id.layout_gallery_indicator, "field 'ciIndicator'", CircleIndicator.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GalleryLayout target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the layout does not keep these views after unbinding.
        target.vpGallery = null;
        target.vRegionDetails = null;
        target.tvRegion = null;
        target.tvCity = null;
        target.ciIndicator = null;
    }
}
