/*
 * Backs an address dropdown whose rows are merged from several lookup sources into a shared
 * SearchDirectionList. setAddressList cancels any running lookups and starts one
 * LoadAddressAsyncTask per source, passing a source code with the query. Each task fetches its
 * list in the background, and onPostExecute writes it into that source's part of directionList,
 * then rebuilds addressList from it and refreshes the view. triggerCallback passes a chosen
 * address to the LocationSelectorInterface set by setCallbackListener, first resolving missing
 * coordinates through the Places GeoDataApi.
 */
package com.qualarel.core.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.fragments.dialogs.LocationSelectorInterface;
import com.qualarel.core.object.Address;
import com.qualarel.core.object.SearchDirectionList;
import com.qualarel.core.utilities.AdedoApiUtils;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

@SuppressLint("NewApi")
public class AddressSearchAdapter extends ArrayAdapter<String> {

    private static String TAG = AddressSearchAdapter.class.getSimpleName();
    /**
     * Source codes are sent as a task's second parameter and parsed back with Integer.parseInt to
     * pick the lookup and the directionList setter.
     */
    private final String ADEDO_PLACES = "1";
    private final String GOOGLE_GEOCODE = "2";
    private final String GOOGLE_PLACES = "3";
    private final String EVENT_PLACES = "0";
    private final String OBJECTIVE_PLACES = "4";

    private Context activity;
    private ArrayList<Address> addressList;
    private SearchDirectionList directionList;
    private boolean includeMyActualLocation;
    /**
     * The running tasks are kept so the next setAddressList call can cancel them before starting
     * new ones.
     */
    private LoadAddressAsyncTask adedoPlacesTask;
    private LoadAddressAsyncTask geocodeTask;
    private LoadAddressAsyncTask googlePlacesTask;
    private LoadAddressAsyncTask eventPlacesTask;
    private LoadAddressAsyncTask objectivePlacesTask;
    private SearchActivity.SEARCH_POINTS type;
    /**
     * When null, the event or objective lookup is not started.
     */
    private final String eventId;
    private final String objectiveId;
    private final GoogleApiClient googleClientApi;
    LocationSelectorInterface mCallback;

    public AddressSearchAdapter(Activity context, SearchActivity.SEARCH_POINTS type, boolean includeActualLocation, String eventId, String objectiveId, GoogleApiClient googleClientApi) {

        // The layout given here is not used for rows, because getView inflates its own layout.
        super(context, R.layout.search_dropdown_item, R.id.textview_result);

        activity = context;
        addressList = new ArrayList<Address>();
        directionList = new SearchDirectionList(activity.getResources().getString(R.string.from2));
        includeMyActualLocation = includeActualLocation;
        directionList.includeMyActualLocation(includeMyActualLocation);
        this.type = type;
        this.eventId = eventId;
        this.objectiveId = objectiveId;
        this.googleClientApi = googleClientApi;

        // The list starts with whatever directionList holds before any search has run.
        addressList.addAll(directionList.getFullListInOrder());
        notifyDataSetChanged();

    }

    /**
     * Nothing is refreshed here. The flag takes effect in lookups started later and at the next
     * onPostExecute rebuild.
     */
    public void includeMyActualLocation(boolean includeIt) {
        includeMyActualLocation = includeIt;
        directionList.includeMyActualLocation(includeIt);
    }

    // returns the item at given position
    @Override
    public String getItem(int position) {
        String name = null;

        try {
            final Address addr = addressList.get(position);

            // Concatenating with "" turns a null street name into the text "null". An out-of-range
            // position is caught, so it returns null: position 5 with 3 addresses gives null.
            name = "" + addr.getStreetName();
        } catch (Exception quiet) {
            // quiet :3
        }
        return name;
    }

