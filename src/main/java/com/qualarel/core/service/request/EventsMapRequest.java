/*
 * Asks the service for events near a map position by sending its latitude and longitude, and hands
 * the EventList to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.service.Adedo;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

public class EventsMapRequest extends BaseAPIRequest<ADEvent.EventList, Adedo> {

    private static final String TAG = EventsMapRequest.class.getSimpleName();
    private final Realm realm;
    private LatLng position;

    public EventsMapRequest(LatLng position, Realm realm) {
        super(Adedo.class);
        this.position = position;
        this.realm = realm;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADEvent.EventList> callback) {
        // position must be non-null; its two coordinates are sent as separate parameters.
        getService().getNearEvents(position.latitude, position.longitude).enqueue(callback);
    }
}
