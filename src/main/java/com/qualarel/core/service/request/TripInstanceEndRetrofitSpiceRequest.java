/*
 * Ends a trip instance on the server, then fetches that instance's passengers, then records a
 * pending finished trip in Realm that lists the trip's creator and the passengers as travel mates.
 * Control passes through three nested steps: the end callback, the passenger-list callback, and a
 * Runnable posted to the main looper that does the Realm writes. The caller's callback gets the
 * original end-call response only after the Realm transaction commits. A failed passenger fetch is
 * reported to the caller as a failure of the end call, and an unsuccessful end call is forwarded
 * as a plain response.
 */
package com.qualarel.core.service.request;

import android.os.Handler;
import android.os.Looper;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADPendingFinishedTrip;
import com.qualarel.core.model.ADTravelMate;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;
import io.realm.RealmList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit spce srequest for ending a trip instance
 *
 */
public class TripInstanceEndRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {

    /**
     * trip instance original id
     */
    private String id;

    /**
     * The id is the trip instance's original id and is used only for the tripInstanceEnd call;
     * later steps use ids taken from the response instead.
     */
    public TripInstanceEndRetrofitSpiceRequest(String id) {
        super(Adedo.class);

        this.id = id;
    }

    @Override
    public void executeRequest(final BaseAPICallback<ADTripInstance> callback) {

        // trip instance come
        final Call<ADTripInstance> callTi = getService().tripInstanceEnd(id);
        // The call runs asynchronously, so executeRequest returns before any of the chained work
        // below has happened.
        callTi.enqueue(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(final Call<ADTripInstance> call, final Response<ADTripInstance> response) {
                // The base callback's own handling runs first, before this subclass chains the
                // next request.
                super.onResponse(call, response);

                // Only a successful response with a body starts the passenger fetch; anything else
                // goes straight back to the caller at the else branch.
                if (response.isSuccessful() && response.body() != null) {

                    final ADTripInstance tripInstance = response.body();

                    // list of passengers
                    Call<ADUser.UserList> passengerCall = getService().getPassengersList(tripInstance.getOriginal_id());
                    // Passengers are looked up by the original_id from the end response's body,
                    // not by the id this request was built with.
                    passengerCall.enqueue(new BaseAPICallback<ADUser.UserList>() {
                        @Override
                        public void onResponse(Call<ADUser.UserList> call1, Response<ADUser.UserList> response1) {
                            super.onResponse(call1, response1);

                            // A successful response with a null body counts as a failure here, so
                            // no pending trip is written without a passenger list.
                            if (response1.isSuccessful() && response1.body() != null) {
                                ADUser.UserList passengersList = response1.body();

                                //get realmInstance
                                Handler handler = new Handler(Looper.getMainLooper());
                                // Posting to the main looper makes the Realm obtained from the
                                // application get opened, written and closed on the main thread.
                                // It also means the caller's callback fires from that posted
                                // Runnable, after the writes.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This Realm is closed at the end of the Runnable, so no
                                        // Realm object read from it may be kept past that point.
                                        Realm realmInstance = AdedoApplication.getInstance().getRealm();

                                        // get trip related to this instance
                                        ADTrip trip = realmInstance.where(ADTrip.class).equalTo("original_id", tripInstance.getTrip_original_id()).findFirst();
                                        // Both the trip, found by the instance's trip_original_id,
                                        // and its creator, found by the trip's creator_id, must
                                        // already be stored locally for the owner entry to be
                                        // built.
                                        ADUser tripCreator = realmInstance.where(ADUser.class).equalTo("original_id", trip.getCreator_id()).findFirst();
                                        // A single transaction covers the owner, every passenger
                                        // and the finished trip, so they are committed together.
                                        realmInstance.beginTransaction();
                                        // Holds the user ids in insertion order, with the owner
                                        // first and then the passengers in the order the server
                                        // returned them.
                                        RealmList<RealmString> travelMatesList = new RealmList<>();

                                        // add owner
                                        ADTravelMate owner = new ADTravelMate();
                                        owner.setAvatar(tripCreator.getAvatar());
                                        owner.setFacebookID(tripCreator.getFacebookID());
                                        owner.setFirst_name(tripCreator.getFirst_name());
                                        owner.setLast_name(tripCreator.getLast_name());
                                        owner.setUserID(tripCreator.getOriginal_id());
                                        // The owner is stored with qualification "none" and cannot
                                        // qualify, while each passenger below gets canQualify
                                        // true.
                                        owner.setPreviousQualification("none");
                                        owner.setCanQualify(false);
                                        travelMatesList.add(new RealmString(owner.getUserID()));

                                        // copyToRealmOrUpdate replaces any stored travel mate with
                                        // the same primary key, so a user seen on an earlier trip
                                        // is reset to "none".
                                        realmInstance.copyToRealmOrUpdate(owner);

                                        // add passengers
                                        if (passengersList != null && passengersList.getObjects() != null) {

                                            // add travel mates to realm. don't add owner
                                            for(ADUser mate: passengersList.getObjects()) {
                                                // Each passenger is copied field by field from the
                                                // ADUser into a new ADTravelMate, in the same way as
                                                // the owner.
                                                ADTravelMate newMate = new ADTravelMate();
                                                newMate.setAvatar(mate.getAvatar());
                                                newMate.setFacebookID(mate.getFacebookID());
                                                newMate.setFirst_name(mate.getFirst_name());
                                                newMate.setLast_name(mate.getLast_name());
                                                newMate.setUserID(mate.getOriginal_id());
                                                newMate.setPreviousQualification("none");
                                                newMate.setCanQualify(true);
                                                realmInstance.copyToRealmOrUpdate(newMate);
                                                travelMatesList.add(new RealmString(newMate.getUserID()));
                                            }

                                        }

                                        // add new finished trip
                                        ADPendingFinishedTrip finishedTrip = new ADPendingFinishedTrip();
                                        // The pending finished trip is keyed by the parent trip's
                                        // original id rather than by the instance id, and its
                                        // owner is the trip creator.
                                        finishedTrip.setId(trip.getOriginal_id());
                                        finishedTrip.setOwnerId(owner.getUserID());
                                        finishedTrip.setTravelMatesId(travelMatesList);
                                        realmInstance.copyToRealmOrUpdate(finishedTrip);

                                        realmInstance.commitTransaction();
                                        // The Realm is closed right after the commit.
                                        realmInstance.close();
                                        // The current activity's onResume is called directly,
                                        // outside the normal lifecycle, but only when that
                                        // activity is a BaseActivity.
                                        if (AdedoApplication.getInstance().getCurrentActivity() != null && AdedoApplication.getInstance().getCurrentActivity() instanceof BaseActivity) {
                                            BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();
                                            currentActivity.onResume();
                                        }
                                        // The caller receives the end call and its ADTripInstance
                                        // response; the passenger response is not passed on.
                                        callback.onResponse(call, response);
                                    }
                                });


                            } else {
                                // The failure is reported against the end call with an empty
                                // Throwable, and no Realm writes happen.
                                callback.onFailure(call, new Throwable());
                            }
                        }

                        @Override
                        public void onFailure(Call<ADUser.UserList> call1, Throwable t) {
                            super.onFailure(call1, t);
                            // A network failure of the passenger fetch is reported against the end
                            // call, with the original throwable.
                            callback.onFailure(call, t);
                        }
                    });

                } else {
                    // An unsuccessful end response, or one with an empty body, is handed over as
                    // is so the caller can inspect it.
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<ADTripInstance> call, Throwable t) {
                super.onFailure(call, t);
                // The base handling runs first, and then the caller gets the same throwable.
                callback.onFailure(call, t);
            }
        });

    }
}
