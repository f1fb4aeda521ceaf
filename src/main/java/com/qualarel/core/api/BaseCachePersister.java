/*
 * Writes server-fetched model objects into a local Realm database with insert-or-update semantics,
 * keeping values that exist only on the device. Callers either call a typed `persist` overload or
 * pass any object to the `Object` dispatcher at the bottom, which routes it by its runtime type.
 * Lists go element by element into per-item helpers. Before an item is saved, the helpers look up
 * the stored copy by its key and carry local fields such as orders, read state, tokens, sharing
 * flags and transfer progress onto the incoming object. Referenced users are merged into existing
 * user rows rather than overwriting them. Every method writes to the realm, so callers must be
 * inside a Realm write transaction.
 */
package com.qualarel.core.api;

import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.managers.OngoingTripsManager;
import com.qualarel.core.model.ADAd;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.model.ADNotification;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.model.ADQualification;
import com.qualarel.core.model.ADQualificationGrant;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADScore;
import com.qualarel.core.model.ADTransfer;
import com.qualarel.core.model.ADTravelMate;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADTripMessage;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.RealmChangeList;
import com.qualarel.core.utilities.Utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Stateless holder of static helpers. The only state is what is already in the `Realm` passed to
 * each call.
 */
public class BaseCachePersister {
    private static final String TAG = BaseCachePersister.class.getSimpleName();


    public static void persist(Realm realm, ADTrip.TripList tripList) {
        // Each trip goes through the same merge-and-save path as a single trip, so a list behaves
        // like repeated single calls.
        for (ADTrip trip : tripList.getObjects()) {
            persistInternally(trip, realm);
        }
    }

    public static void persist(Realm realm, ADTrip trip) {
        persistInternally(trip, realm);
    }

