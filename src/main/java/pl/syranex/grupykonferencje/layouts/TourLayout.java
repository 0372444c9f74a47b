/*
 * Shows a tour's organizer logo, organizer name and date range. bind loads the logo first, then
 * fills the name and the range only when a tour is present. The logo is read from a local file and
 * decoded by Picasso, which reports back through a callback that sets the logo's visibility.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.utils.FileUtils;

public class TourLayout extends BaseLayout<TourLayout.Params> {

    //
    // data
    //

    public static class Params{
        private Tour tour;

        public Params(Tour tour) {
            this.tour = tour;
        }
    }

    //
    // views
    //

    @BindView(R.id.image_view_tour_organizer_logo)
    public ImageView imageViewOrganizerLogo;

    @BindView(R.id.text_view_tour_organizer_name)
    public TextView textViewOrganizerName;

    @BindView(R.id.text_view_tour_duration)
    public TextView textViewDuration;

    //
    // formatters
    //

    private DateTimeFormatter DTF_DAY_MONTH = DateTimeFormat.forPattern("dd.MM");
    private DateTimeFormatter DTF_FULL = DateTimeFormat.forPattern("dd.MM.yyyy");

    //
    // layout
    //

    public TourLayout(View view) {
        super(view);
    }

    @Override
    public void bind(Params param) {
        // The logo step runs before the null check, so it is also called with a null tour.
        rebindTourLogo(param);

        if(param.tour == null){
            return;
        }

        DTF_DAY_MONTH.withZone(param.tour.getStarts().getZone());
        DTF_FULL.withZone(param.tour.getEnds().getZone());

        textViewOrganizerName.setText(param.tour.getOrganizer());

        // Within one year the start leaves out its year. A tour from the 5th to the 9th of June
        // prints 05.06 - 09.06 followed by the year, while a range crossing into a new year prints
        // both dates in full.
        boolean sameYear = param.tour.getStarts().year().get() == param.tour.getEnds().year().get();
        textViewDuration.setText(String.format(Locale.getDefault(), "%s - %s",
                sameYear ? DTF_DAY_MONTH.print(param.tour.getStarts()) : DTF_FULL.print(param.tour.getStarts()),
                DTF_FULL.print(param.tour.getEnds())));
    }

    /**
     * A logo is loaded only from an existing, non-empty file. Otherwise, or when decoding fails,
     * the image is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void rebindTourLogo(Params param) {
        //load logo
        final File logoPath = FileUtils.getTourLogoFile(param.tour);
        if(logoPath != null && logoPath.exists() && logoPath.length() > 0){
            //has logo
            Picasso.get()
                    .load(logoPath)
                    .into(imageViewOrganizerLogo, new Callback() {
                        @Override
                        public void onSuccess() {
                            imageViewOrganizerLogo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            imageViewOrganizerLogo.setVisibility(View.INVISIBLE);
                        }
                    });
        }else{
            //no logo
            imageViewOrganizerLogo.setVisibility(View.INVISIBLE);
        }
    }

}
