/*
 * Shows ATM and branch points on a Google map inside a fragment that gets its list, filtering and
 * sliding layout from AbstractAtmsFragment. onCreate injects and attaches the presenter,
 * onCreateView starts the MapView and requests the map asynchronously, and onMapReady stores the
 * map and draws the first time. onReceiveResult records the user's position before handing the
 * data to the superclass. updateMap rebuilds all markers from the inherited filtered list and then
 * fits the camera, returning early until both the map and dataset exist. Each lifecycle callback
 * is forwarded to the MapView, which the Maps SDK requires for the view to work.
 */
package ru.fenrivex.physical.google.ui.common.atms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.google.deps.components.Injector;
import ru.fenrivex.physical.ui.base.AbstractAtmsFragment;
import ru.fenrivex.physical.ui.common.atms.IAtmModelView;

public class AtmsFragment extends AbstractAtmsFragment implements OnMapReadyCallback {

	public static AtmsFragment newInstance() {
		final Bundle bundle = new Bundle();

		final AtmsFragment fragment = new AtmsFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Bound by Butter Knife from the layout, so it is used only from onCreateView onwards.
	 */
	@BindView(R.id.map) MapView map;

	@Inject AtmsPresenter presenter;
	/**
	 * Null until onMapReady. Every use either checks it or runs inside updateMap after its null
	 * check.
	 */
	private GoogleMap googleMap;
	/**
	 * The user's position from the last result, or null when either coordinate was missing. It
	 * decides whether a current-location marker is drawn and how updateCamera frames the map.
	 */
	private LatLng currentLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((Injector) App.injector()).inject(this);
		presenter.attach(this);
	}

	@Override
	public AtmsPresenter getPresenter() {
		return presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		// The MapView needs its onCreate forwarded with the saved state before the map is
		// requested. getMapAsync later calls back onMapReady on this fragment.
		map.onCreate(savedInstanceState);
		map.getMapAsync(this);

		return view;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		AtmsFragment.this.googleMap = googleMap;

		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.setBuildingsEnabled(false);

		// Results that arrived before the map was ready were skipped by updateMap's null check, so
		// this call draws them.
		updateMap();
	}

	@Override
	public void onButtonMapClick(IAtmModelView item) {
		// A null coordinate falls back to 0.0, so an item without a position sends the camera to
		// latitude 0, longitude 0.
		double latitude = item.getLatitude() == null ? 0.0 : item.getLatitude();
		double longitude = item.getLongitude() == null ? 0.0 : item.getLongitude();
		if (googleMap != null) {
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), DEFAULT_MAP_ZOOM);
			googleMap.animateCamera(update);
		}
		// The overlay is hidden even when the map is not ready yet and the camera did not move.
		layoutSliding.hideOverlay();
	}

	@Override
	public void onReceiveResult(List<IAtmModelView> data, Double latitude, Double longitude) {
		// Both coordinates are needed. A single null clears the position, so a stale location is
		// not drawn or used for framing.
		if (latitude != null && longitude != null) {
			currentLocation = new LatLng(latitude, longitude);
		} else {
			currentLocation = null;
		}

		// The position is stored before delegating, so any redraw that follows sees the new value.
		super.onReceiveResult(data, latitude, longitude);
	}

	@Override
	protected void updateMap() {
		if (googleMap == null || dataset == null)
			return;

		// Removes every previous marker, so each call rebuilds the map from scratch.
		googleMap.clear();
		googleMap.setOnInfoWindowClickListener(marker -> {
			// The tag is the item attached when its marker was drawn. The current-location marker
			// has no tag, so clicks on its info window are ignored.
			IAtmModelView tag = (IAtmModelView) marker.getTag();
			if (tag != null) {
				onInfoWindowClicked(tag);
			}
		});

		if (currentLocation != null) {
			BitmapDescriptor currentLocIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_current);
			drawMarker(currentLocation, currentLocIcon, getString(R.string.atms_current_location), null);
			// Turns on the SDK's own my-location layer, which the Maps SDK allows only once
			// location permission has been granted.
			googleMap.setMyLocationEnabled(true);
		}

		for (IAtmModelView dot : filtered) {
			// Items without both coordinates get no marker.
			if (dot.getLatitude() != null && dot.getLongitude() != null) {
				int icon;
				LatLng location = new LatLng(dot.getLatitude(), dot.getLongitude());
				icon = dot.isAtm()
					? R.drawable.ic_marker_atm
					: R.drawable.ic_marker_branch;

				// The foreign icon overrides the ATM or branch choice, so a foreign branch also
				// gets the foreign ATM icon.
				if (dot.isForeign()) {
					icon = R.drawable.ic_marker_atm_foreign;
				}

				Marker marker = drawMarker(
						location,
						BitmapDescriptorFactory.fromResource(icon),
						dot.getTitle(),
						dot.getSnippet()
				);
				marker.setTag(dot);
			}
		}

		updateCamera();
	}

	private Marker drawMarker(LatLng location, BitmapDescriptor icon, String title, String snippet) {
		MarkerOptions options = new MarkerOptions()
			.position(location)
			.icon(icon)
			.title(title)
			.snippet(snippet);
		return googleMap.addMarker(options);
	}

	private void updateCamera() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		int dotsCount = 0;

		// With no known position or an empty list, the bounds cover every item that has
		// coordinates. Otherwise only the first filtered item is used, together with the user's
		// position.
		if (currentLocation == null || filtered.isEmpty()) {
			for (IAtmModelView dot : filtered) {
				if (dot.getLatitude() != null && dot.getLongitude() != null) {
					builder.include(new LatLng(dot.getLatitude(), dot.getLongitude()));
					dotsCount++;
				}
			}
		} else {
			if (filtered.get(0).getLatitude() != null && filtered.get(0).getLongitude() != null) {
				LatLng closestPoint = new LatLng(filtered.get(0).getLatitude(), filtered.get(0).getLongitude());
				builder.include(currentLocation);
				builder.include(closestPoint);

				// mirror the closest point around the current location so the user stays centered
				double latDiff = closestPoint.latitude - currentLocation.latitude;
				double lngDiff = closestPoint.longitude - currentLocation.longitude;
				// Example: the user is at (55.0, 37.0) and the first item at (55.2, 37.1). The
				// diffs are 0.2 and 0.1, so the mirrored point is (54.8, 36.9), and the bounds
				// span 54.8–55.2 by 36.9–37.1 with the user in the middle.
				builder.include(new LatLng(currentLocation.latitude - latDiff, currentLocation.longitude - lngDiff));
				// Forced to 2 to pass the threshold below. If the first item lacks coordinates,
				// the count stays 0 and the camera is left as it is.
				dotsCount = 2;
			}
		}

		// A single point would give zero-size bounds, so fewer than two points leaves the camera
		// unchanged.
		if (dotsCount >= 2) {
			final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(),
				getResources().getDimensionPixelSize(R.dimen.screen_default_padding));
			// newLatLngBounds with padding fails on a map that has not been laid out, so a zero
			// height defers the move until layout.
			if (map.getHeight() > 0) {
				googleMap.animateCamera(update);
			} else {
				map.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (map.getHeight() > 0) {
								// The listener removes itself at the first layout with a non-zero
								// height, so the camera moves once, without animation.
								map.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								googleMap.moveCamera(update);
							}
						}
					}
				);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		map.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		map.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		map.onStop();
	}

	@Override
	public void onDestroyView() {
		// The MapView is destroyed before super.onDestroyView, while the view it belongs to still
		// exists.
		map.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		map.onLowMemory();
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_atms;
	}
}
