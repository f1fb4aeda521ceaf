/*
 * Shows one trip, looked up in Realm by its original id, as a detail screen: a view holder built
 * by TripDetailAdapter, a static Google map with origin and destination markers and the decoded
 * route, and a child fragment in the trip_instances slot picked from the trip's relationship,
 * transport and current instance. onCreateView queries Realm, listens for changes and shows a
 * loading placeholder. onResume registers an adapter observer that rebinds the holder and, while
 * requestInstances is true, fetches trip instances. Each network listener then calls loadData,
 * which redraws the map and swaps the child fragment. The flags requestInstances,
 * refreshInstancesFragment and originDestinationOnMap are shared across these callbacks and decide
 * what each reload does.
 */
package com.qualarel.core.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.MapTripDetailActivity;
import com.qualarel.core.activities.MessagesActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.TripDetailAdapter;
import com.qualarel.core.adapters.TripsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.containers.OngoingTripPopupContainer;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.fragments.dialogs.LeaveInDialogFragment;
import com.qualarel.core.fragments.utils.ButtonsFragment;
import com.qualarel.core.fragments.utils.TextFragment;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.MessageRequest;
import com.qualarel.core.service.request.TripInstancesRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripLeaveInRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripMessageCreateRejectSpiceRequest;
import com.qualarel.core.service.request.TripRequestSpiceRequest;
import com.qualarel.core.service.request.UserRequest;
import com.qualarel.core.utilities.PolylineDecoder;
import com.qualarel.core.utilities.Utils;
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
import com.google.android.gms.maps.model.PolylineOptions;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Trip detail
 */
public class TripDetailFragment extends Fragment implements TripsAdapter.Callback, GoogleMap.OnMapLoadedCallback, RealmChangeListener {

	final private String TAG = TripDetailFragment.class.getSimpleName();

	/**
	 * Root view of the fragment: the itemView of the holder created by the adapter, not a
	 * separately inflated layout.
	 */
	private View v;
	private GoogleMap map = null;
	/**
	 * Map fragment found in the child fragment manager, so the holder's layout must contain a
	 * SupportMapFragment with id map.
	 */
	private SupportMapFragment fragment = null;
	/**
	 * Key for every Realm query and API request here, read from the "original_id" argument.
	 */
	private String originalTripId;
	/**
	 * Read from the "trip_instance_id" argument; only passed on to the big-map screen and written
	 * to logs.
	 */
	private long tripId;
	/**
	 * When true, the next loadData removes the current child fragment before picking a new one;
	 * loadData clears it, and the join and leave-in listeners set it again.
	 */
	private boolean refreshInstancesFragment = true;
	private View noTripLayout;
	private View tripLayout;
	private TextView noTripText;
	private TripViewContainer mViewHolder;
    private TripDetailAdapter adapter;
	/**
	 * Guards drawOriginDestination so markers are added once per map; reset in onDestroyView
	 * together with map.
	 */
	private boolean originDestinationOnMap = false;
	/**
	 * Route, origin and destination kept after drawing; a map click opens the big map only when
	 * all three are set.
	 */
	private ArrayList<LatLng> points;
	private LatLng fromPoint;
	private LatLng toPoint;
	/**
	 * While true, each adapter change also fetches trip instances; set in every onResume and
	 * cleared by either outcome of that fetch.
	 */
	private boolean requestInstances = true;
	private Context context;
	/**
	 * Created and registered in onResume, unregistered and nulled in onDestroyView, so each view
	 * gets a single observer.
	 */
	private RecyclerView.AdapterDataObserver dataObserver;
	private OngoingTripPopupContainer ongoingTripPopup;
	private boolean mServerAlreadyAnswered = false;
	/**
	 * Kept only so onDestroyView can remove this fragment as a change listener.
	 */
	private RealmResults<ADTrip> tripResults;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments, tripId stays 0 and originalTripId stays null.
		Bundle arguments = getArguments();
		if (arguments != null) {
			tripId = arguments.getLong("trip_instance_id");
			originalTripId = arguments.getString("original_id");
		}

