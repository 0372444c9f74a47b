/*
 * Binds RegionFragment's eight section and divider views from the given root view in the
 * constructor, failing if any of them is missing. unbind sets all of them back to null and may be
 * called only once. The views are looked up as plain View, so no type is checked.
 */
package pl.syranex.grupykonferencje.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.syranex.grupykonferencje.R;

public class RegionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as released.
   */
  private RegionFragment target;

  public RegionFragment_ViewBinding(RegionFragment target, View source) {
    this.target = target;

    target.vPracticalInfo = Utils.findRequiredView(source, R.id.fragment_region_practical_info, "field 'vPracticalInfo'");
    target.vPracticalInfoDivider = Utils.findRequiredView(source, R.id.fragment_region_practical_info_divider, "field 'vPracticalInfoDivider'");
    target.vRegionDescription = Utils.findRequiredView(source, R.id.fragment_region_description, "field 'vRegionDescription'");
    target.vRegionDescriptionDivider = Utils.findRequiredView(source, R.id.fragment_region_description_divider, "field 'vRegionDescriptionDivider'");
    target.vRegionAttractions = Utils.findRequiredView(source, R.id.fragment_region_attractions, "field 'vRegionAttractions'");
    target.vRegionAttractionsDivider = Utils.findRequiredView(source, R.id.fragment_region_attractions_divider, "field 'vRegionAttractionsDivider'");
    target.vRegionGallery = Utils.findRequiredView(source, R.id.fragment_region_gallery, "field 'vRegionGallery'");
    target.vRegionGalleryDivider = Utils.findRequiredView(source, R.id.fragment_region_gallery_divider, "field 'vRegionGalleryDivider'");
  }

  @Override
  public void unbind() {
    RegionFragment target = this.target;
    // A second call throws here instead of clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound views are cleared here; RegionFragment releases the section wrappers around
    // them in its own onDestroyView.
    target.vPracticalInfo = null;
    target.vPracticalInfoDivider = null;
    target.vRegionDescription = null;
    target.vRegionDescriptionDivider = null;
    target.vRegionAttractions = null;
    target.vRegionAttractionsDivider = null;
    target.vRegionGallery = null;
    target.vRegionGalleryDivider = null;
  }
}
