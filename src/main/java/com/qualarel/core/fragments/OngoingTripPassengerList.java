/*
 * Shows the passengers of one trip instance in a list, together with a switch that stores whether
 * location is shared for that instance. onCreate reads the trip and instance ids from the
 * arguments, and onCreateView builds the adapter and sets the switch from the stored
 * ADTripInstance. onCreateView then reports each passenger's avatar to the host activity. Turning
 * the switch writes the choice to Realm and starts RealTimeLocatorService. The host must be a
 * BaseActivity to supply the Realm, and a RealTimeActivity to receive the passenger data.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.adapters.OngoingTripPassengersAdapter;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.service.RealTimeLocatorService;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

import java.util.HashMap;

public class OngoingTripPassengerList extends Fragment {

    private RecyclerView passengerList;
    private OngoingTripPassengersAdapter passengerListAdapter;
    private String tripOriginalId;
    private String tripInstanceOriginalId;
    /**
     * Borrowed from the host activity in onCreateView and used later by the switch listener and
     * reportPassengerData, so those must not run before the view is built.
     */
    private Realm realm;
    private Switch shareLocationSwitch;


    private static final String TAG = OngoingTripPassengerList.class.toString();
    public static final int RTL_FOLLOWERS_LOADER = 2200;


    /**
     * The framework needs an empty public constructor to recreate the fragment, which is why the
     * ids travel in the arguments bundle.
     */
    public OngoingTripPassengerList(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids keep whatever newInstance put in the fields, or stay null.
        if (getArguments() != null) {
            tripInstanceOriginalId = getArguments().getString("tripInstanceOriginalId");
            tripOriginalId = getArguments().getString("tripOriginalId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoing_passenger_list, container, false);

        realm  =((BaseActivity) getActivity()).getRealm();

          passengerList = (RecyclerView) view.findViewById(R.id.passenger_list);
          // tripInstanceOriginalId must already be read from the arguments, because the adapter and the
          // queries below read it when the view is built.
          passengerListAdapter = new OngoingTripPassengersAdapter(tripInstanceOriginalId, ((BaseActivity) getActivity()).getRealm(), getActivity());

          passengerList.setLayoutManager(new LinearLayoutManager(getActivity()));

          // Adds 8 px above and below every item, so two neighbouring rows end up 16 px apart.
          passengerList.addItemDecoration(new RecyclerView.ItemDecoration() {
              @Override
              public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                  outRect.bottom = 8;
                  outRect.top = 8;
              }
          });

        passengerList.setItemAnimator(new DefaultItemAnimator());

        passengerList.setAdapter(passengerListAdapter);

         shareLocationSwitch = (Switch) view.findViewById(R.id.switchLocation);

          ADTripInstance tripInstance = realm.where(ADTripInstance.class).equalTo("original_id", tripInstanceOriginalId).findFirst();

          // The switch starts on unless a stored instance has its flag explicitly false; a missing
          // record or a null flag both count as sharing.
          if(tripInstance != null && tripInstance.isShouldShareLocation() != null && !tripInstance.isShouldShareLocation()){
              shareLocationSwitch.setChecked(false);
          }else{
              shareLocationSwitch.setChecked(true);
          }

          // The listener is attached only after the initial setChecked, so showing the stored
          // value does not write to Realm or start the service.
          shareLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                  //If id doesn't exists in REALM, create it
                  ADTripInstance instance = realm.where(ADTripInstance.class).equalTo("original_id", tripInstanceOriginalId).findFirst();

                  // If no record exists yet, one is created holding only the id and the chosen
                  // flag.
                  if(instance == null)
                  {
                      realm.beginTransaction();
                      ADTripInstance tripI = new ADTripInstance();
                      tripI.setShouldShareLocation(isChecked);
                      tripI.setOriginal_id(tripInstanceOriginalId);
                      realm.copyToRealmOrUpdate(tripI);
                      realm.commitTransaction();

                  }else{ //Else update it

                      // Realm only allows changes to a managed object inside a write transaction.
                      realm.beginTransaction();
                      instance.setShouldShareLocation(isChecked);
                      realm.copyToRealmOrUpdate(instance);
                      realm.commitTransaction();

                  }

                  // The same START_REAL_TIME_LOCATOR intent is sent whether the switch was turned
                  // on or off; it carries the trip and instance ids.
                  Intent intent = new Intent(getActivity(), RealTimeLocatorService.class);
                  intent.setAction("START_REAL_TIME_LOCATOR");
                  intent.putExtra("ORIGINAL_TRIP_ID", tripOriginalId);
                  intent.putExtra("ORIGINAL_INSTANCE_ID", tripInstanceOriginalId);
                  getActivity().startService(intent);
              }
          });



          // Passenger data is reported only when the instance is already stored locally.
          if(tripInstance != null)
          {
              reportPassengerData(tripInstance);
          }


        return view;
    }






    /**
     * Builds a map from passenger id to avatar URL string and hands it to the host, which must be
     * a RealTimeActivity. A duplicate passenger id yields a single entry.
     */
    private void reportPassengerData(ADTripInstance instance)
    {
        // getActivity() returns null once the fragment is detached, and in that case nothing is
        // reported.
        if(getActivity() != null) {
            HashMap<String, String> paxAvatars = new HashMap<>();

            for (RealmString pax : instance.getPassengers()) {
                ADUser user = realm.where(ADUser.class).equalTo("original_id", pax.getString()).findFirst();

                // Passengers not stored locally are skipped
                if (user != null) {
                    paxAvatars.put(user.getOriginal_id(), user.getAvatar());
                }

            }

            ((RealTimeActivity) getActivity()).receivePassengerData(paxAvatars);

        }

    }

    /**
     * The ids are kept in plain fields and in the arguments bundle.
     */
    public static Fragment newInstance(String tripInstanceOriginalId, String originalId)
    {
          // The arguments bundle is what onCreate reads back when the framework recreates the
          // fragment; the direct field assignments cover the first creation.
          OngoingTripPassengerList list = new OngoingTripPassengerList();
          list.tripInstanceOriginalId = tripInstanceOriginalId;
          list.tripOriginalId = originalId;
          Bundle args = new Bundle();
          args.putString("tripInstanceOriginalId", tripInstanceOriginalId);
          args.putString("tripOriginalId", originalId);
          list.setArguments(args);

          return list;
    }

}
