/*
 * Fetches one event by its id from the service and passes the ADEvent result to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;

public class EventRequest extends BaseAPIRequest<ADEvent, Adedo> {

    private String eventId;
    private Realm realm;

    public EventRequest(String eventId, Realm realm) {
        super(Adedo.class);
        this.eventId = eventId;
        this.realm = realm;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADEvent> callback) {
        // The eventId is sent as given, and any response or failure goes straight to the callback.
        getService().getEvent(eventId).enqueue(callback);
    }
}