    /**
     * Merges one trip with its stored copy and saves it. The current instance, the creator and the
     * related users are saved first and linked by `original_id`, so the trip row can point at
     * users and instances that already exist.
     */
    private static void persistInternally(ADTrip trip, Realm realm) {

        ADTripInstance instance = trip.getCurrent_instance();
        if (instance != null) {
            // `shouldShareLocation` is kept from the stored instance when it is non-null, because
            // a server copy would otherwise replace the device's sharing choice.
            ADTripInstance previousSavedState = realm.where(ADTripInstance.class).equalTo("original_id", instance.getOriginal_id()).findFirst();
            if (previousSavedState != null && previousSavedState.isShouldShareLocation() != null) {
                instance.setShouldShareLocation(previousSavedState.isShouldShareLocation());
            }

            // The instance is written before the trip so that `current_instance_id` refers to a
            // stored row.
            realm.copyToRealmOrUpdate(instance);
            trip.setCurrent_instance_id(instance.getOriginal_id());
        }

        ADUser creator = trip.getCreator();

        if (creator != null) {
            // An existing user row keeps all of its other fields. Only name and avatar are
            // refreshed here, whereas a user not yet stored is copied whole.
            ADUser previousSave = realm.where(ADUser.class).equalTo("original_id", creator.getOriginal_id()).findFirst();
            if (previousSave != null) {
                previousSave.setFirst_name(creator.getFirst_name());
                previousSave.setLast_name(creator.getLast_name());
                previousSave.setAvatar(creator.getAvatar());
                realm.copyToRealmOrUpdate(previousSave);
            } else {
                realm.copyToRealmOrUpdate(creator);
            }
            // When the creator is null, `creator_id` is not set by this call and the trip is still
            // saved.
            trip.setCreator_id(creator.getOriginal_id());
        } else {
            Log.e(TAG, "Trip with NULL creator : " + trip.getOriginal_id());
        }
        // Looked up before any field is changed, so the stored values read below are those from
        // the last save.
        ADTrip previousSavedTrip = realm.where(ADTrip.class).equalTo("original_id", trip.getOriginal_id()).findFirst();

        // The two rules differ. `explore_order` and `search_order` are always taken from the
        // stored copy when it has them, even over an incoming value. The event and own-list orders
        // below are copied only when the incoming trip lacks them, e.g. incoming `own_list_order`
        // 3 stays 3, while a null one becomes the stored value.
        if(previousSavedTrip!=null&&previousSavedTrip.getExplore_order()!=null){
            trip.setExplore_order(previousSavedTrip.getExplore_order());
        }

        if(previousSavedTrip!=null&&previousSavedTrip.getSearch_order()!=null){
            trip.setSearch_order(previousSavedTrip.getSearch_order());
        }
        if(previousSavedTrip!=null&&trip.getEvent_from_order()==null){
            trip.setEvent_from_order(previousSavedTrip.getEvent_from_order());
        }
        if(previousSavedTrip!=null&&trip.getEvent_to_order()==null){
            trip.setEvent_to_order(previousSavedTrip.getEvent_to_order());
        }
        if(previousSavedTrip!=null&&trip.getOwn_list_order()==null){
            trip.setOwn_list_order(previousSavedTrip.getOwn_list_order());
        }

        // Related users get a fuller refresh than the creator above, including phone and email. A
        // related user whose id matches `creator_id` replaces the trip's creator reference with
        // the stored or newly saved user object.
        for (ADUser relatedUser : trip.getRelatedUsers()) {
            ADUser previousSave = realm.where(ADUser.class).equalTo("original_id", relatedUser.getOriginal_id()).findFirst();
            if (previousSave != null) {
                previousSave.setFirst_name(relatedUser.getFirst_name());
                previousSave.setLast_name(relatedUser.getLast_name());
                previousSave.setAvatar(relatedUser.getAvatar());
                previousSave.setPhone(relatedUser.getPhone());
                previousSave.setEmail(relatedUser.getEmail());
                if (relatedUser.getOriginal_id().equals(trip.getCreator_id())) {
                    trip.setCreator(previousSave);
                }
                realm.copyToRealmOrUpdate(previousSave);
            } else {
                realm.copyToRealmOrUpdate(relatedUser);
                if (relatedUser.getOriginal_id().equals(trip.getCreator_id())) {
                    trip.setCreator(relatedUser);
                }

            }
        }
        // Instances already linked to the stored trip are appended to the incoming trip's list, so
        // saving the server trip does not unlink instances that were fetched separately.
        if(previousSavedTrip!=null&&previousSavedTrip.getTripInstances().size()>0){
            if(trip.getTripInstances()==null){
                trip.setTripInstances(new RealmList<>());
            }
            for(ADTripInstance prevInstance: previousSavedTrip.getTripInstances()){
                trip.getTripInstances().add(prevInstance);
            }
        }

        // Saving the trip also writes the objects it references, such as its instances and users.
        realm.copyToRealmOrUpdate(trip);

        // The ongoing-trip manager is told only when an instance exists, the trip is owned or
        // followed, and the instance relationship is owner or boarded. In addition, the instance
        // status must be "leave", or it must be "ended" while this trip is the manager's current
        // ongoing trip.
        if (instance != null && (("owner".equals(trip.getRelationship())
                || "followed".equals(trip.getRelationship()))
                && ("owner".equals(instance.getRelationship())
                || "boarded".equals(instance.getRelationship())))
                && ("leave".equals(instance.getStatus())||"ended".equals(instance.getStatus())
                && trip.getOriginal_id().equals(OngoingTripsManager.getInstance().getCurrentOngoingTripId()))) {

            OngoingTripsManager.getInstance().informOnGoingTrip(trip.getId(), trip.getOriginal_id());


        }
        Log.d(TAG, "Trip Persisted > " + trip.getOriginal_id());
        Log.d(TAG, "Trip own order > " + trip.getOwn_list_order());
    }

