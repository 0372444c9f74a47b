/*
 * Shows a ViewPager of picture URLs with a circle indicator, plus a region and city line. bind
 * ignores null and otherwise runs rebind, which sets the text details and then the pictures. The
 * first bind creates a HotelImagesAdapter on the given child fragment manager; later binds swap
 * the URL list into that same adapter. unBind clears the adapter's listeners and detaches it
 * before the base unbind, so the next bind builds a fresh adapter.
 */
package pl.syranex.grupykonferencje.layouts;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.HashSet;
import java.util.LinkedList;

import me.relex.circleindicator.CircleIndicator;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.adapters.HotelImagesAdapter;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;

public class GalleryLayout extends BaseLayout<GalleryLayout.Params> {

    @BindView(R.id.layout_gallery_view_pager)
    ViewPager vpGallery;
    @BindView(R.id.layout_gallery_region_details)
    View vRegionDetails;
    @BindView(R.id.layout_gallery_region)
    TextView tvRegion;
    @BindView(R.id.layout_gallery_city)
    TextView tvCity;
    @BindView(R.id.layout_gallery_indicator)
    CircleIndicator ciIndicator;

    /**
     * Null before the first bind and after unBind; setupPictures uses this to choose between
     * creating and updating the adapter.
     */
    private HotelImagesAdapter viewPagerImagesAdapter;

    public GalleryLayout(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Params info) {
        if (info == null)
            return;

        rebind(info);
    }

    @Override
    public void unBind() {
        // Listeners are cleared and the pager is detached only when an adapter exists, so calling
        // unBind before any bind skips straight to the base unbind.
        if (viewPagerImagesAdapter != null) {
            viewPagerImagesAdapter.setOnShowListener(null);
            viewPagerImagesAdapter.setOnDismissListener(null);
            viewPagerImagesAdapter.setOnImageLoadedListener(null);
            viewPagerImagesAdapter = null;
            vpGallery.setAdapter(null);
        }
        super.unBind();
    }

    private void rebind(Params info) {
        setupDetails(info.city, info.region);
        setupPictures(info);
    }

    private void setupPictures(Params info) {
        // first time show Image
        if (viewPagerImagesAdapter == null) {
            // The HashSet is copied into a LinkedList in the set's iteration order, which is not
            // the order the URLs were added.
            viewPagerImagesAdapter = new HotelImagesAdapter(info.childFragmentManager, new LinkedList<>(info.picturesUrl));
            vpGallery.setAdapter(viewPagerImagesAdapter);
            vpGallery.setClipToPadding(false);
        } else {
            // Reuses the existing adapter; notifyDataSetChanged makes the pager reread the new URL
            // list.
            viewPagerImagesAdapter.setUrls(new LinkedList<>(info.picturesUrl));
            viewPagerImagesAdapter.notifyDataSetChanged();
        }

        viewPagerImagesAdapter.getRegisteredFragment(0);
        viewPagerImagesAdapter.getRegisteredFragment(vpGallery.getCurrentItem());

        // The 15-pixel gap between pages is used only when there is more than one picture.
        if (info.picturesUrl.size() > 1) {
            vpGallery.setPageMargin(15);
        } else {
            vpGallery.setPageMargin(0);
        }
        // The indicator is reattached on every bind, so its dots follow the current adapter's page
        // count.
        ciIndicator.setViewPager(vpGallery);
    }

    private void setupDetails(String city, String region) {
        // The details block is hidden only when both city and region are empty; the text is set
        // either way.
        vRegionDetails.setVisibility(TextUtils.isEmpty(city) && TextUtils.isEmpty(region) ? View.GONE : View.VISIBLE);
        tvCity.setText(city);
        tvRegion.setText(region);
    }

    /**
     * Values for one gallery: the fragment manager the adapter's pages use, the picture URL set,
     * and the region and city strings.
     */
    public static class Params {
        private final String region;
        private final String city;
        private final HashSet<String> picturesUrl;
        private final FragmentManager childFragmentManager;

        public Params(FragmentManager childFragmentManager, HashSet<String> picturesUrl,
                      String region, String city) {
            this.childFragmentManager = childFragmentManager;
            this.picturesUrl = picturesUrl;
            this.region = region;
            this.city = city;
        }
    }
}
