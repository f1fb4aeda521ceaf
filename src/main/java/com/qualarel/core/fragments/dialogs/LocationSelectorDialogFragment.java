/*
 * Lets the user search for an address by typing and pick one from a list of matches. The fragment
 * owns a GoogleApiClient for the Places geo-data API, which is created and connected in onAttach
 * and disconnected in onDestroy. It hands that client to an AddressSearchAdapter, which does the
 * lookups. Each text change re-queries the adapter, and a tap on a result asks the adapter to fire
 * the selection callback before the dialog closes. onAttach must run before onCreateView, because
 * the view setup uses the adapter it creates.
 */
package com.qualarel.core.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.adapters.AddressSearchAdapter;
import com.qualarel.mma_v3.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

/**
 * <h1>Location Selector dialog fragment</h1>
 */
public class LocationSelectorDialogFragment extends AppCompatDialogFragment implements TextWatcher,
        AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = "LocationSelectorDialog";

    private AddressSearchAdapter searchAdapter;
    /**
     * Defaults to ORIGIN; newInstance and onAttach overwrite it.
     */
    private SearchActivity.SEARCH_POINTS type = SearchActivity.SEARCH_POINTS.ORIGIN;
    private boolean includeMyActualLocation;
    private String eventId, objectiveId;

    private EditText addressInput;
    private ListView addressList;

    private LocationSelectorInterface callback;

    private boolean googleApiConnected = false;

    private GoogleApiClient googleLocationApi;

    /**
     * Only the search type goes into the arguments; includeMyActualLocation, eventId and
     * objectiveId are set on fields alone, so they hold only for the instance created here.
     */
    public static LocationSelectorDialogFragment newInstance(SearchActivity.SEARCH_POINTS type, boolean includeMyActualLocation, String eventId, String objectiveId) {
        Bundle bundle = new Bundle();
        LocationSelectorDialogFragment newInstance = new LocationSelectorDialogFragment();
        bundle.putString("search_type", type.name());
        newInstance.setArguments(bundle);
        newInstance.type = type;
        newInstance.includeMyActualLocation = includeMyActualLocation;
        newInstance.eventId = eventId;
        newInstance.objectiveId = objectiveId;

        return newInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle is called here, before the dialog is built, to drop the title bar while keeping
        // the current theme.
        super.onCreate(savedInstanceState);

        // setup the theme
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Restores the type from the enum name saved by newInstance, so "ORIGIN" becomes
        // SEARCH_POINTS.ORIGIN again.
        if(getArguments() != null && getArguments().getString("search_type") != null) {
            type = SearchActivity.SEARCH_POINTS.valueOf(getArguments().getString("search_type"));
        }
        // connect is asynchronous; its outcome arrives later in onConnected or onConnectionFailed,
        // which only update googleApiConnected.
        googleLocationApi = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Places.GEO_DATA_API)
                .build();
        googleLocationApi.connect();
        // The adapter is rebuilt on each attach. A callback registered before attach is passed on
        // here; one registered later reaches it through setCallbackListener.
        searchAdapter = new AddressSearchAdapter(activity, type, includeMyActualLocation, eventId, objectiveId, googleLocationApi);
        if(callback != null) {
            searchAdapter.setCallbackListener(callback);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // addressList already exists at this point because onCreateView runs before onStart.
        addressList.setAdapter(searchAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // show keyboard
        Handler handler = new Handler();
        // The keyboard is forced open 500 ms after resume, and the getActivity check skips this if
        // the fragment was detached during the wait.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if(getActivity() != null) {
                    FragmentActivity activity = getActivity();
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(addressInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    addressInput.requestFocus();
                }
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy without a prior attach, when no client was built.
        if(googleLocationApi != null) {
            googleLocationApi.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_selector_dialog, null);

        addressInput = (EditText) view.findViewById(R.id.search_box);
        addressList = (ListView) view.findViewById(R.id.search_results);
        addressInput.addTextChangedListener(this);
        addressList.setOnItemClickListener(this);

        // Fills the list once with an empty query before any typing, using the adapter built in
        // onAttach.
        searchAdapter.setAddressList("");

        return view;
    }

    // <editor-fold desc="Text watcher">

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String addressString = s.toString();
        // Each keystroke re-queries with the full current text, not just the changed part.
        searchAdapter.setAddressList(addressString);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // </editor-fold>

    // <editor-fold desc="ListView item click listener">

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // hide keyboard
        if(getActivity() != null) {
            // The keyboard is closed first; then the adapter handles the tapped position and the
            // dialog is dismissed, all within one click.
            FragmentActivity activity = getActivity();
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
        }
        // do functionality
        searchAdapter.triggerCallback(position);
        // close dialog
        dismiss();
    }

    // </editor-fold>

    public void setCallbackListener(LocationSelectorInterface listener) {
        callback = listener;
        // Before onAttach the adapter does not exist yet, so the listener is only kept in callback
        // until onAttach hands it over.
        if(searchAdapter != null) {
            searchAdapter.setCallbackListener(callback);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "Google api connected");
        googleApiConnected = true;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "Google api suspended");
        googleApiConnected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "Google api Failed to connect");
        googleApiConnected = false;
    }

}