    /**
     * The incoming list is treated as the complete instance set of one trip. That trip is found
     * from the first element's `trip_original_id`, and the same trip is used for every element.
     */
    public static void persist(Realm realm, ADTripInstance.InstanceList tripInstanceList) {
        if (tripInstanceList.getObjects().size() > 0) {
            ADTrip trip = realm.where(ADTrip.class)
                    .equalTo("original_id", tripInstanceList.getObjects().get(0).getTrip_original_id())
                    .findFirst();
            if (trip != null) {
                // The loop walks `oldInstancesList` while removals go to the trip's own list, so
                // the collection being iterated is not the one being shortened.
                RealmChangeList<ADTripInstance> oldInstancesList = new RealmChangeList<>();
                oldInstancesList.fillWithResults(trip.getTripInstances().where().findAll());
                // Example: stored A, B, C and incoming B, C, D means A is unlinked from the trip.
                // Removing it from the list does not delete the instance row itself.
                for (ADTripInstance instance : oldInstancesList) {
                    boolean needsToBeDeleted = true;
                    for (ADTripInstance newInstance : tripInstanceList.getObjects()) {
                        if (newInstance.getOriginal_id().equals(instance.getOriginal_id())) {
                            needsToBeDeleted = false;
                            break;
                        }
                    }

                    if (needsToBeDeleted) {
                        trip.getTripInstances().remove(instance);
                    }
                }
            }
        }

        // Each instance is merged and linked to its trip. D from the example above is added to the
        // trip's list here.
        for (ADTripInstance tripInstance : tripInstanceList.getObjects()) {
            persistInternally(tripInstance, realm);
        }
        // The trip is queried again because the instance saves above changed it. The first
        // incoming instance then becomes the trip's current instance.
        if (tripInstanceList.getObjects().size() > 0) {
            ADTrip trip = realm.where(ADTrip.class)
                    .equalTo("original_id", tripInstanceList.getObjects().get(0).getTrip_original_id())
                    .findFirst();
            if (trip != null) {
                trip.setCurrent_instance(tripInstanceList.getObjects().get(0));
                trip.setCurrent_instance_id(tripInstanceList.getObjects().get(0).getOriginal_id());
                realm.copyToRealmOrUpdate(trip);
            }
        }
    }

    /**
     * A single instance takes the same path as one element of a list, but without unlinking other
     * instances or changing the current instance.
     */
    public static void persist(Realm realm, ADTripInstance tripInstance) {
        persistInternally(tripInstance, realm);
    }

    /**
     * Merges an instance into its parent trip. Relies on the parent trip already being stored,
     * since its instance list and current id are read directly.
     */
    public static void persistInternally(ADTripInstance tripInstance, Realm realm) {
        ADTrip trip = realm.where(ADTrip.class).equalTo("original_id", tripInstance.getTrip_original_id()).findFirst();
        ADTripInstance previousSavedState = realm.where(ADTripInstance.class).equalTo("original_id", tripInstance.getOriginal_id()).findFirst();
        // The device's location-sharing choice survives a server refresh, as in the trip path.
        if (previousSavedState != null && previousSavedState.isShouldShareLocation() != null) {
            tripInstance.setShouldShareLocation(previousSavedState.isShouldShareLocation());
        }

        boolean needsToBeAdd = true;
        // Linear scan by `original_id` decides whether the instance is already linked to the trip.
        for (ADTripInstance instance : trip.getTripInstances()) {
            if (tripInstance.getOriginal_id().equals(instance.getOriginal_id())) {
                needsToBeAdd = false;
                break;
            }
        }
        // A trip with no current instance id, null or empty, adopts this instance as current and
        // takes its start time.
        if (trip.getCurrent_instance_id() == null || trip.getCurrent_instance_id().isEmpty()) {
            trip.setCurrent_instance_id(tripInstance.getOriginal_id());
            trip.setStart_datetime(tripInstance.getStart_datetime());
        }
        // A new instance is saved by saving the trip that now lists it. An instance already linked
        // is saved directly.
        if (needsToBeAdd) {
            trip.getTripInstances().add(tripInstance);
            realm.copyToRealmOrUpdate(trip);
        } else {
            realm.copyToRealmOrUpdate(tripInstance);
        }

        // The ongoing-trip manager is told when the relationship and status test below holds for
        // this instance and its trip.
        if ((("owner".equals(trip.getRelationship())
                || "followed".equals(trip.getRelationship()))
                && ("owner".equals(tripInstance.getRelationship())
                || "boarded".equals(tripInstance.getRelationship())))
                && "leave".equals(tripInstance.getStatus())||"ended".equals(tripInstance.getStatus())
                && trip.getOriginal_id().equals(OngoingTripsManager.getInstance().getCurrentOngoingTripId())) {
            OngoingTripsManager.getInstance().informOnGoingTrip(trip.getId(), trip.getOriginal_id());
        }
    }

