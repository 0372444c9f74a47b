/*
 * Pages through hotel images, one HotelImageFragment per URL. Each fragment gets its position, its
 * own URL, the whole URL list and the dismiss, show and image-loaded listeners. The listeners are
 * read only when getItem builds a fragment, so a listener set later reaches only pages created
 * after that.
 */
package pl.syranex.grupykonferencje.adapters;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import pl.syranex.grupykonferencje.adapters.base.PartialViewPagerAdapter;
import pl.syranex.grupykonferencje.fragments.HotelImageFragment;

public class HotelImagesAdapter extends PartialViewPagerAdapter {

	private List<String> urls;
	private DialogInterface.OnDismissListener onDismissListener;
	private DialogInterface.OnShowListener onShowListener;
	private OnImageLoadedListener onImageLoadedListener;

	public HotelImagesAdapter(FragmentManager fragmentManager, List<String> urls) {
		super(fragmentManager);

		this.urls = urls;
	}

	/**
	 * Only swaps the reference; getCount and getItem read the new list from their next call on.
	 */
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
		this.onShowListener = onShowListener;
	}

	public void setOnImageLoadedListener(OnImageLoadedListener onImageLoadedListener) {
		this.onImageLoadedListener = onImageLoadedListener;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Fragment getItem(int position) {
		return HotelImageFragment.newInstance(position, urls.get(position), urls, onDismissListener, onShowListener,
				onImageLoadedListener);
	}

	@Override
	public float getPageWidth(int position) {
		// With one URL, or none, a page fills the whole width (1f); only with two or more does the
		// base class width apply.
		if (getCount() > 1) {
			return super.getPageWidth(position);
		} else {
			return 1f;
		}
	}

	public interface OnImageLoadedListener {
		void onImageLoaded(int i);
	}
}
