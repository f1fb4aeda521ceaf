/*
 * Uses limit and offset for paging and registers itself with the callback as its SpecialTasks.
 * Clearing and deleting happen only through the Realm passed into each hook.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.service.Adedo;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;

/**
 * Loads a page of events. The hooks reset list order before storing the first page and delete events left with no
 * order afterwards.
 */
public class EventsListRequest extends BaseAPIRequest<ADEvent.EventList, Adedo> implements BaseAPICallback.SpecialTasks {
    private static final String TAG = EventsListRequest.class.getSimpleName();
    private final Realm realm;
    private int limit = 20;
    private int offset = 0;

    public EventsListRequest(int limit, int offset, Realm realm) {
        super(Adedo.class);
        this.limit = limit;
        this.offset = offset;
        this.realm = realm;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADEvent.EventList> callback) {
        Call<ADEvent.EventList> callEvents = getService().getEvents(limit, offset);
        callback.includeSpecialTasks(this);
        callEvents.enqueue(callback);
    }

    @Override
    public void preExecution(Realm realm) {
        // Clears eventListOrder only when the first page is loaded.
        if (offset > 0) {
            return;
        }
        // Takes every event that currently has a list position, e.g. the 20 events from the last
        // first-page load.
        RealmResults<ADEvent> oldEvents = realm.where(ADEvent.class).isNotNull("eventListOrder").findAll();
        RealmChangeList<ADEvent> oldEventsList = new RealmChangeList<>();
        // The loop walks a copy, since clearing eventListOrder drops events from what the
        // isNotNull query matches.
        oldEventsList.fillWithResults(oldEvents);
        for (ADEvent event : oldEventsList) {
            event.setEventListOrder(null);
        }

    }

    @Override
    public void postExecution(Realm realm) {
        // An event is deleted only when it has neither a list order nor a map order. Events still
        // placed on the map therefore survive.
        RealmResults<ADEvent> eventsToDelete = realm.where(ADEvent.class).isNull("eventListOrder").isNull("eventMapOrder").findAll();
        RealmChangeList<ADEvent> adEventIterator = new RealmChangeList<>();
        // The size check skips building the copy when nothing is due for deletion.
        if (eventsToDelete.size() != 0) {
            adEventIterator.fillWithResults(eventsToDelete);
            for (ADEvent event : adEventIterator) {
                event.deleteFromRealm();
            }
        }
    }
}