    public static void persist(Realm realm, ADTripMessage.MessageList messageList) {
        for (ADTripMessage message : messageList.getObjects()) {
            persistInternally(message, realm);
        }
    }

    public static void persist(Realm realm, ADTripMessage message) {
        persistInternally(message, realm);
    }

    /**
     * Refreshes the author's stored user row, sets `user_id` from it, and then saves the trip
     * message itself.
     */
    public static void persistInternally(ADTripMessage message, Realm realm) {
        ADUser creator = message.getUser();
        if (creator != null) {
            ADUser previousSave = realm.where(ADUser.class).equalTo("original_id", creator.getOriginal_id()).findFirst();
            if (previousSave != null) {
                previousSave.setFirst_name(creator.getFirst_name());
                previousSave.setLast_name(creator.getLast_name());
                previousSave.setAvatar(creator.getAvatar());
                realm.copyToRealmOrUpdate(previousSave);
            } else {
                realm.copyToRealmOrUpdate(creator);
            }
            message.setUser_id(creator.getOriginal_id());
        } else {
            // A message without a user is still saved, but without a `user_id`.
            Log.e(TAG, "Message with NULL creator : " + message.getOriginal_id());
        }

        Log.d(TAG, "Message timestamp : " + message.getCreated_at());

        realm.copyToRealmOrUpdate(message);
    }

    public static void persist(Realm realm, ADNotification.NotificationList notificationList) {
        for (ADNotification notification : notificationList.getObjects()) {
            persistInternally(notification, realm);
        }
    }

    public static void persist(Realm realm, ADNotification notification) {
        persistInternally(notification, realm);
    }

    /**
     * Same user merge as trip messages, applied to the notification's actor and its `actor_id`.
     */
    public static void persistInternally(ADNotification notification, Realm realm) {
        ADUser creator = notification.getActor();

        if (creator != null) {
            ADUser previousSave = realm.where(ADUser.class).equalTo("original_id", creator.getOriginal_id()).findFirst();
            if (previousSave != null) {
                previousSave.setFirst_name(creator.getFirst_name());
                previousSave.setLast_name(creator.getLast_name());
                previousSave.setAvatar(creator.getAvatar());
                realm.copyToRealmOrUpdate(previousSave);
            } else {
                realm.copyToRealmOrUpdate(creator);
            }
            notification.setActor_id(creator.getOriginal_id());
        } else {
            Log.e(TAG, "Message with NULL creator : " + notification.getOriginal_id());
        }

        realm.copyToRealmOrUpdate(notification);
    }

    /**
     * Ads are read from `getPromos()`, not `getObjects()`, and each is saved as it is with no
     * merging.
     */
    public static void persist(Realm realm, ADAd.ADAdList adAdList) {
        for (ADAd ad : adAdList.getPromos()) {
            persistInternally(realm, ad);
        }
    }

    public static void persist(Realm realm, ADAd ad) {
        persistInternally(realm, ad);
    }

    public static void persistInternally(Realm realm, ADAd ad) {
        realm.copyToRealmOrUpdate(ad);
    }

    /**
     * Two passes. The first copies the local map and list orders from stored events, looked up by
     * `_id` rather than `original_id`, onto the incoming events. The second saves them all. A
     * stored null order does not clear an incoming one.
     */
    public static void persist(Realm realm, ADEvent.EventList adEventList) {
        for (ADEvent event : adEventList.getObjects()) {
            ADEvent previousEvent = realm.where(ADEvent.class).equalTo("_id", event.get_id()).findFirst();
            if(previousEvent!=null&&previousEvent.getEventMapOrder()!=null){
                event.setEventMapOrder(previousEvent.getEventMapOrder());
            }
            if(previousEvent!=null&&previousEvent.getEventListOrder()!=null){
                event.setEventListOrder(previousEvent.getEventListOrder());
            }
        }
        for (ADEvent event : adEventList.getObjects()) {
            persistInternally(realm, event);
        }
    }

    public static void persist(Realm realm, ADEvent event) {
        persistInternally(realm, event);
    }

    public static void persistInternally(Realm realm, ADEvent event) {
        realm.copyToRealmOrUpdate(event);
    }

