package pl.syranex.grupykonferencje.layoutmanagers;

import android.content.Context;

/**
 * The app's RecyclerView list layout: vertical unless setOrientation says otherwise.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