		// Live query results: Realm calls onChange when they change, which notifies the adapter
		// and so the observer registered in onResume.
		RealmResults<ADTrip> tripSearch = ((BaseActivity)getActivity()).getRealm()
				.where(ADTrip.class)
				.equalTo("original_id", originalTripId)
				.findAll();
		tripSearch.addChangeListener(this);
		tripResults = tripSearch;
        adapter = new TripDetailAdapter(getActivity(), inflater, tripSearch);
		adapter.setCallbackListener(this);
        // The holder is created straight from the adapter with view type 0 and is bound by hand to
        // position 0, without a RecyclerView.
        mViewHolder = (TripViewContainer) adapter.createViewHolder(container, 0);
        v = mViewHolder.itemView;

		noTripLayout = v.findViewById(R.id.no_trip_layout);
		noTripText = (TextView) v.findViewById(R.id.no_trip_text);
		tripLayout = v.findViewById(R.id.scroll_view);
		// The indicator stays on until a request listener turns it off.
		getActivity().setProgressBarIndeterminateVisibility(true);
		context = getActivity();
		fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		// map is null on first creation and again after onDestroyView, so each new view requests
		// its own map.
		if (map == null) {
			fragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;
					// Gestures are disabled so the map acts as a static preview and a tap goes to
					// the click listener below.
					map.getUiSettings().setMapToolbarEnabled(false);

					// Disable all map gestures
					map.getUiSettings().setRotateGesturesEnabled(false);
                    map.getUiSettings().setAllGesturesEnabled(false);
					map.getUiSettings().setMyLocationButtonEnabled(false);

					// loadData can run before the map exists, so the markers and route are drawn
					// again once the map has loaded.
					map.setOnMapLoadedCallback(TripDetailFragment.this);
					map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
						@Override
						public void onMapClick(LatLng latLng) {
							// Opens the full-screen map with the ids and the geometry already
							// computed; before the route and both points exist, a toast is shown
							// instead.
							Intent toBiggerMap = new Intent(getActivity(), MapTripDetailActivity.class);
							toBiggerMap.putExtra("trip_id", tripId);
							toBiggerMap.putExtra("trip_original_id", originalTripId);
							if (fromPoint != null && toPoint != null && points != null) {
								toBiggerMap.putExtra("trip_from_point", fromPoint);
								toBiggerMap.putExtra("trip_to_point", toPoint);
								toBiggerMap.putExtra("trip_points", points);
								startActivity(toBiggerMap);
							} else {
								Toast.makeText(getActivity(), getResources().getString(R.string.map_not_ready_toast), Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			});
		}
		// Placeholder text stays until loadData finds the trip in Realm.
		loadNoTripData(true);
		return v;
	}