    public static void persist(Realm realm, ADScore score) {
        realm.copyToRealmOrUpdate(score);
    }

    public static void persist(Realm realm, ADQualification.QualificationsList qualificationsList) {
        for (ADQualification qualification : qualificationsList.getObjects()) {
            realm.copyToRealmOrUpdate(qualification);
        }
    }

    public static void persist(Realm realm, ADQualification qualification) {
        realm.copyToRealmOrUpdate(qualification);
    }

    /**
     * Grants are not stored as their own rows. Each one updates the matching travel mate.
     */
    public static void persist(Realm realm, ADQualificationGrant.ADQualificationGrantList qualificationGrantList) {
        for (ADQualificationGrant qualificationGrant : qualificationGrantList.getObjects()) {
            persist(realm, qualificationGrant);
        }
    }

    public static void persist(Realm realm, ADQualificationGrant qualificationGrant) {
        // A grant whose `userID` has no stored travel mate is dropped without any write.
        ADTravelMate mate = realm.where(ADTravelMate.class).equalTo("userID", qualificationGrant.getUserID()).findFirst();
        if (mate != null) {
            mate.setCanQualify(qualificationGrant.isCanQualify());
            mate.setPreviousQualification(qualificationGrant.getPreviousQualification());
            realm.copyToRealmOrUpdate(mate);
        }
    }

    /**
     * Keeps the stored auth token when the incoming one is null or empty, e.g. a profile fetch
     * without a token keeps the saved one. The blocked flag always comes from the stored row, so a
     * server copy never changes it here.
     */
    public static void persist(Realm realm, ADUser user) {
        ADUser oldUser = realm.where(ADUser.class).equalTo("original_id", user.getOriginal_id()).findFirst();
        if (oldUser != null && oldUser.getToken() != null && (user.getToken() == null || user.getToken().isEmpty())) {
            user.setToken(oldUser.getToken());
        }
        if(oldUser!=null){
            user.setBlocked(oldUser.isBlocked());
        }

        realm.copyToRealmOrUpdate(user);
    }

    /**
     * A list whose objects are null is a no-op, unlike the trip, notification and event lists,
     * which are iterated without a check.
     */
    public static void persist(Realm realm, ADObjective.ObjectivesList objectivesList) {
        if (objectivesList.getObjects() != null) {
            for (ADObjective objective : objectivesList.getObjects()) {
                persist(realm, objective);
            }
        }
    }

    public static void persist(Realm realm, ADObjective objective) {
        realm.copyToRealmOrUpdate(objective);
    }

    public static void persist(Realm realm, ADChat.ChatList chatList) {
        if (chatList.getObjects() != null) {
            for (ADChat chat : chatList.getObjects()) {
                persist(realm, chat);
            }
        }
    }

    /**
     * Refreshes the other party's stored user, including the blocked flag, and then works out the
     * chat's read state from the stored chat and its messages.
     */
    public static void persist(Realm realm, ADChat chat) {
        if (chat.getToUser() != null) {
            ADUser previousSave = realm.where(ADUser.class).equalTo("original_id", chat.getToUser().getOriginal_id()).findFirst();
            if (previousSave != null) {
                previousSave.setFirst_name(chat.getToUser().getFirst_name());
                previousSave.setLast_name(chat.getToUser().getLast_name());
                previousSave.setAvatar(chat.getToUser().getAvatar());
                previousSave.setBlocked(chat.getToUser().isBlocked());
                realm.copyToRealmOrUpdate(previousSave);
            } else {
                realm.copyToRealmOrUpdate(chat.getToUser());
            }

            chat.setFromUserId(chat.getFromUser().getOriginal_id());
            chat.setToUserId(chat.getToUser().getOriginal_id());
            // The `blockedByTheOther` flag is taken from the `fromUser` object's blocked value.
            chat.setBlockedByTheOther(chat.getFromUser().isBlocked());
        }

        ADChat previousChat = realm.where(ADChat.class).equalTo("original_id", chat.getOriginal_id()).findFirst();
        // Times are compared in whole seconds, since the long division drops milliseconds. For
        // example, 1500 ms and 1999 ms both give 1 and count as unchanged. An unchanged chat that
        // was read stays read.
        if (previousChat != null&&Math.floor(previousChat.getUpdatedAt().getTime() / 1000) == Math.floor(chat.getUpdatedAt().getTime() / 1000)
                &&previousChat.isRead()){
            chat.setRead(true);
        }else if(previousChat != null){
            // Messages are sorted oldest first, so `last()` is the newest stored message in this
            // chat.
            RealmResults<ADMessage> results = realm.where(ADMessage.class).equalTo("chatId",previousChat.getOriginal_id()).findAllSorted("createdAt", Sort.ASCENDING);
            if (results != null && results.size()>0) {
                ADMessage lastMessage = results.last();
                // The current user's id comes from the application context through
                // `Utils.getUserId`.
                if (lastMessage != null && lastMessage.getUserId().equals(Utils.getUserId(AdedoApplication.getInstance().getBaseContext())))
                    // If last message is mine, set as read.
                    chat.setRead(true);
                else
                    // If last message is not mine, set as NOT read.
                    chat.setRead(false);

            }else{
                // A previously stored chat with no stored messages is marked read.
                chat.setRead(true);
            }
        }else{
            // A chat seen for the first time always starts unread.
            chat.setRead(false);
        }
        realm.copyToRealmOrUpdate(chat);
    }