    /**
     * Does nothing when no callback is set, so setCallbackListener must be called first. The
     * position must be within addressList.
     */
    public void triggerCallback(int position){
        if (mCallback != null) {
            final Address targetAddress = addressList.get(position);

            // Latitude and longitude both 0 are taken to mean no coordinates yet. The lookup is
            // then asynchronous, and the callback fires later from onResult with the address
            // updated in place.
            if (targetAddress.getLatitude() == 0 && targetAddress.getLongitude() == 0 && !targetAddress.getPlacesID().isEmpty()) {
                PendingResult<PlaceBuffer> placeResult;
                placeResult = Places.GeoDataApi.getPlaceById(googleClientApi, targetAddress.getPlacesID());
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        if (places.getStatus().isSuccess()) {
                            Place myPlace = places.get(0);

                            targetAddress.setLatitude(myPlace.getLatLng().latitude);
                            targetAddress.setLongitude(myPlace.getLatLng().longitude);
                            mCallback.onPlaceSelected(targetAddress, type);
                        } else {
                            Log.d(TAG, "Communication error!");
                        }
                        // Releasing the PlaceBuffer frees its data, and it comes after the Place
                        // has been read.
                        places.release();
                    }
                });
            } else {
                mCallback.onPlaceSelected(targetAddress, type);
            }
        }
    }

    // returns the view for a specific item on the list
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View vi;
        // A recycled row is reused, so every branch below sets the text and the icon again to
        // overwrite the previous item.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.location_selector_list_item, null);
        } else {
            vi = convertView;
        }

        Address addr = addressList.get(position);

        if (addr != null) {
            TextView st_name = (TextView) vi.findViewById(R.id.address);
            TextView st_address = (TextView) vi.findViewById(R.id.address_details);

            ImageView st_icon = (ImageView) vi.findViewById(R.id.location_pin);

            st_name.setText(addr.getStreetName());
            st_address.setText(addr.getAddressDetails());

            // Icon priority: a special icon URL first, then the logo for addresses taken from the
            // Adedo API, then the default pin.
            if (addr.getSpecialIcon() != null && !addr.getSpecialIcon().isEmpty()) {

                Picasso.with(getContext())
                        .load(addr.getSpecialIcon())
                        .into(st_icon);

            } else if (addr.isTakenFromAdedoApi()) {

                Picasso.with(getContext())
                        .load(R.drawable.ic_adedo)
                        .into(st_icon);
            } else {
                Picasso.with(getContext())
                        .load(R.drawable.ic_tab_cercano)
                        .into(st_icon);
            }

        }

        return vi;
    }

    // sets the callback interface listener
    public void setCallbackListener(LocationSelectorInterface callback) {
        mCallback = callback;
    }

    /**
     * Can be called for every change to the query. Earlier lookups are cancelled, so a superseded
     * query does not apply its results.
     */
    public void setAddressList(String address) {
        //Terminar los hilos
        if (adedoPlacesTask != null) {
            adedoPlacesTask.cancel(true);
            adedoPlacesTask = null;
        }

        if (geocodeTask != null) {
            geocodeTask.cancel(true);
            geocodeTask = null;
        }


        if (googlePlacesTask != null) {
            googlePlacesTask.cancel(true);
            googlePlacesTask = null;
        }

        if (eventPlacesTask != null) {
            eventPlacesTask.cancel(true);
            eventPlacesTask = null;
        }

        if (objectivePlacesTask != null) {
            objectivePlacesTask.cancel(true);
            objectivePlacesTask = null;
        }

        // New instances are needed because an AsyncTask can be executed only once.
        adedoPlacesTask = new LoadAddressAsyncTask();
        geocodeTask = new LoadAddressAsyncTask();
        googlePlacesTask = new LoadAddressAsyncTask();
        eventPlacesTask = new LoadAddressAsyncTask();
        objectivePlacesTask = new LoadAddressAsyncTask();

        try {
            // From HONEYCOMB on, the thread pool lets the sources run in parallel rather than one
            // after another on the default serial executor. A RejectedExecutionException from a
            // full pool is swallowed, so any task not yet started is skipped for this query.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                adedoPlacesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address, ADEDO_PLACES);
                geocodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address, GOOGLE_GEOCODE);
                googlePlacesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address, GOOGLE_PLACES);

                if (eventId != null) {
                    eventPlacesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventId, EVENT_PLACES);
                }

                if (objectiveId != null) {
                    objectivePlacesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objectiveId, OBJECTIVE_PLACES);
                }

            } else {

                adedoPlacesTask.execute(address, ADEDO_PLACES);
                geocodeTask.execute(address, GOOGLE_GEOCODE);
                googlePlacesTask.execute(address, GOOGLE_PLACES);
                if (eventId != null) {
                    eventPlacesTask.execute(eventId, EVENT_PLACES);
                }

                if (objectiveId != null) {
                    objectivePlacesTask.execute(objectiveId, OBJECTIVE_PLACES);
                }
            }
        } catch (RejectedExecutionException e) {
            //QUiet
        }
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    /**
     * The position serves as the id, so ids are not stable across list rebuilds.
     */
    @Override
    public long getItemId(int position) {
        long id = position;
        return id;
    }

    /**
     * params[0] is the search text, or the event or objective id, and params[1] is a source code.
     * The result is carried to onPostExecute in the places field.
     */
    class LoadAddressAsyncTask extends AsyncTask<String, Void, SearchDirectionList> {

        /**
         * These are written in doInBackground and read in onPostExecute, which AsyncTask runs
         * afterwards on the main thread.
         */
        String apiCall;
        ArrayList<Address> places;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SearchDirectionList doInBackground(String... params) {
            SearchDirectionList result = new SearchDirectionList(activity.getResources().getString(R.string.from2));
            result.includeMyActualLocation(includeMyActualLocation);

            try {

                apiCall = params[1] + "";

                // Each source's results are applied to its own part of directionList in
                // onPostExecute, so tasks can finish in any order without overwriting one another.
                switch (Integer.parseInt(apiCall)) {

                    case 0:
                        ArrayList<Address> eventPlaces;
                        eventPlaces = AdedoApiUtils.getPlacesForEvent(params[0] + "", activity);
                        places = eventPlaces;
                        break;
                    case 1:
                        ArrayList<Address> adedoPlacesResult;
                        adedoPlacesResult = AdedoApiUtils.getPlacesInfo(params[0] + "", activity);
                        places = adedoPlacesResult;
                        break;

                    case 2:
                        ArrayList<Address> googleGeoAddressesResult;
                        googleGeoAddressesResult = Utils.getLocationInfo(params[0] + "", getContext(), googleClientApi);
                        places = googleGeoAddressesResult;
                        break;

                    case 4:
                        ArrayList<Address> objectivePlaces;
                        objectivePlaces = AdedoApiUtils.getPlacesForObjectives(params[0] + "", activity);
                        places = objectivePlaces;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An empty list on error makes onPostExecute clear this source's part rather than
                // keep older entries.
                places = new ArrayList<Address>();
            }

            return result;
        }

        /**
         * AsyncTask does not call this for a task cancelled by setAddressList, so only lookups for
         * the current query update directionList.
         */
        @Override
        protected void onPostExecute(SearchDirectionList result) {
            switch (Integer.parseInt(apiCall)) {
                case 0:
                    directionList.setEventLocations(places);
                    break;
                case 1:
                    directionList.setAdedoPlaces(places);
                    break;
                case 2:
                    directionList.setGeocodeAddresses(places);
                    break;
                case 4:
                    directionList.setObjectiveLocations(places);
                    break;
            }
            directionList.includeMyActualLocation(includeMyActualLocation);
            // Replaces the list reference, so getCount, getItem and getView read the merged list
            // after the notify.
            addressList = directionList.getFullListInOrder();
            notifyDataSetChanged();
        }
    }
}
