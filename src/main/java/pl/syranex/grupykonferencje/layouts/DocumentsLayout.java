/*
 * Shows one of three states for the documents card, chosen from a Params. While loading it shows a
 * progress layout. When loading failed or no documents arrived it shows an error message.
 * Otherwise it shows one button for each available document. Each rebind sets the visibilities
 * anew, with loading checked first.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.Documents;

public class DocumentsLayout extends BaseLayout<DocumentsLayout.Params> {

    @BindView(R.id.documents_progress_layout)
    View layoutWeatherProgress;
    @BindView(R.id.documents_progress_bar)
    View progressBarWeather;
    @BindView(R.id.documents_progress_text_view)
    TextView textViewWeatherProgress;
    @BindView(R.id.weather_buttons)
    View buttonsContainer;
    @BindView(R.id.button_participation_terms)
    View participationTerms;
    @BindView(R.id.button_insurance_terms)
    View insuranceTerms;
    @BindView(R.id.button_sickness_information)
    View sicknessInformation;

    public DocumentsLayout(View containerView) {
        super(containerView);
    }

    @Override
    public void bind(Params params) {
        if (params == null) {
            return;
        }
        rebind(params);
    }

    private void rebind(Params params) {
        // Loading takes priority over error and data: for example, isLoading true with hasError
        // true still shows only the progress layout.
        if (params.isLoading) {
            buttonsContainer.setVisibility(View.GONE);
            layoutWeatherProgress.setVisibility(View.VISIBLE);
            return;
        }

        // A null documents counts as an error, so a Params built from null ends here.
        if (params.hasError || params.documents == null) {
            buttonsContainer.setVisibility(View.GONE);
            layoutWeatherProgress.setVisibility(View.GONE);
            textViewWeatherProgress.setVisibility(View.VISIBLE);
            textViewWeatherProgress.setText(R.string.nie_udalo_sie_pobrac_dokumentow);
            return;
        }

        layoutWeatherProgress.setVisibility(View.GONE);
        buttonsContainer.setVisibility(View.VISIBLE);
        // Each button is shown only if its document exists, and the document object, or null, is
        // stored as the button's tag.
        participationTerms.setVisibility(params.documents.getParticipationTerms() != null ? View.VISIBLE : View.GONE);
        participationTerms.setTag(params.documents.getParticipationTerms());
        insuranceTerms.setVisibility(params.documents.getInsuranceTerms() != null ? View.VISIBLE : View.GONE);
        insuranceTerms.setTag(params.documents.getInsuranceTerms());
        sicknessInformation.setVisibility(params.documents.getSicknessInformation() != null ? View.VISIBLE : View.GONE);
        sicknessInformation.setTag(params.documents.getSicknessInformation());
    }

    public static class Params {
        private Documents documents;
        private boolean isLoading;
        private boolean hasError;

        public Params(Documents documents, boolean isLoading, boolean hasError) {
            this.documents = documents;
            this.isLoading = isLoading;
            this.hasError = hasError;
        }

        /**
         * isLoading and hasError keep their default of false, so this builds the loaded state.
         */
        public Params(Documents documents) {
            this.documents = documents;
        }

    }
}
