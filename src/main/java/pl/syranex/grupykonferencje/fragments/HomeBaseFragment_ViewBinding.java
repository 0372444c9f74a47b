/*
 * Connects a HomeBaseFragment to its inflated view tree. The constructor writes each required view
 * into the fragment's fields and attaches click handlers to the three document buttons only when
 * the layout contains them. unbind clears those fields and listeners again, and it may run once
 * per instance.
 */
package pl.syranex.grupykonferencje.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class HomeBaseFragment_ViewBinding implements Unbinder {
  private HomeBaseFragment target;

  /**
   * Holds the participation terms button when it is present, so unbind can remove its listener; it
   * stays null when the layout lacks that button.
   */
  private View view7f090068;

  private View view7f090065;

  private View view7f09006b;

  public HomeBaseFragment_ViewBinding(final HomeBaseFragment target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent, naming the field in the message.
    target.layoutTour = Utils.findRequiredView(source, R.id.layout_tour, "field 'layoutTour'");
    target.layoutEvent = Utils.findRequiredView(source, R.id.layout_event, "field 'layoutEvent'");
    target.noEventsView = Utils.findRequiredView(source, R.id.no_events_view, "field 'noEventsView'");
    // The typed variant also checks that the view is a RecyclerView.
    target.recyclerViewWeather = Utils.findRequiredViewAsType(source, R.id.weather_recycler_view, "field 'recyclerViewWeather'", RecyclerView.class);
    target.layoutWeatherProgress = Utils.findRequiredView(source, R.id.weather_progress_layout, "field 'layoutWeatherProgress'");
    target.progressBarWeather = Utils.findRequiredView(source, R.id.weather_progress_bar, "field 'progressBarWeather'");
    target.textViewWeatherProgress = Utils.findRequiredViewAsType(source, R.id.weather_progress_text_view, "field 'textViewWeatherProgress'", TextView.class);
    target.layoutDocuments = Utils.findRequiredView(source, R.id.layout_documents, "field 'layoutDocuments'");
    // A plain lookup returns null for a missing button, which is simply skipped, matching the
    // Optional handlers.
    View view = source.findViewById(R.id.button_participation_terms);
    if (view != null) {
      view7f090068 = view;
      // The debouncing listener drops rapid repeat taps before forwarding the view to the
      // fragment's handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onParticipationTermsClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button_insurance_terms);
    if (view != null) {
      view7f090065 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onInsuranceTermsClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.button_sickness_information);
    if (view != null) {
      view7f09006b = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSicknessInformation(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    HomeBaseFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTour = null;
    target.layoutEvent = null;
    target.noEventsView = null;
    target.recyclerViewWeather = null;
    target.layoutWeatherProgress = null;
    target.progressBarWeather = null;
    target.textViewWeatherProgress = null;
    target.layoutDocuments = null;

    // Only buttons found in the constructor have a listener to remove.
    if (view7f090068 != null) {
      view7f090068.setOnClickListener(null);
      view7f090068 = null;
    }
    if (view7f090065 != null) {
      view7f090065.setOnClickListener(null);
      view7f090065 = null;
    }
    if (view7f09006b != null) {
      view7f09006b.setOnClickListener(null);
      view7f09006b = null;
    }
  }
}
