/*
 * Shows a map screen in one of two modes, chosen by whether the caller started it for a result.
 * Opened plainly, it shows an optional marker from LATITUDE/LONGITUDE extras and a navigation
 * button. Opened for a result, map taps place a single marker, and the done button returns its
 * position under the same keys. The static startActivity helper returns the request code callers
 * match results against. Title and subtitle extras fill the header, and each is hidden when empty.
 */
package pl.syranex.grupykonferencje.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Random;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.base.BaseActivity;
import pl.syranex.grupykonferencje.utils.AndroidUtils;

public class MapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    @BindView(R.id.text_view_title) TextView textViewTitle;
    @BindView(R.id.text_view_subtitle) TextView textViewSubtitle;
    @BindView(R.id.fab_navigation) View fabNavigation;
    @BindView(R.id.fab_done) View fabDone;
    @BindView(R.id.fab_cancel) View fabCancel;

    private GoogleMap googleMap;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_map, mapFragment).commit();
        // The map arrives later in onMapReady; marker and click handling wait for it.
        mapFragment.getMapAsync(this);

        String title = getIntent().getStringExtra(TITLE);
        String subtitle = getIntent().getStringExtra(SUBTITLE);

        // An empty or missing title hides its view instead of showing blank text.
        if (!TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            textViewSubtitle.setText(subtitle);
        } else {
            textViewSubtitle.setVisibility(View.GONE);
        }

        // getCallingActivity is non-null only for startActivityForResult launches, so picker mode
        // shows done and cancel and hides navigation.
        fabNavigation.setVisibility(getCallingActivity() == null ? View.VISIBLE : View.GONE);

        fabDone.setVisibility(getCallingActivity() == null ? View.GONE : View.VISIBLE);
        fabCancel.setVisibility(getCallingActivity() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Both coordinates must be present; one alone falls back to the default view.
        boolean iWantToSeeAMarker = getIntent().hasExtra(LATITUDE) && getIntent().hasExtra(LONGITUDE);

        if (iWantToSeeAMarker) {
            LatLng latLng = new LatLng(
                    getIntent().getDoubleExtra(LATITUDE, 0.0),
                    getIntent().getDoubleExtra(LONGITUDE, 0.0));

            // Zoom 15 centres on the given point, and that marker also counts as a pick for the
            // done button.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng));
        } else {
            // Without coordinates the camera goes to a fixed point at zoom 10 and no marker is
            // placed.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(53, 9), 10f));
        }

        if (getCallingActivity() != null) {
            // Tapping the map to move the marker is enabled only in picker mode.
            googleMap.setOnMapClickListener(this);
        }
    }

    /**
     * Copies params into the intent extras. When waiting for a result, the request code is random
     * in 1..100 (nextInt(100) gives 0..99, plus 1); otherwise 0 is returned and no result comes
     * back.
     */
    public static int startActivity(Activity activity, Bundle params, boolean waitForResult) {
        Intent intent = new Intent(activity, MapActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        int requestCode = 0;
        if (waitForResult) {
            Random random = new Random();
            requestCode = random.nextInt(100) + 1;
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Fades this screen in while the caller stays; finish reverses it.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.stay);
        return requestCode;
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including done and cancel, fades out over the caller, which stays in place.
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @OnClick(R.id.fab_navigation)
    protected void onFabClick() {
        // Builds a navigation URI from the intent's coordinates, using 0.0 for a missing one, and
        // limits the intent to the Google Maps app package.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + getIntent().getDoubleExtra(LATITUDE, 0.0) + "," +
                getIntent().getDoubleExtra(LONGITUDE, 0.0));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    @OnClick(R.id.fab_done)
    protected void onFabDoneClick() {
        // Returns the marker position with RESULT_OK and shows it formatted in degrees; with no
        // marker it only shows a prompt and stays open.
        if (marker != null) {
            Intent intent = new Intent();
            intent.putExtra(LATITUDE, marker.getPosition().latitude);
            intent.putExtra(LONGITUDE, marker.getPosition().longitude);
            setResult(Activity.RESULT_OK, intent);
            toast(AndroidUtils.getFormattedLocationInDegree(marker.getPosition().latitude, marker.getPosition().longitude));
            finish();
        } else {
            toast(getString(R.string.prosze_kliknac_na_mapie_aby_wybrac_lokalizacje));
        }
    }

    @OnClick(R.id.fab_cancel)
    protected void onFabCancelClick() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Removing the old marker first keeps at most one on the map, which is the one done
        // returns.
        if (marker != null) {
            marker.remove();
        }
        marker = googleMap.addMarker(new MarkerOptions()
                .position(latLng));
    }

    @Override
    public boolean useTranslucentStatusBar() {
        return false;
    }
}