	/**
	 * Walks the view tree recursively and makes each SurfaceView background transparent; called
	 * only below Jelly Bean from onResume.
	 */
	private void setMapTransparent(ViewGroup group) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setMapTransparent((ViewGroup) child);
			} else if (child instanceof SurfaceView) {
				child.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onResume() {
		// Any earlier popup container is destroyed before a new one is made, so only one is alive
		// per resume.
		if(ongoingTripPopup != null) {
			ongoingTripPopup.onDestroy();
		}
		ongoingTripPopup = new OngoingTripPopupContainer((BaseActivity) getActivity());
		View view = fragment.getView();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setMapTransparent((ViewGroup) view);
		}
		super.onResume();
		// The observer is registered once per view and unregistered in onDestroyView.
		if (dataObserver == null) {
            dataObserver = new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					if(adapter.getItemCount() > 0) {
						// The container is reset before rebinding position 0 so nothing from a
						// previous bind remains.
						mViewHolder.resetContainer();
                        adapter.onBindViewHolder(mViewHolder, 0);
						// Checks the field, not the local request declared below under the same
						// name.
						if(requestInstances) {
							TripInstancesRetrofitSpiceRequest requestInstances = new TripInstancesRetrofitSpiceRequest(originalTripId);
							requestInstances.executeRequest(new TripInstancesRequestListener());
						}
					}
				}
			};
            adapter.registerAdapterDataObserver(dataObserver);
		}
	    // Together with the notify below, this rebinds right away and, when the trip is present,
	    // starts one instances fetch per resume.
	    requestInstances  = true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Converts dp to pixels with the display density and truncates; for example, 40 dp at density
	 * 2.0 gives 80 px.
	 */
	public int dpToPx(final Resources res, final int dp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/**
	 * Hides the trip content and shows the placeholder, with loading text when loading is true and
	 * no-trip text otherwise.
	 */
	private void loadNoTripData(boolean loading) {
		tripLayout.setVisibility(View.GONE);
		noTripLayout.setVisibility(View.VISIBLE);
		if (loading) {
			noTripText.setText(getResources().getString(R.string.loading_trip));
		} else {
			noTripText.setText(getResources().getString(R.string.no_trip));
		}
	}

	public void loadData() {
		// The Realm instance comes from the activity, so nothing is done while detached.
		if (getActivity() != null) {
			ADTrip trip = ((BaseActivity)getActivity()).getRealm()
					.where(ADTrip.class)
					.equalTo("original_id", originalTripId)
					.findFirst();
			FragmentManager fm;
			boolean onlyWomen;
			Fragment instancesFragment;
			fm = getChildFragmentManager();
			instancesFragment = fm.findFragmentById(R.id.trip_instances);

			// A TextFragment is always removed, and any fragment is removed when a refresh was
			// asked for; the local is nulled so the branches below create a fresh one.
			if ((refreshInstancesFragment || instancesFragment instanceof TextFragment) && instancesFragment != null) {
				// Remove old instances fragment
				fm.beginTransaction().remove(instancesFragment).commitAllowingStateLoss();
				instancesFragment = null;
			}
			// The refresh request is used up by this call.
			refreshInstancesFragment = false;

			if (trip != null) {
				tripLayout.setVisibility(View.VISIBLE);
				noTripLayout.setVisibility(View.GONE);
				// onlyWomen ends true only when the trip is restricted to women and the stored
				// gender is "male"; for example, a restricted trip with gender "female" gives
				// false. When true, join buttons are not offered.
				onlyWomen = trip.isOnlyWomen();
				if (onlyWomen && "male".equals(Utils.getUserGender(context))) {
					onlyWomen = true;
				} else {
					onlyWomen = false;
				}
				// Markers first, then the route, so for routed trips the route's camera fit runs
				// last.
				drawOriginDestination(trip);
				decodeAndDrawRoute(trip);
                String type = trip.getType();

				ADTripInstance instance = null;
				// The current instance is looked up by the id stored on the trip; without it the
				// else branch below applies.
				if(trip.getCurrent_instance_id() != null) {
					instance = ((BaseActivity)getActivity()).getRealm()
							.where(ADTripInstance.class)
							.equalTo("original_id", trip.getCurrent_instance_id())
							.findFirst();
				}
				if (instance != null) {
					// Check if the instances fragment has to be created (do not recreate already
					// existing fragments)
					String relationship = trip.getRelationship();
					// Owners and followers get the instance list, requesters get a text, and any
					// other relationship, null included, gets join buttons unless restricted.
					if (relationship != null && relationship.equals("owner")) {
						if (instancesFragment == null) {
							instancesFragment = TripInstanceListFragment.newInstance(originalTripId);
						}
					} else if (relationship != null && relationship.equals("followed")) {
						if (instancesFragment == null) {
							instancesFragment = TripInstanceListFragment.newInstance(originalTripId);
						}
					} else if (relationship != null && relationship.equals("requested")) {
						if (instancesFragment == null) {
							instancesFragment = TextFragment.newInstance(R.string.requested);
						}
					} else if (instancesFragment == null && !onlyWomen) {
						if (trip.isRecurrent()) {
							instancesFragment = ButtonsFragment.newInstance(originalTripId, getResources().getString(R.string.follow), null);
						} else {
							String transport = trip.getTransport();
							if (transport != null) {
								// Two transport paths get a button: transport/1 gets the seat
								// request label and transport/2 the bike follow label; any other
								// value leaves no fragment.
								if (transport.equals("/api/v1/resources/transport/1/")) {
									instancesFragment = ButtonsFragment.newInstance(originalTripId, getResources().getString(R.string.trip_instance_solicitar_asiento), null);
								} else if (transport.equals("/api/v1/resources/transport/2/")) {
									instancesFragment = ButtonsFragment.newInstance(originalTripId, getResources().getString(R.string.follow_bike), null);
								}
							}
						}
						// Only ButtonsFragment instances are created in this branch, so the cast
						// holds.
						if (instancesFragment != null) {
							((ButtonsFragment) instancesFragment).setCallbackListener(new ButtonsFragment.Callback() {
								@Override
								public void onClickOK(View v) {
									Log.d(TAG, "onClickOK");
									Log.d(TAG, "POST /api/v1/resources/trip/" + tripId + "/request/ user");
									// Asks to join the trip; TripRequestListener sets
									// refreshInstancesFragment and reloads on a response.
									TripRequestSpiceRequest request = new TripRequestSpiceRequest(context, originalTripId);
									getActivity().setProgressBarIndeterminateVisibility(true);
									request.executeRequest(new TripRequestListener());
								}

								@Override
								public void onClickNO(View v) {
									Log.d(TAG, "onClickNO");
								}
							});
						}
					}

					// A fragment that is already attached is left in place, so only new fragments
					// are committed.
					if (instancesFragment != null && instancesFragment.getActivity() == null) {
						// commitAllowingStateLoss lets this run from network callbacks even after
						// the activity has saved its state.
						fm.beginTransaction().replace(R.id.trip_instances, instancesFragment).commitAllowingStateLoss();
					}
				} else {
					// No instance found, draw according fragment
					Log.d(TAG, "No instance found, creating special fragment for this trip");
					String relationship = trip.getRelationship();
					// An owner of a basic trip, or of a trip with no or zero start time, that is
					// not a passenger trip gets a single-item list with a leave-in action.
					if (relationship != null && relationship.equals("owner") &&
                            (Utils.isBasic(trip) || trip.getStart_datetime() == null || trip.getStart_datetime().getTime() == 0) &&
                                    (type == null || !type.equals("passenger"))) {
							boolean showSeats;
							boolean showContribution;
							String transport = trip.getTransport();
							// && binds tighter than ||, so showSeats is true only for transport/1
							// trips with null or zero seats; for example, transport/1 with 0 seats
							// gives true, and transport/2 gives false.
							if (trip.getNum_seats() != null && trip.getNum_seats() != 0 && transport != null || !"/api/v1/resources/transport/1/".equals(transport)) {
								showSeats = false;
							} else {
								showSeats = true;
							}
							// showContribution is true only for transport/1 trips with null or
							// zero contribution; for example, transport/1 with contribution 3
							// gives false.
							if ((trip.getContribution() == null || trip.getContribution() == 0 || transport == null) && "/api/v1/resources/transport/1/".equals(transport)) {
								showContribution = true;
							} else {
								showContribution = false;
							}

						if(instancesFragment == null) {
							instancesFragment = TripInstanceSingleItemListFragment.newInstance(R.string.leave_in, -1, originalTripId);
							fm.beginTransaction().replace(R.id.trip_instances, instancesFragment).commitAllowingStateLoss();
							// Copies into finals so the anonymous listeners below can capture
							// them.
							final Fragment finalInstancesFragment = instancesFragment;
							final boolean finalShowSeats = showSeats;
							final boolean finalShowContribution = showContribution;
							((TripInstanceSingleItemListFragment)instancesFragment).setCallbackListener(new TripInstanceSingleItemListFragment.Callback() {
								@Override
								public void onClickOK(ADTripInstance instance) {
									Log.d(TAG, "Leave in dialog should display now!");
									// Any fragment tagged "dialog" is removed in the same
									// transaction that shows the new one, so one such dialog is
									// shown at a time.
									FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
									Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
									if (prev != null) {
										ft.remove(prev);
									}
									AppCompatDialogFragment newFragment = LeaveInDialogFragment.newInstance(true, finalShowSeats, finalShowContribution, true);
									((LeaveInDialogFragment)newFragment).setOnCallbackListener(new LeaveInDialogFragment.Callback() {
										@Override
										public void onClickOK(int leaveIn, Integer seats, Integer contribution, String comments) {
											// Sends the leave-in choice; on an OK response its
											// listener sets the refresh flag and reloads.
											TripLeaveInRetrofitSpiceRequest request = new TripLeaveInRetrofitSpiceRequest(originalTripId, leaveIn, seats, contribution, comments);
											getActivity().setProgressBarIndeterminateVisibility(true);
											request.executeRequest(new TripInstanceRequestListener(true));
											// Non-empty comments are also posted as a trip
											// message, whose result only the base callback
											// handles.
											if(comments != null && !comments.isEmpty()) {
												TripMessageCreateRejectSpiceRequest request2 = new TripMessageCreateRejectSpiceRequest(originalTripId, comments);
												request2.executeRequest(new BaseAPICallback<>());
											}
										}

										@Override
										public void onClickNO() {
										}
									});
									newFragment.show(ft, "dialog");
								}

								@Override
								public void onClickNO(ADTripInstance instance) {
									((TripInstanceSingleItemListFragment)finalInstancesFragment).refreshInstances();
								}

								@Override
								public void onClickPassengers(ADTripInstance instance) {
								}
							});
						}
					} else if(relationship != null && relationship.equals("requested") &&
                            Utils.isBasic(trip) && !(type != null && type.equals("passenger"))){
						// Replaced on every load; the start of loadData removes a TextFragment
						// anyway.
						instancesFragment = TextFragment.newInstance(R.string.requested);
						fm.beginTransaction().replace(R.id.trip_instances, instancesFragment).commitAllowingStateLoss();
					} else if(relationship != null && relationship.equals("followed") &&
                            Utils.isBasic(trip) && !(type != null && type.equals("passenger"))) {
						if(instancesFragment == null) {
							// Followers of a basic, non-passenger trip get the single-item list
							// with no action label.
							instancesFragment = TripInstanceSingleItemListFragment.newInstance(-1, -1, originalTripId);
							fm.beginTransaction().replace(R.id.trip_instances, instancesFragment).commitAllowingStateLoss();
						}
                    } else if((trip.getRelationship() == null || trip.getRelationship().isEmpty()) && !onlyWomen) {
						String transport = trip.getTransport();
						if (trip.isRecurrent() && transport != null) {
							instancesFragment = ButtonsFragment.newInstance(originalTripId, getResources().getString(R.string.follow), null);
						} else if (transport != null) {
							if (transport.equals("/api/v1/resources/transport/1/")) {
								instancesFragment = ButtonsFragment.newInstance(originalTripId, getResources().getString(R.string.trip_instance_solicitar_asiento), null);
							} else if (transport.equals("/api/v1/resources/transport/2/")) {
								instancesFragment = ButtonsFragment.newInstance(originalTripId, getResources().getString(R.string.follow_bike), null);
							}
						} else {
							instancesFragment = TextFragment.newInstance(R.string.empty);
						}
						final String finalTransport = transport;
						final String finalUserOriginalID = trip.getCreator_id();
						if (instancesFragment != null) {
							if (instancesFragment instanceof ButtonsFragment) {
								((ButtonsFragment) instancesFragment).setCallbackListener(new ButtonsFragment.Callback() {
									@Override
									public void onClickOK(View v) {
										if (finalTransport == null) {
											Log.d(TAG, "onClickOK > sendMessage");
											UserRequest request = new UserRequest(finalUserOriginalID);
											request.executeRequest(new UserRequestListener());
										} else {
											Log.d(TAG, "onClickOK");
											Log.d(TAG, "POST /api/v1/resources/trip/" + tripId + "/request/ user");
											TripRequestSpiceRequest request = new TripRequestSpiceRequest(getActivity(), originalTripId);
											getActivity().setProgressBarIndeterminateVisibility(true);
											// Set before the request so the buttons are replaced
											// once TripRequestListener reloads.
											refreshInstancesFragment = true;
											request.executeRequest(new TripRequestListener());
										}
									}

									@Override
									public void onClickNO(View v) {
										Log.d(TAG, "onClickNO");
									}
								});
							}
						}
						if (instancesFragment != null) {
							fm.beginTransaction().replace(R.id.trip_instances, instancesFragment).commitAllowingStateLoss();
						}
					}
				}
			} else {
				// The trip is not in Realm, so the layouts stay as they were.
				Log.d(TAG, "No data: data == null || !data.moveToFirst()");
			}
		}

	}

	/**
	 * The bundle should carry "trip_instance_id" as a long and "original_id" as a string, which
	 * onCreateView reads.
	 */
	public static Fragment createInstance(Bundle bundle) {
		Fragment ret = new TripDetailFragment();
		ret.setArguments(bundle);
		return ret;
	}

	@Override
	public void onMapLoaded() {
        // Reads the trip again from Realm, since this can fire after loadData has already run
        // without a map.
        ADTrip trip = ((BaseActivity)getActivity()).getRealm()
                .where(ADTrip.class)
                .equalTo("original_id", originalTripId)
                .findFirst();
        if(trip != null) {
            drawOriginDestination(trip);
            decodeAndDrawRoute(trip);
        }
	}

	public void setServerResponseFlag(boolean serverResponseFlag) {
		mServerAlreadyAnswered = serverResponseFlag;
	}

	@Override
	public void onChange() {
		adapter.notifyDataSetChanged();
	}

	protected final class TripInstancesRequestListener extends BaseAPICallback<ADTripInstance.InstanceList> {
		private final String TAG = TripInstanceRequestListener.class.getSimpleName();

		public TripInstancesRequestListener() {
		}

		@Override
		public void onResponse(Call<ADTripInstance.InstanceList> call, Response<ADTripInstance.InstanceList> response) {
			super.onResponse(call, response);
			// Cleared on success and failure alike, so later Realm changes only rebind; loadData
			// reads Realm and not the response body.
			requestInstances = false;
			loadData();
			if(getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}

		@Override
		public void onFailure(Call<ADTripInstance.InstanceList> call, Throwable t) {
			super.onFailure(call, t);
			Log.d(TAG, "TripInstances call failed : " + t.getMessage());
			t.printStackTrace();
			requestInstances = false;
			loadData();
			if(getActivity() !=null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}
	}

	protected final class TripRequestListener extends BaseAPICallback<ADTrip> {

		@Override
		public void onResponse(Call<ADTrip> call, Response<ADTrip> response) {
			super.onResponse(call, response);
			if (getActivity() != null) {
				// A non-OK response shows the no-trip text, but loadData then shows the trip again
				// if it is still in Realm.
				if (!isResoponseOK()) {
					loadNoTripData(false);
				}
				refreshInstancesFragment = true;
				loadData();
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}

		@Override
		public void onFailure(Call<ADTrip> call, Throwable t) {
			super.onFailure(call, t);
			if (getActivity() != null) {
				// On failure only the no-trip text is shown, with no reload.
				loadNoTripData(false);
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}
	}

	protected final class TripInstanceRequestListener extends BaseAPICallback<ADTripInstance> {
		private final String TAG = TripInstanceRequestListener.class.getSimpleName();

		public TripInstanceRequestListener(boolean reloadTrips) {
		}

		@Override
		public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
			super.onResponse(call, response);
			Log.d(TAG, "OnResponse!");
			// Reloads only on an OK response; the indicator is turned off in every case while
			// attached.
			if (isResoponseOK()) {
				Log.d(TAG, "Response for leave in dialog from API, OK");
				refreshInstancesFragment = true;
				loadData();
			}
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}

		@Override
		public void onFailure(Call<ADTripInstance> call, Throwable t) {
			super.onFailure(call, t);
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}
	}

	protected class UserRequestListener extends BaseAPICallback<ADUser> {

		@Override
		public void onFailure(Call<ADUser> call, Throwable t) {
			super.onFailure(call, t);
			if (getActivity() != null) {
				Toast.makeText(getActivity(), getResources().getString(R.string.server_in_maintenance), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onResponse(Call<ADUser> call, final Response<ADUser> response) {
			super.onResponse(call, response);
			if (isResoponseOK() && response.body() != null) {
				if (getActivity() != null) {
					MessageRequest req = new MessageRequest(response.body().getOriginal_id());
					req.executeRequest(new BaseAPICallback<ADChat>() {
						@Override
						public void onResponse(Call<ADChat> call, Response<ADChat> response) {
							super.onResponse(call, response);
							if (isResoponseOK()) {
								if (getActivity() != null) {
									Intent intent = new Intent(getActivity(), MessagesActivity.class);
									intent.putExtra("CHAT_ID", response.body().getOriginal_id());
									startActivity(intent);
								}
							}
						}
					});
				}
			}
		}
	}

    public void decodeAndDrawRoute(ADTrip trip) {
		// Only transport/1 and transport/2 trips have a drawn route; other trips keep whatever
		// points held before.
		if ("/api/v1/resources/transport/1/".equals(trip.getTransport()) || "/api/v1/resources/transport/2/".equals(trip.getTransport())) {
			// Points are stored even when the map is null, so a later map click can still pass
			// them on.
			points = PolylineDecoder.decode(trip.getCoded_route());
			PolylineOptions po = new PolylineOptions();
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng m : points) {
				po.add(m);
				builder.include(m);
			}
			if (map != null) {
                Log.d(TAG, "addPolyline");
				// Width 15 px, geodesic, blue with alpha 0x82 (130 of 255, about half opaque).
				map.addPolyline(po.width(15).color(Color.argb(0x82, 0, 0, 0xff)).geodesic(true));
				try {
					// Fits the camera to the route with 40 px padding. Building bounds from no
					// points, or moving before the map is laid out, throws IllegalStateException,
					// which is caught here.
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 40);
					map.moveCamera(cu);
				} catch(Exception e){
					e.getStackTrace();
				}
			}
		}
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops Realm callbacks into a view that no longer exists.
		if (tripResults != null) {
			tripResults.removeChangeListener(this);
		}
		if (dataObserver != null) {
			adapter.unregisterAdapterDataObserver(dataObserver);
			// Nulled so the next onResume registers a new observer for the new view.
			dataObserver = null;
		}
		// Clearing both makes the next view request a map and draw the markers again.
		map = null;
		originDestinationOnMap = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After onDestroyView this is normally already null.
		if(dataObserver != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
		}
		// Relies on onResume having created the container.
		ongoingTripPopup.onDestroy();
	}

	@Override
	public void onTripsToShow() {
	}

	@Override
	public void onNoTripsToShow() {
		// The adapter's empty signal shows the no-trip text.
		loadNoTripData(false);
	}

	@Override
	public BaseAPIRequest<ADTrip.TripList, Adedo> onGetMoreTrips(int tripCount) {
		// The detail screen loads no more trips, so no request is returned.
		return null;
	}

	@Override
	public void onItemClick(ADTrip trip) {
	}

	@Override
	public void onClickOK(ADTrip trip) {
		Log.d(TAG, "Wrong click ok!");
	}

	@Override
	public void onClickNO(ADTrip trip) {
	}

	@Override
	public void onClickAvatar(ADTrip trip) {
		// Opens the creator's profile; the creator id is put under the key "trip_id".
		String userId = trip.getCreator_id();
		Intent intent = new Intent(getActivity(), ProfileActivity.class);
		intent.putExtra("trip_id", userId);
		startActivity(intent);
	}
	@Override
	public void onClickChatIcon(ADTrip trip) {
	}

	@Override
	public void onTutorialCheckpointDetected(int position, TripsAdapter.TUTORIAL_TYPE tutorialType) {

	}

	private void drawOriginDestination(ADTrip trip) {
		// Coordinates are stored as strings and are read before the guard, so origin and
		// destination must not be null.
		String olat = trip.getOrigin().getLatitude();
		String olng = trip.getOrigin().getLongitude();
		String dlat = trip.getDestination().getLatitude();
		String dlng = trip.getDestination().getLongitude();
		// The flag is set before drawing, so markers are drawn at most once per fragment view,
		// and a failed attempt is not retried.
		if(!originDestinationOnMap && map != null) {
			originDestinationOnMap = true;
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// A coordinate that fails Double.valueOf throws, which is caught, so that marker is
			// skipped and its point is left out of the bounds.
			if (olat != null && olng != null) {
				try {
					fromPoint = new LatLng(Double.valueOf(olat), Double.valueOf(olng));
					builder.include(fromPoint);
					map.addMarker(new MarkerOptions().position(fromPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_a)));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			if (dlat != null && dlng != null) {
				try {
					toPoint = new LatLng(Double.valueOf(dlat), Double.valueOf(dlng));
					builder.include(toPoint);
					map.addMarker(new MarkerOptions().position(toPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_b)));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			// Fit the camera to the origin and destination markers
			try {
				// Fits both markers with 80 px padding; if neither point was included, build
				// throws and is caught. For routed trips the route's 40 px fit runs afterwards and
				// replaces this view.
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 80);
				map.moveCamera(cu);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

	}
}