    public static void persist(Realm realm, ADMessage.MessageList messageList) {
        if (messageList.getObjects() != null) {
            for (ADMessage message : messageList.getObjects()) {
                persist(realm, message);
            }
        }
    }

    /**
     * Same user merge as for chats, then `userId` is set from the user's `original_id` so the chat
     * read check above can compare senders.
     */
    public static void persist(Realm realm, ADMessage message) {
        if (message.getUser() != null) {
            ADUser previousSave = realm.where(ADUser.class).equalTo("original_id", message.getUser().getOriginal_id()).findFirst();
            if (previousSave != null) {
                previousSave.setFirst_name(message.getUser().getFirst_name());
                previousSave.setLast_name(message.getUser().getLast_name());
                previousSave.setAvatar(message.getUser().getAvatar());
                previousSave.setBlocked(message.getUser().isBlocked());
                realm.copyToRealmOrUpdate(previousSave);
            } else {
                realm.copyToRealmOrUpdate(message.getUser());
            }

            message.setUserId(message.getUser().getOriginal_id());
        }

        realm.copyToRealmOrUpdate(message);
    }

    public static void persist(Realm realm, ADReservation.ReservationList reservationList) {
        if (reservationList.getObjects() != null) {
            // Logs the count before saving. Each reservation is then filtered by the
            // single-reservation rules.
            Log.d(TAG, "Persisting reservations > " + reservationList.getObjects().size());
            for (ADReservation reservation : reservationList.getObjects()) {
                persist(realm, reservation);
            }
        }
    }

    /**
     * Only a non-null reservation with at least one payment entry is saved. One with an empty
     * payment list is skipped with no write.
     */
    public static void persist(Realm realm, ADReservation reservation) {
        if (reservation != null && reservation.getPayment().size() != 0) {

            // The point arrays are in longitude, latitude order. Index 0 goes to longitude and
            // index 1 to latitude, e.g. [2.35, 48.85] gives longitude 2.35 and latitude 48.85.
            reservation.setOriginLongitude(reservation.getOriginPoint()[0]);
            reservation.setOriginLatitude(reservation.getOriginPoint()[1]);
            reservation.setDestinationLongitude(reservation.getDestinationPoint()[0]);
            reservation.setDestinationLatitude(reservation.getDestinationPoint()[1]);
            // Only the first assigned transfer is handled, and only when it has a position. The
            // same [longitude, latitude] order applies to it.
            if (reservation.getAssignedTransfers().size()>0&&reservation.getAssignedTransfers().get(0).getPosition().length>0) {
                reservation.getAssignedTransfers().get(0).setLatitude(reservation.getAssignedTransfers().get(0).getPosition()[1]);
                reservation.getAssignedTransfers().get(0).setLongitude(reservation.getAssignedTransfers().get(0).getPosition()[0]);
                // The stored reservation is looked up by `id` so that device-side tracking state
                // on its first transfer survives the refresh.
                ADReservation oldCopy = realm.where(ADReservation.class).equalTo("id",reservation.getId()).findFirst();
                if(oldCopy!=null&&oldCopy.getAssignedTransfers().size()>0){
                    // Pickup-range state, the ETA-fetch flag and the remaining time with its
                    // timestamp are computed on the device, so they come from the stored transfer
                    // rather than the server.
                    reservation.getAssignedTransfers().get(0).setInPickupRange(oldCopy.getAssignedTransfers().get(0).isInPickupRange());
                    reservation.getAssignedTransfers().get(0).setFetchingDestinationETA(oldCopy.getAssignedTransfers().get(0).isFetchingDestinationETA());
                    reservation.getAssignedTransfers().get(0).setRemainingTime(oldCopy.getAssignedTransfers().get(0).getRemainingTime());
                    reservation.getAssignedTransfers().get(0).setRemainingTimeTS(oldCopy.getAssignedTransfers().get(0).getRemainingTimeTS());

                }
            }
            realm.copyToRealmOrUpdate(reservation);



        }

    }

