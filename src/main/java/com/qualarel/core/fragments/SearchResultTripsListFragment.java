/*
 * Shows the results of a trip search between two map points as a list of Realm ADTrip records,
 * sorted by an order field chosen from the event direction. refreshSearchWith stores the points
 * and runs refreshTripList, which sends a first-page search carrying the current filters and the
 * optional event id. getRequestForOffset builds the same search for later pages. A refresh flag
 * makes the next onResume repeat the search once. In the no-results area, the publish button opens
 * trip creation and the find button is hidden.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.TripCreate;
import com.qualarel.core.adapters.SearchTripsAdapter;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.BaseTripRequest;
import com.qualarel.core.service.request.EventFromToRequest;
import com.qualarel.core.service.request.TripSearchRetrofitSpiceRequest;
import com.qualarel.mma_v3.R;
import com.google.android.gms.maps.model.LatLng;

public class SearchResultTripsListFragment extends TripsListFragment {

	private static final String TAG = SearchResultTripsListFragment.class.getSimpleName();

	public static final String ARG_FROM = "frompoint";
	public static final String ARG_TO = "topoint";
	public static final String ARG_REFRESH = "refresh";
	private LinearLayout sinResultadoLayout;
	private TextView sinResultadoTextView;
	private Button publishTripButton;
	private Button findTripButton;
	/**
	 * When non-null, attached to every search request built by refreshTripList and
	 * getRequestForOffset.
	 */
	protected String eventId;
	/**
	 * Read only in getTripsAdapter, so a change made after the adapter exists does not re-sort it.
	 */
	protected EventFromToRequest.EVENT_DIR eventDir;

	/**
	 * from and to must both be set for refreshTripList to search; getRequestForOffset reads them
	 * without a null check.
	 */
	private LatLng from;
	private LatLng to;
	private TripSearchRetrofitSpiceRequest request;
	/**
	 * Set by refreshSearchWith and consumed by onResume, which clears it before searching.
	 */
	protected boolean refresh = false;

	private static final int TRIP_LOADER = 900;


	public static SearchResultTripsListFragment newInstance() {
		SearchResultTripsListFragment f = new SearchResultTripsListFragment();
		return f;
	}

	/**
	 * Searches at once and also leaves the flag set, so the next onResume searches again once.
	 */
	public void refreshSearchWith(LatLng from, LatLng to) {
		this.from = from;
		this.to = to;
		this.refresh = true;

		refreshTripList();
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}


	public EventFromToRequest.EVENT_DIR getEventDir() {
		return eventDir;
	}

	public void setEventDir(EventFromToRequest.EVENT_DIR event_dir) {
		this.eventDir = event_dir;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TripsAdapter getTripsAdapter() {
		// sort by the order field matching the event direction
		String searchField = "search_order";
		// Example: EVENT_FROM sorts by "event_to_order" and EVENT_TO by "event_from_order"; null
		// or any other value keeps "search_order".
		if (this.eventDir == EventFromToRequest.EVENT_DIR.EVENT_FROM) {
			searchField = "event_to_order";
		} else if (this.eventDir == EventFromToRequest.EVENT_DIR.EVENT_TO) {
			searchField = "event_from_order";
		}

		// Only trips whose chosen field is non-null are listed. The host activity must be a
		// BaseActivity to supply the Realm.
		return new SearchTripsAdapter(getActivity(), ((BaseActivity) getActivity()).getRealm().where(ADTrip.class).isNotNull(searchField).findAllSorted(searchField));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// get layout
		sinResultadoLayout = (LinearLayout) v.findViewById(R.id.no_results_layout);
		sinResultadoTextView = (TextView) v.findViewById(R.id.txt_layout_sin_resultados);
		publishTripButton = (Button) v.findViewById(R.id.publish_trip_button);
		findTripButton = (Button) v.findViewById(R.id.find_trip_button);

		// The no-results text is fixed here, once the base view is built.
		sinResultadoTextView.setText(R.string.salidas_sin_resultado_linea_2);

		// The layout may lack either button, so each is null-checked before use.
		if (publishTripButton != null) {
			publishTripButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), TripCreate.class);
					startActivity(intent);
					// The host activity is finished after the launch, so trip creation replaces it
					// instead of stacking on top of it.
					getActivity().finish();
				}
			});
		}

		if (findTripButton != null) {
			findTripButton.setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Adapter options and the callback are set again on every resume.
		mTripsAdapter.setCanShowCustom(true);
		mTripsAdapter.setCallbackListener(new TripsListFragment.TripsAdapterCallback());

		// The flag is cleared first, so one set flag triggers exactly one extra search.
		if (refresh) {
			refresh = false;
			refreshTripList();
		}
	}

	@Override
	protected void refreshTripList() {
		super.refreshTripList();

		// With either point missing, only a warning is logged and no request is sent.
		if (from != null && to != null) {
			swipeLayout.setRefreshing(true);
			// Offset 0 asks for the first page of results.
			request = new TripSearchRetrofitSpiceRequest(from.latitude, from.longitude, to.latitude, to.longitude, 0);
			request.processFilters(getCurrentFilters());

			if (eventId != null) {
				request.setEventId(eventId);
			}

			request.executeRequest(new TripsListFragment.ListTripRequestListener());
		} else {
			Log.w(TAG, "Origin/destination locations are missing, ignoring refresh request");
		}
	}

	@Override
	protected BaseTripRequest<ADTrip.TripList, Adedo> getRequestForOffset(int offset) {
		Log.d(TAG, "Search request for more trips");
		TripSearchRetrofitSpiceRequest request = new TripSearchRetrofitSpiceRequest(from.latitude, from.longitude, to.latitude, to.longitude, offset);
		request.processFilters(this.getCurrentFilters());
		if (eventId != null) {
			request.setEventId(eventId);
		}
		return request;
	}

}
