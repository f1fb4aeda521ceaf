/*
 * Lets the user choose a trip origin and destination on a Google map, showing A and B markers and
 * enabling the search button only once both are set. Tapping either text field opens a
 * LocationSelectorDialogFragment, whose choice comes back through onPlaceSelected. Choosing the
 * current location instead makes that point follow MyLocationHelper fixes through
 * onMyLocationUpdated. fromPoint, toPoint and myLocationSetFor are the shared state, and every
 * change to them ends in refreshMapMarkers, which redraws the map. That method uses the map
 * directly, so it must not run before onMapReady has stored it.
 */
package com.qualarel.core.fragments;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.fragments.dialogs.LocationSelectorDialogFragment;
import com.qualarel.core.fragments.dialogs.LocationSelectorInterface;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.object.Address;
import com.qualarel.core.utilities.MyLocationHelper;
import com.qualarel.core.utilities.MyLocationReceiver;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements LocationSelectorInterface, MyLocationReceiver
{
	private final String TAG = SearchFragment.class.toString();
	
	private TextView textTo;
	private TextView textFrom;
	
	/**
	 * Which point, if any, follows the device location; null means neither does, and then location
	 * fixes only recentre the camera.
	 */
	private SearchActivity.SEARCH_POINTS myLocationSetFor;
	
	
	private GoogleMap map = null;
	private SupportMapFragment fragment;
	
	/**
	 * Both fromPoint and toPoint belong to each instance.
	 */
	private LatLng fromPoint;
	LatLng toPoint;
	
	/**
	 * Static, so all instances share it, and it is replaced with an empty list every time a view
	 * is created.
	 */
	public static ArrayList<ADTripInstance> trips;
	
	private Button searchButton;
	private ImageButton swapButton;
	
	private MyLocationHelper myLocationHelper;

	/**
	 * Set only by newInstance. When it is null, onMapReady skips both the initial camera move and
	 * the creation of the location helper.
	 */
	private SearchActivity searchActivity;
	
	public SearchActivity.SEARCH_POINTS getMyLocationSetFor() {
		return myLocationSetFor;
	}

	public static Fragment newInstance(SearchActivity searchActivity)
	{
		SearchFragment ret = new SearchFragment();
		ret.searchActivity = searchActivity;
		return ret;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_search_step_input, container, false);

		textTo = (TextView) v.findViewById(R.id.to);
		textFrom = (TextView) v.findViewById(R.id.from);
		
		trips = new ArrayList<ADTripInstance>();
		searchButton = (Button) v.findViewById(R.id.buttonSearch);

		// Resolves the theme's colorPrimary and tints a wrapped copy of the button background with
		// it.
		TypedValue color = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
		Drawable searchButtonD = DrawableCompat.wrap(searchButton.getBackground());
		DrawableCompat.setTint(searchButtonD, color.data);
		searchButton.setBackground(searchButtonD);

		swapButton = (ImageButton) v.findViewById(R.id.swap_points);
		// Swaps the points, the labels and the tracking target together, so each label still
		// matches the marker it describes, then redraws.
		swapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LatLng aux = fromPoint;
				fromPoint = toPoint;
				toPoint = aux;

				if (myLocationSetFor != null) {
					myLocationSetFor = myLocationSetFor == SearchActivity.SEARCH_POINTS.ORIGIN
							? SearchActivity.SEARCH_POINTS.DESTINATION : SearchActivity.SEARCH_POINTS.ORIGIN;
				}

				CharSequence auxText = textFrom.getText();
				textFrom.setText(textTo.getText());
				textTo.setText(auxText);

				SearchFragment.this.refreshMapMarkers();
			}
		});

		initComponents(v);
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requested on every resume, so the map reference, its padding and the location helper are
		// set again each time the fragment returns.
		getMapFragment().getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				SearchFragment.this.map = map;

				// Bottom padding of the button height plus 10 pixels keeps markers and fitted
				// bounds clear of the search button.
				SearchFragment.this.map.setPadding(0, 0, 0, searchButton.getHeight() + 10);

				Log.d(TAG, "SearchActivity : " + searchActivity);

				if (searchActivity != null) {
					Location location = searchActivity.getLastLocation();
					if (location != null) {
						CameraUpdate camUpdate =
								CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
										location.getLongitude()), 13);
						SearchFragment.this.map.animateCamera(camUpdate);
					}

					// The helper reports back to this fragment as its MyLocationReceiver, and the
					// host is cast to BaseActivity for it.
					myLocationHelper = new MyLocationHelper(SearchFragment.this.map, SearchFragment.this,
							(BaseActivity) getActivity());
					myLocationHelper.getMyLocation();
				}
			}
		});
	}
	
	private SupportMapFragment getMapFragment()
	{
		return (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.search_map);
	}

	private void initComponents(View v)
	{
		// Captured as the callback target because, inside the anonymous listeners, this refers to
		// the listener.
		final LocationSelectorInterface fragment = this;
		
		textFrom.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{	
				// The second argument is true only while no point follows the device location.
				LocationSelectorDialogFragment selector = LocationSelectorDialogFragment.newInstance(SearchActivity.SEARCH_POINTS.ORIGIN, getMyLocationSetFor() == null, null, null);
				
				selector.show(getActivity().getSupportFragmentManager(), "dialog");
				selector.setCallbackListener(fragment);
			}
		});
		
		textTo.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				LocationSelectorDialogFragment selector = LocationSelectorDialogFragment.newInstance(SearchActivity.SEARCH_POINTS.DESTINATION, getMyLocationSetFor() == null, null, null);
				
				selector.show(getActivity().getSupportFragmentManager(), "dialog");
				selector.setCallbackListener(fragment);
			}
		});
	}
	
	/**
	 * Rebuilds the map from scratch. With one point it centres on that point at zoom 13; with both
	 * it fits their bounds with 60 pixels of padding and enables the search button. With neither,
	 * the map is only cleared and the button stays disabled.
	 */
	public void refreshMapMarkers()
	{
		// Disabled first, so it is enabled again only in the both-points branch below.
		searchButton.setEnabled(false);
		map.clear();
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		
		if(fromPoint != null)
		{
			builder.include(fromPoint);
			
			map.addMarker(new MarkerOptions().position(fromPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_a)));
			
			if(toPoint == null)
			{
				CameraUpdate camUpdate =
						CameraUpdateFactory.newLatLngZoom(fromPoint, 13);
				map.moveCamera(camUpdate);
			}
		}
		
		if(toPoint != null)
		{
			builder.include(toPoint);
			
			map.addMarker(new MarkerOptions().position(toPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_b)));
			
			if(fromPoint == null)
			{
				CameraUpdate camUpdate =
						CameraUpdateFactory.newLatLngZoom(toPoint, 13);
				map.moveCamera(camUpdate);
			}
		}

		
		if (toPoint != null && fromPoint != null)
		{
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 60);
			map.moveCamera(cu);
			
			searchButton.setEnabled(true);
			searchButton.requestFocus();
			
			// Hides the keyboard once both points are known; the check is there because the
			// fragment may be detached.
			if (getActivity() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textTo.getWindowToken(), 0);
			}
		}
	}
	
	@Override
	public void onPlaceSelected(Address address,	SearchActivity.SEARCH_POINTS type)
	{
		// Picking the current location does not set a point directly. It marks which side should
		// follow location fixes and shows the from2 label on that field.
		if(address.isActualLocation())
		{
			myLocationSetFor = type;

			// Requests a new fix only when the address has zero latitude, zero longitude and no
			// places id.
			if(myLocationHelper != null && address.getLatitude() == 0 && address.getLongitude() == 0 && address.getPlacesID().isEmpty())
			{
				myLocationHelper.getMyLocation();
			}

			if(type == SearchActivity.SEARCH_POINTS.ORIGIN)
			{
				textFrom.setText(getResources().getString(R.string.from2));
			}
			else
			{
				textTo.setText(getResources().getString(R.string.from2));
			}
		}
		else
		{

			// An explicit address overwrites the point and the label for the given side.
			if(type == SearchActivity.SEARCH_POINTS.ORIGIN)
			{
				fromPoint = new LatLng(address.getLatitude(), address.getLongitude());
				
				textFrom.setText(address.getStreetName() + "\n" + address.getAddressDetails());
			}
			else
			{
				toPoint = new LatLng(address.getLatitude(), address.getLongitude());
				
				textTo.setText(address.getStreetName() + "\n" + address.getAddressDetails());
			}

			// If that side was following the location, it stops following and location updates are
			// turned off, so later fixes no longer move the point.
			if(myLocationSetFor == type)
			{
				myLocationSetFor = null;
				if (myLocationHelper != null) {
					myLocationHelper.disableMyLocationUpdate();
				}
			}
		}
		
		refreshMapMarkers();
	}

	@Override
	public void onMyLocationUpdated(String address, Location location) {

		// With no point following, a fix only recentres the camera at zoom 13. Otherwise it moves
		// the followed point, and the redraw below shows the change.
		if(myLocationSetFor == null)
		{
			CameraUpdate camUpdate =
				CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13);
			map.animateCamera(camUpdate);
		}
		else
		{
			if(myLocationSetFor == SearchActivity.SEARCH_POINTS.ORIGIN)
			{
				fromPoint = new LatLng(location.getLatitude(), location.getLongitude());
			}
			else
			{
				toPoint = new LatLng(location.getLatitude(), location.getLongitude());
			}
		}
		
		refreshMapMarkers();
	}

	/**
	 * Forwards permission results to the helper once it exists; before onMapReady creates it, the
	 * results go only to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (myLocationHelper != null) {
			myLocationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
