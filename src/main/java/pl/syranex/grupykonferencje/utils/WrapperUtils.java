/*
 * Swaps a loading spinner for the content wrapper inside a fragment's or view's layout. Show true
 * reveals the wrapper and hides the progress bar; false does the reverse.
 */
package pl.syranex.grupykonferencje.utils;

import android.view.View;

import androidx.fragment.app.Fragment;

import pl.syranex.grupykonferencje.R;

public class WrapperUtils {

    public static void toggleWrapper(Fragment fragment, boolean show) {
        View fragmentView = fragment != null ? fragment.getView() : null;
        toggleWrapper(fragmentView, show);
    }

    public static void toggleWrapper(View view, boolean show) {

        if (view == null)
            return;

        View progressBar = view.findViewById(R.id.progress_bar_for_wrapper);
        View wrapperLayout = view.findViewById(R.id.wrapper_for_progress_bar);

        // Both views must be found; if either is missing, nothing changes.
        if (progressBar != null && wrapperLayout != null) {
            progressBar.setVisibility(show ? View.GONE : View.VISIBLE);
            wrapperLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
