package pl.syranex.grupykonferencje.activities.toolbar;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Layout helpers for the toolbar's title and subtitle text views.
 */
public class ToolbarUtils {
	/**
	 * Method provide setting proper {@link android.widget.RelativeLayout} rules for {@link android.widget.TextView}'s
	 * Method checks if provided textView's share a {@link android.widget.RelativeLayout} parent, and
	 * if one of them has empty text, if so only proper rules are set
	 * 
	 * @param titleView
	 *            title {@link TextView}
	 * @param subtitleView
	 *            subtitle {@link TextView}
	 */
	public static void adjustTitlesRelativePosition(final TextView titleView, final TextView subtitleView) {
		// Nothing changes unless both views exist and are siblings under the same RelativeLayout.
		if (titleView == null || subtitleView == null || titleView.getParent() != subtitleView.getParent()
				|| !(titleView.getParent() instanceof RelativeLayout)) {
			return;
		}

		RelativeLayout.LayoutParams textViewLayoutParams = getRelativeLayoutParams(titleView);
		RelativeLayout.LayoutParams subtitleViewLayoutParams = getRelativeLayoutParams(subtitleView);

		// Both texts present: clear vertical centering and pin the title to the top and the
		// subtitle to the bottom. A value of 0 removes a rule.
		if (!TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(subtitleView.getText())) {
			textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			subtitleViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

			textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			subtitleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		} else if (!TextUtils.isEmpty(titleView.getText())) {
			textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		} else if (!TextUtils.isEmpty(subtitleView.getText())) {
			// Only the subtitle has text: mirror of the title-only case. If both texts are empty,
			// no rule is touched.
			subtitleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			subtitleViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
	}

	private static RelativeLayout.LayoutParams getRelativeLayoutParams(final View view) {
		RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

		// A view with no layout params gets fresh WRAP_CONTENT params to write rules into.
		if (viewLayoutParams == null) {
			viewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		return viewLayoutParams;
	}
}
