package pl.syranex.grupykonferencje.activities;

import android.os.Bundle;
import android.widget.TextView;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.base.BaseActivity;

/**
 * Shown instead of the tour when it has ended: the "tour_name" extra and that the tour is over.
 */
public class InactiveTourActivity extends BaseActivity {

    public static final String EXTRA_TOUR_NAME = "tour_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive_tour);

        TextView textViewTourName = findViewById(R.id.text_view_tour_name);
        textViewTourName.setText(getIntent().getStringExtra(EXTRA_TOUR_NAME));
    }
}
