/*
 * Shows a small Google map for one location and opens a full map screen when the overlay on it is
 * tapped. bind decides visibility, places a new map fragment into the container and asks for the
 * map asynchronously. onMapReady stores the map and calls load, which centers the camera and fills
 * the region label. rebind swaps the parameters and reruns load without creating a new fragment.
 * params and googleMap are shared state, and load does nothing until both are set, so a rebind
 * that arrives before the map is ready is applied when onMapReady runs.
 */
package pl.syranex.grupykonferencje.layouts;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.MapActivity;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.impl.CustomEventImpl;

public class MapLayout extends BaseLayout<MapLayout.Params> implements OnMapReadyCallback{

    //
    // data
    //

    public static class Params{
        /**
         * Owner whose child fragment manager hosts the map fragment and whose activity is used to
         * start the full map screen.
         */
        private Fragment fragment;

        private Location location;
        private String locationName;
        private String locationRegion;

        public Params(Fragment fragment, Location location, String locationName, String locationRegion) {
            this.fragment = fragment;
            this.location = location;
            this.locationName = locationName;
            this.locationRegion = locationRegion;
        }
    }

    //
    // views
    //

    @BindView(R.id.text_view_map_location)
    public TextView textViewLocation;

    //
    // fields
    //

    private Params params;
    private GoogleMap googleMap;


    //
    // layout
    //


    public MapLayout(View v) {
        super(v);
    }

    @Override
    public void bind(Params param) {
        this.params = param;

        // A missing location, or one at exactly latitude 0 and longitude 0, hides the whole layout
        // and skips creating a map, so the overlay cannot be tapped.
        if(params.location == null || (params.location.getLatitude() == 0 && params.location.getLongitude() == 0)){
            getView().setVisibility(View.GONE);
            return;
        }
        getView().setVisibility(View.VISIBLE);

        // Each bind replaces whatever map fragment the container held with a fresh one, so
        // repeated binds do not stack maps.
        SupportMapFragment fragmentMap = SupportMapFragment.newInstance();
        params.fragment.getChildFragmentManager()
            .beginTransaction()
            .replace(R.id.container_map, fragmentMap)
            .commit();
        fragmentMap.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        load();
    }

    /**
     * Every location uses zoom 12.5. The region label is shown only when the region text is
     * non-empty; otherwise it is set to GONE so it takes no space.
     */
    private void load() {
        if(params != null && googleMap != null){
            LatLng pos = new LatLng(params.location.getLatitude(), params.location.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 12.5f));

            if(TextUtils.isEmpty(params.locationRegion) == false){
                textViewLocation.setVisibility(View.VISIBLE);
                textViewLocation.setText(params.locationRegion);
            }else{
                textViewLocation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates the shown location on the existing map without recreating the fragment. Visibility
     * is not recomputed here.
     */
    public void rebind(Params param) {
        this.params = param;
        load();
    }

    @OnClick(R.id.container_map_overlay)
    protected void onMapOverlayClick(){
        Bundle bundle = new Bundle();

        // Logs an open_map event tagged with the current tour's server id before the map screen
        // opens.
        ThisApplication.getInstance().getEventsLoggingInterface().logCustomEvent(new CustomEventImpl()
                .withTourId(ThisApplication.getInstance().getCurrentTour().getServerId())
                .withName("open_map"));

        // The bundle carries the position under latitude and longitude, and the name and region
        // under title and subtitle.
        bundle.putDouble("latitude", this.params.location.getLatitude());
        bundle.putDouble("longitude", this.params.location.getLongitude());

        bundle.putString("title", params.locationName);
        bundle.putString("subtitle", params.locationRegion);

        MapActivity.startActivity(params.fragment.getActivity(), bundle, false);
    }
}