    /**
     * Entry point for callers that hold an untyped response. Each list type is tested before its
     * element type, and a type with no branch is only logged as a warning.
     */
    public static void persist(Realm realm, Object object) {
        if (object instanceof ADTrip.TripList) {
            persist(realm, (ADTrip.TripList) object);
        } else if (object instanceof ADTrip) {
            persist(realm, (ADTrip) object);
        } else if (object instanceof ADTripInstance.InstanceList) {
            persist(realm, (ADTripInstance.InstanceList) object);
        } else if (object instanceof ADTripInstance) {
            persist(realm, (ADTripInstance) object);
        } else if (object instanceof ADTripMessage.MessageList) {
            persist(realm, (ADTripMessage.MessageList) object);
        } else if (object instanceof ADTripMessage) {
            persist(realm, (ADTripMessage) object);
        } else if (object instanceof ADNotification.NotificationList) {
            persist(realm, (ADNotification.NotificationList) object);
        } else if (object instanceof ADNotification) {
            persist(realm, (ADNotification) object);
        } else if (object instanceof ADAd.ADAdList) {
            persist(realm, (ADAd.ADAdList) object);
        } else if (object instanceof ADAd) {
            persist(realm, (ADAd) object);
        } else if (object instanceof ADEvent.EventList) {
            persist(realm, (ADEvent.EventList) object);
        } else if (object instanceof ADEvent) {
            persist(realm, (ADEvent) object);
        } else if (object instanceof ADScore) {
            persist(realm, (ADScore) object);
        } else if (object instanceof ADQualification.QualificationsList) {
            persist(realm, (ADQualification.QualificationsList) object);
        } else if (object instanceof ADQualification) {
            persist(realm, (ADQualification) object);
        } else if (object instanceof ADQualificationGrant.ADQualificationGrantList) {
            persist(realm, (ADQualificationGrant.ADQualificationGrantList) object);
        } else if (object instanceof ADQualificationGrant) {
            persist(realm, (ADQualificationGrant) object);
        } else if (object instanceof ADUser) {
            persist(realm, (ADUser) object);
        } else if (object instanceof ADObjective.ObjectivesList) {
            persist(realm, (ADObjective.ObjectivesList) object);
        } else if (object instanceof ADObjective) {
            persist(realm, (ADObjective) object);
        } else if (object instanceof ADChat.ChatList) {
            persist(realm, (ADChat.ChatList) object);
        } else if (object instanceof ADChat) {
            persist(realm, (ADChat) object);
        } else if (object instanceof ADMessage.MessageList) {
            persist(realm, (ADMessage.MessageList) object);
        } else if (object instanceof ADMessage) {
            persist(realm, (ADMessage) object);
        } else if (object instanceof ADReservation.ReservationList) {
            persist(realm, (ADReservation.ReservationList) object);
        } else if (object instanceof ADReservation) {
            persist(realm, (ADReservation) object);
        } else {
            // The object's `toString()` is used in the warning, so an unsupported type is reported
            // but nothing is written.
            Log.w(TAG, "BaseCachePersister > cannot persist this object : " + object.toString());
        }
    }
}
