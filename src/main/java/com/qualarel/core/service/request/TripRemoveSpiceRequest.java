/*
 * Deletes a trip on the server and, through the special-tasks hook, sets all six list-order fields
 * of the stored trip to null. This takes the trip out of the explore, search, event, own and other
 * lists locally, but does not delete the trip object itself.
 */
package com.qualarel.core.service.request;

import android.content.Context;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

/**
 * Retrofit spice request to remove a trip from the remote side
 */
public class TripRemoveSpiceRequest extends BaseAPIRequest<Void, Adedo> implements BaseAPICallback.SpecialTasks {

    /**
     * debug tag
     */
    private final static String TAG = TripRemoveSpiceRequest.class.getSimpleName();

    /**
     * the original id of the trip to be removed
     */
    private String original_id;

    private final Context mContext;

    public TripRemoveSpiceRequest(Context context, String original_id) {
        super(Adedo.class);

        this.original_id = original_id;
        mContext = context;
    }

    @Override
    public void executeRequest(BaseAPICallback<Void> callback) {
        // The hooks are registered before the delete is enqueued, so postExecution can run when
        // the response arrives.
        callback.includeSpecialTasks(this);
        getService().deleteTrip(original_id).enqueue(callback);
    }

    @Override
    public void preExecution(Realm realm) {

    }

    @Override
    public void postExecution(Realm realm) {
        // The stored trip is looked up by the same original_id that was sent in the delete call.
        ADTrip tripToRemove = realm.where(ADTrip.class).equalTo("original_id", original_id).findFirst();
        // Clearing every order field, rather than deleting the object, leaves the trip record in
        // Realm while taking it off every ordered list.
        tripToRemove.setExplore_order(null);
        tripToRemove.setSearch_order(null);
        tripToRemove.setEvent_from_order(null);
        tripToRemove.setOwn_list_order(null);
        tripToRemove.setEvent_to_order(null);
        tripToRemove.setOther_list_order(null);
    }


}
