/*
 * Shows a tour's region as up to four sections: practical info, description, attractions and a
 * picture gallery, each with its own divider. onActivityCreated reads the current tour and its
 * region and passes them to one setup method per section. Each method either shows and binds its
 * section or hides it together with its divider. The wrapper objects around the section views are
 * created lazily, reused across calls, and dropped in onDestroyView along with the views they
 * wrap.
 */
package pl.syranex.grupykonferencje.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.HashSet;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.fragments.base.BaseFragment;
import pl.syranex.grupykonferencje.layouts.DescriptionLayout;
import pl.syranex.grupykonferencje.layouts.GalleryLayout;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.models.Region;
import pl.syranex.grupykonferencje.models.Tour;

public class RegionFragment extends BaseFragment {
  @BindView(R.id.fragment_region_practical_info) View vPracticalInfo;
  @BindView(R.id.fragment_region_practical_info_divider) View vPracticalInfoDivider;
  @BindView(R.id.fragment_region_description) View vRegionDescription;
  @BindView(R.id.fragment_region_description_divider) View vRegionDescriptionDivider;
  @BindView(R.id.fragment_region_attractions) View vRegionAttractions;
  @BindView(R.id.fragment_region_attractions_divider) View vRegionAttractionsDivider;
  @BindView(R.id.fragment_region_gallery) View vRegionGallery;
  @BindView(R.id.fragment_region_gallery_divider) View vRegionGalleryDivider;

  /**
   * Wrappers around the section views; each is null until its section is first shown, and null
   * again after onDestroyView.
   */
  private DescriptionLayout vPracticalInfoImpl;
  private DescriptionLayout vRegionDescriptionImpl;
  private DescriptionLayout vRegionAttractionsImpl;
  private GalleryLayout vRegionGalleryImpl;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_region, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // With no current tour every section is hidden, since each setup method treats a null region
    // as having nothing to show.
    final Tour tour = getCurrentTour();
    final Region region = tour != null ? tour.getRegion() : null;

    setupToolbar(tour);
    setupPracticalInfo(region);
    setupDescription(region);
    setupAttractions(region);
    // The gallery needs both the hotel, for its country and city, and the region, for the
    // pictures.
    setupGallery(tour != null ? tour.getHotel() : null, region);
  }

  @Override
  public void onDestroyView() {
    // The gallery is unbound and dropped with the view, so the next view creates a fresh
    // GalleryLayout around its own gallery view. The text wrappers are dropped the same way.
    if (vRegionGalleryImpl != null) {
      vRegionGalleryImpl.unBind();
      vRegionGalleryImpl = null;
    }
    vPracticalInfoImpl = null;
    vRegionDescriptionImpl = null;
    vRegionAttractionsImpl = null;
    super.onDestroyView();
  }

  private void setupGallery(Hotel hotel, Region region) {
    // The gallery shows whenever the region returns a picture set, even an empty one; only a null
    // set, or a missing hotel or region, hides it.
    boolean isVisible = false;

    if (hotel != null && region != null) {
      final HashSet<String> pictures = region.getPictureUrls();

      if (pictures != null) {
        isVisible = true;

        vRegionGallery.setVisibility(View.VISIBLE);
        vRegionGalleryDivider.setVisibility(View.VISIBLE);

        // The wrapper is reused so the same view is not wrapped twice, while bind runs on every
        // call with fresh parameters.
        if (vRegionGalleryImpl == null) {
          vRegionGalleryImpl = new GalleryLayout(vRegionGallery);
        }
        vRegionGalleryImpl.bind(
            new GalleryLayout.Params(
                getChildFragmentManager(), pictures, hotel.getCountry(), hotel.getCity()));
      }
    }

    // Only the shown path returns early; every other path falls through to hiding the gallery and
    // its divider.
    if (isVisible) {
      return;
    }
    vRegionGallery.setVisibility(View.GONE);
    vRegionGalleryDivider.setVisibility(View.GONE);
  }

  private void setupToolbar(Tour tour) {
    getToolbarInterface().resetToolbar(true);
    // Without a tour the title stays as reset; the subtitle is set either way.
    if (tour != null) {
      getToolbarInterface().setTitle(tour.getOrganizer());
    }
    getToolbarInterface().setSubtitle(getStringSafely(R.string.region));
  }

  private void setupPracticalInfo(Region region) {
    // Null and empty text are treated alike, so a region without practical info hides the section.
    if (region != null && !TextUtils.isEmpty(region.getPracticalInfo())) {
      vPracticalInfo.setVisibility(View.VISIBLE);
      vPracticalInfoDivider.setVisibility(View.VISIBLE);
      if (vPracticalInfoImpl == null) {
        vPracticalInfoImpl = new DescriptionLayout(vPracticalInfo);
      }
      vPracticalInfoImpl.bind(
          new DescriptionLayout.Params(
              getStringSafely(R.string.informacje_praktyczne_title), region.getPracticalInfo()));
      return;
    }
    vPracticalInfo.setVisibility(View.GONE);
    vPracticalInfoDivider.setVisibility(View.GONE);
  }

  private void setupDescription(Region region) {
    // Same show-or-hide pattern as the practical info, applied to the region description.
    if (region != null && !TextUtils.isEmpty(region.getDescription())) {

      vRegionDescription.setVisibility(View.VISIBLE);
      vRegionDescriptionDivider.setVisibility(View.VISIBLE);

      if (vRegionDescriptionImpl == null) {
        vRegionDescriptionImpl = new DescriptionLayout(vRegionDescription);
      }
      vRegionDescriptionImpl.bind(
          new DescriptionLayout.Params(
              getStringSafely(R.string.opis_regionu), region.getDescription()));
      return;
    }
    vRegionDescription.setVisibility(View.GONE);
    vRegionDescriptionDivider.setVisibility(View.GONE);
  }

  private void setupAttractions(Region region) {
    // Same show-or-hide pattern as the practical info, applied to the attractions text.
    if (region != null && !TextUtils.isEmpty(region.getAttractions())) {
      vRegionAttractions.setVisibility(View.VISIBLE);
      vRegionAttractionsDivider.setVisibility(View.VISIBLE);

      if (vRegionAttractionsImpl == null) {
        vRegionAttractionsImpl = new DescriptionLayout(vRegionAttractions);
      }
      vRegionAttractionsImpl.bind(
          new DescriptionLayout.Params(
              getStringSafely(R.string.atrakcje), region.getAttractions()));
      return;
    }
    vRegionAttractions.setVisibility(View.GONE);
    vRegionAttractionsDivider.setVisibility(View.GONE);
  }
}
