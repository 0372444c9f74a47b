/*
 * Looks up DocumentsLayout's seven views in the source view by id and assigns them; unbind clears
 * them again. Fields typed View use untyped lookups, and only the progress text view is checked to
 * be a TextView.
 */
package pl.syranex.grupykonferencje.layouts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class DocumentsLayout_ViewBinding implements Unbinder {
  private DocumentsLayout target;

  public DocumentsLayout_ViewBinding(DocumentsLayout target, View source) {
    this.target = target;

    // Every lookup is required; a missing id makes construction fail, and the message names the
    // field.
    target.layoutWeatherProgress = Utils.findRequiredView(source, R.id.documents_progress_layout, "field 'layoutWeatherProgress'");
    target.progressBarWeather = Utils.findRequiredView(source, R.id.documents_progress_bar, "field 'progressBarWeather'");
    target.textViewWeatherProgress = Utils.findRequiredViewAsType(source, R.id.documents_progress_text_view, "field 'textViewWeatherProgress'", TextView.class);
    target.buttonsContainer = Utils.findRequiredView(source, R.id.weather_buttons, "field 'buttonsContainer'");
    target.participationTerms = Utils.findRequiredView(source, R.id.button_participation_terms, "field 'participationTerms'");
    target.insuranceTerms = Utils.findRequiredView(source, R.id.button_insurance_terms, "field 'insuranceTerms'");
    target.sicknessInformation = Utils.findRequiredView(source, R.id.button_sickness_information, "field 'sicknessInformation'");
  }

  @Override
  public void unbind() {
    DocumentsLayout target = this.target;
    // unbind works once per instance; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutWeatherProgress = null;
    target.progressBarWeather = null;
    target.textViewWeatherProgress = null;
    target.buttonsContainer = null;
    target.participationTerms = null;
    target.insuranceTerms = null;
    target.sicknessInformation = null;
  }
}
