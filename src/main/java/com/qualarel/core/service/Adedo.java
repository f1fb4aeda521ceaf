/*
 * Retrofit declaration of the app's backend HTTP API, grouped into trips, trip instances, users,
 * real-time locations, chat, events and places, qualifications and paid services. Each annotated
 * method maps to one request, and most return a Call that the caller must execute or enqueue
 * before anything is sent. The nested classes are request bodies whose fields carry Gson @Expose
 * and @SerializedName annotations; callers fill them through setters before passing them as @Body.
 * @Path values fill the {placeholders}, and @Query arguments are appended to the query string
 * after any parameters already written into the annotation's URL.
 */
package com.qualarel.core.service;

import com.qualarel.core.model.ADAd;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.model.ADNotification;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.model.ADPlace;
import com.qualarel.core.model.ADQualification;
import com.qualarel.core.model.ADQualificationGrant;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADScore;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADTripMessage;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.FacebookMutualFriendsPayload;
import com.qualarel.core.model.QualificationBody;
import com.qualarel.core.model.QualificationGrantsBody;
import com.qualarel.core.object.ADCheckEmailResult;
import com.qualarel.core.object.ADLatestLocations;
import com.qualarel.core.object.ADMobileDevice;
import com.qualarel.core.object.ADPlaceCreate;
import com.qualarel.core.object.ADRoute;
import com.qualarel.core.object.ADService;
import com.qualarel.core.object.ADServicePrice;
import com.qualarel.core.object.ADServicePriceBody;
import com.qualarel.core.object.ADServiceReservationBody;
import com.qualarel.core.object.ADTripEdit;
import com.qualarel.core.object.ADTripFullCreate;
import com.qualarel.core.object.MessageToSend;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and discards any path the base URL itself has.
 */
public interface Adedo {

    @GET("/api/v1/resources/user/check_mail/{email}")
    Call<ADCheckEmailResult> checkEmail(@Path("email") String email);

    // Trip

    @GET("/api/v1/resources/trip/")
    ADTrip.TripList trips();

    /**
     * Origin-to-destination search: method=fromto is fixed in the URL and the filters are
     * appended. Each element of transport becomes its own f_transport parameter, and a null
     * f_recurrent or f_non_recurrent is left out of the URL because Retrofit drops null query
     * values. limit and offset page the results.
     */
    @GET("/api/v1/resources/trip/search/?method=fromto")
    Call<ADTrip.TripList> getSearchTrips(@Query("origin_lat") double origin_lat, @Query("origin_lng") double origin_lng,
            @Query("destination_lat") double destination_lat, @Query("destination_lng") double destination_lng, @Query("limit") int limit,
            @Query("offset") int offset, @Query("f_transport") List<String> transport, @Query("f_recurrent") String f_recurrent,
            @Query("f_non_recurrent") String f_non_recurrent);

    /**
     * Same fromto search narrowed by an event query value; passing null for event sends the same
     * request as getSearchTrips.
     */
    @GET("/api/v1/resources/trip/search/?method=fromto")
    Call<ADTrip.TripList> getSearchTripsWithEvent(@Query("origin_lat") double origin_lat, @Query("origin_lng") double origin_lng,
            @Query("destination_lat") double destination_lat, @Query("destination_lng") double destination_lng, @Query("limit") int limit,
            @Query("offset") int offset, @Query("event") String event, @Query("f_transport") List<String> transport,
            @Query("f_recurrent") String f_recurrent, @Query("f_non_recurrent") String f_non_recurrent);

    /**
     * Nearby search takes only an origin point, so no destination coordinates are sent.
     */
    @GET("/api/v1/resources/trip/search/?method=nearby")
    Call<ADTrip.TripList> getSearchNearbyTrips(@Query("origin_lat") double origin_lat, @Query("origin_lng") double origin_lng,
            @Query("limit") int limit, @Query("offset") int offset, @Query("f_transport") List<String> transport,
            @Query("f_recurrent") String f_recurrent, @Query("f_non_recurrent") String f_non_recurrent);

    /**
     * Searches trips under one objective id, with direction passed through unchanged as the
     * direction query value.
     */
    @GET("/api/v1/resources/trip/objective/{objectiveId}/search/")
    Call<ADTrip.TripList> objectiveSearchFromTo(@Path("objectiveId") String objectiveId, @Query("direction") String direction,
            @Query("limit") int limit, @Query("offset") int offset, @Query("f_transport") List<String> transport,
            @Query("f_recurrent") String f_recurrent, @Query("f_non_recurrent") String f_non_recurrent);

    /**
     * Event counterpart of objectiveSearchFromTo, with the same direction, paging and filter
     * parameters.
     */
    @GET("/api/v1/resources/trip/event/{eventId}/search/")
    Call<ADTrip.TripList> eventSearchFromTo(@Path("eventId") String eventId, @Query("direction") String direction, @Query("limit") int limit,
            @Query("offset") int offset, @Query("f_transport") List<String> transport, @Query("f_recurrent") String f_recurrent,
            @Query("f_non_recurrent") String f_non_recurrent);

    @GET("/api/v1/resources/trip/{trip_id}/")
    Call<ADTrip> getTrip(@Path("trip_id") String trip_id);

    /**
     * No user id, paging or filters are sent with this request.
     */
    @GET("/api/v1/resources/trip/past_trips")
    Call<ADTrip.TripList> myPastTrips();

    /**
     * Trips of the given user. creator is a separate query value and is omitted when null; the
     * paging and filter parameters match the searches.
     */
    @GET("/api/v1/resources/user/{user_id}/trips/")
    Call<ADTrip.TripList> myTrips(@Path("user_id") String user_id, @Query("creator") String creator, @Query("limit") int limit,
            @Query("offset") int offset, @Query("f_transport") List<String> transport, @Query("f_recurrent") String f_recurrent,
            @Query("f_non_recurrent") String f_non_recurrent);

    /**
     * Call<Void> carries no parsed body, so success is read from the response code.
     */
    @DELETE("/api/v1/resources/trip/{trip_id}/")
    Call<Void> deleteTrip(@Path("trip_id") String trip_id);

    /**
     * Edits are sent as a POST to an edit/ sub-path with an ADTripEdit body, and the reply is
     * parsed as ADTrip.
     */
    @POST("/api/v1/resources/trip/edit/{trip_id}/")
    Call<ADTrip> tripEdit(@Path("trip_id") String trip_id, @Body ADTripEdit tripEdit);

    /**
     * Unlike most endpoints here, this path lies outside /api/v1/resources.
     */
    @POST("/api/trip/create")
    Call<ADTrip> tripFullCreate(@Body ADTripFullCreate fullTrip);

    /**
     * encoded is sent as the text true or false in the query string.
     */
    @GET("/api/v1/resources/trip/{trip_id}/route/")
    Call<ADRoute> getRoute(@Path("trip_id") String trip_id, @Query("encoded") boolean encoded);

    @POST("/api/v1/resources/route/")
    Call<ADRoute> routeCreate(@Body ADRoute adRoute);

    /**
     * Sends a LeaveIn body for the trip and parses the reply as ADTripInstance;
     * tripInstanceLeaveIn posts the same body type for an existing instance.
     */
    @POST("/api/v1/resources/trip/{trip_id}/leave_in/")
    Call<ADTripInstance> tripLeaveIn(@Path("trip_id") String trip_id, @Body LeaveIn leaveIn);

    /**
     * TripRequest names a user and a trip; tripRequestApprove posts the same body type to
     * approve/.
     */
    @POST("/api/v1/resources/trip/{trip_id}/request/")
    Call<ADUser> tripRequest(@Path("trip_id") String trip_id, @Body TripRequest tripRequest);

    /**
     * Followers here and requesters in the next method both come back as user lists for one trip.
     */
    @GET("/api/v1/resources/trip/{trip_id}/followers/")
    Call<ADUser.UserList> tripFollowers(@Path("trip_id") String trip_id);

    @GET("/api/v1/resources/trip/{trip_id}/requesters/")
    Call<ADUser.UserList> tripRequests(@Path("trip_id") String trip_id);

    /**
     * Instances of one trip; the overload below takes no id and lists the whole trip_instance
     * collection instead.
     */
    @GET("/api/v1/resources/trip/{trip_id}/instances/")
    Call<ADTripInstance.InstanceList> tripInstances(@Path("trip_id") String trip_id);

    @GET("/api/v1/resources/trip_instance/")
    Call<ADTripInstance.InstanceList> tripInstances();

    /**
     * Posts an ADTripCommentCreate body that holds only the comment text.
     */
    @POST("/api/v1/resources/trip/{trip_id}/comment/")
    Call<ADTripMessage> tripCommentCreate(@Path("trip_id") String trip_id, @Body ADTripCommentCreate body);

    @GET("/api/v1/resources/trip/{trip_id}/comments/")
    Call<ADTripMessage.MessageList> tripComments(@Path("trip_id") String trip_id);

    /**
     * Registers the device for push notifications
     *
     * @param device the device data
     * @return the call
     */
    @POST("/api/v1/resources/mobile_device/")
    Call<ADMobileDevice> deviceRegister(@Body Device device);

    /**
     * Unlike most ids here, the device id is an int path value.
     */
    @DELETE("/api/v1/resources/mobile_device/{mobile_device_id}/")
    Call<Void> deviceUnRegister(@Path("mobile_device_id") int mobile_device_id);


    // User

    @GET("/api/v1/resources/user/me/notifications/")
    Call<ADNotification.NotificationList> notifications();

    /**
     * Returns the raw ResponseBody, so the caller parses the JSON and must close the body;
     * status=unread is fixed in the URL.
     */
    @GET("/api/v1/resources/user/me/notifications/?status=unread")
    Call<ResponseBody> getUnreadNotifications();

    /**
     * Sends an empty POST with no arguments.
     */
    @POST("/api/v1/resources/user/me/notifications_mark_as_read")
    Call<Void> markNotificationsAsRead();

    @GET("/api/v1/resources/user/facebook/{facebookId}")
    Call<ADUser> getUserFromFacebookId(@Path("facebookId") String facebookId);

    @GET("/api/v1/resources/user/{user_id}/friends/")
    Call<ADUser.UserList> facebookFriends(@Path("user_id") String user_id);

    /**
     * This path lies under /api/v1/facebook rather than /resources. next and previous page the
     * mutual-friend list, and a null value is left out of the query.
     */
    @GET("/api/v1/facebook/mutual_friends/{userId}")
    Call<FacebookMutualFriendsPayload> mutualFriendsWith(@Path("userId") String user_id, @Query("next") String next,
            @Query("previous") String previous);

    @GET("/api/v1/resources/user/{user_id}/")
    Call<ADUser> user(@Path("user_id") String user_id);

    /**
     * Sends the whole ADUser as the PUT body and parses the reply as ADUser.
     */
    @PUT("/api/v1/resources/user/{user_id}/")
    Call<ADUser> userSave(@Path("user_id") String user_id, @Body ADUser user);

    /**
     * Multipart request carrying the image bytes in a part named car, with the file name sent in
     * the query string.
     */
    @Multipart
    @POST("/api/v1/resources/user/{user_id}/attach/")
    Void coverCarCreate(@Path("user_id") String user_id, @Query("filename") String filename, @Part("car") RequestBody avatar);

    /**
     * Same attach path, but the RequestBody is sent whole as the raw body rather than as a
     * multipart part; its media type comes from how the caller built it.
     */
    @POST("/api/v1/resources/user/{user_id}/attach/")
    Call<Void> avatarCreate(@Path("user_id") String user_id, @Query("filename") String filename, @Body RequestBody avatar);

    /**
     * Password change goes through the JSON-RPC endpoint: the body's id, jsonrpc and method fields
     * select the call, and params carries only an email. The raw reply is returned unparsed.
     */
    @POST("/api/v1/rpc/")
    Call<ResponseBody> ChangePassword(@Body BodyPassword bodypassword);

    // Trip Instance

    @GET("/api/v1/resources/trip_instance/{trip_instance_id}/")
    Call<ADTripInstance> getTripInstance(@Path("trip_instance_id") String trip_instance_id);

    /**
     * Names no user; the overload below takes an int id, posts a RequestBody and returns the reply
     * as a plain String.
     */
    @POST("/api/v1/resources/trip_instance/{trip_instance_id}/board/")
    Call<ADUser> board(@Path("trip_instance_id") String trip_instance_id);

    @POST("/api/v1/resources/trip_instance/{trip_instance_id}/board/")
    String board(@Path("trip_instance_id") int trip_instance_id, @Body RequestBody file);

    /**
     * The next overload adds a user query value to the same DELETE.
     */
    @DELETE("/api/v1/resources/trip_instance/{trip_instance_id}/board/")
    Call<ADUser> unboard(@Path("trip_instance_id") String trip_instance_id);

    @DELETE("/api/v1/resources/trip_instance/{trip_instance_id}/board/")
    Call<ADUser> unboard(@Path("trip_instance_id") String trip_instance_id, @Query("user") String user);

    /**
     * cancel, confirm, end and leave are bodiless POSTs to sub-paths of the instance, and each
     * reply is parsed as ADTripInstance.
     */
    @POST("/api/v1/resources/trip_instance/{trip_instance_id}/cancel/")
    Call<ADTripInstance> tripInstanceCancel(@Path("trip_instance_id") String trip_instance_id);

    @POST("/api/v1/resources/trip_instance/{trip_instance_id}/confirm/")
    Call<ADTripInstance> tripInstanceConfirm(@Path("trip_instance_id") String trip_instance_id);

    @POST("/api/v1/resources/trip_instance/{trip_instance_id}/end/")
    Call<ADTripInstance> tripInstanceEnd(@Path("trip_instance_id") String trip_instance_id);

    @POST("/api/v1/resources/trip_instance/{trip_instance_id}/leave/")
    Call<ADTripInstance> tripInstanceLeave(@Path("trip_instance_id") String trip_instance_id);

    @POST("/api/v1/resources/trip_instance/{trip_instance_id}/leave_in/")
    Call<ADTripInstance> tripInstanceLeaveIn(@Path("trip_instance_id") String trip_instance_id, @Body LeaveIn leaveIn);

    /**
     * Passengers of one instance come back as a user list.
     */
    @GET("/api/v1/resources/trip_instance/{trip_instance_id}/passengers/")
    Call<ADUser.UserList> getPassengersList(@Path("trip_instance_id") String trip_instance_id);

    /**
     * Approval posts a TripRequest body, while rejection in the next method deletes the same
     * approve/ path with only a user query value.
     */
    @POST("/api/v1/resources/trip/{trip_id}/approve/")
    Call<ADUser> tripRequestApprove(@Path("trip_id") String trip_id, @Body TripRequest tripRequest);

    @DELETE("/api/v1/resources/trip/{trip_id}/approve/")
    Call<ADUser> tripRequestReject(@Path("trip_id") String trip_id, @Query("user") String user);

    /**
     * Both unfollow overloads DELETE follows/. The second adds a user query value, and passing
     * null there sends the same request as the first.
     */
    @DELETE("/api/v1/resources/trip/{trip_id}/follows/")
    Call<ADUser> unfollow(@Path("trip_id") String trip_id);

    @DELETE("/api/v1/resources/trip/{trip_id}/follows/")
    Call<ADUser> unfollow(@Path("trip_id") String trip_id, @Query("user") String user);


    // Real Time Trip

    @POST("/api/v1/resources/realtime/{tripId}/{instanceId}/publish_location")
    Call<Void> realTimePublishLocation(@Path("tripId") String tripId, @Path("instanceId") String instanceId, @Body LocationBody locationBody);

    /**
     * Both realtime paths need a trip id and an instance id; publishing sends a LocationBody whose
     * latitude and longitude go out as JSON numbers.
     */
    @GET("/api/v1/resources/realtime/{tripId}/{instanceId}/get_latest_locations")
    Call<ADLatestLocations> getLatestLocations(@Path("tripId") String tripId, @Path("instanceId") String instanceId);


    // Message

    @GET("/api/v1/resources/chat/{userId}")
    Call<ADChat> getMessage(@Path("userId") String userId);

    /**
     * Messages are sent to a chat id, while getMessage above looks a chat up by user id.
     */
    @POST("/api/v1/resources/chat/{chatId}/send_message")
    Call<ADMessage> sendMessage(@Path("chatId") String chatId, @Body MessageToSend messageToSend);

    @GET("/api/v1/resources/chat/list_all")
    Call<ADChat.ChatList> getAllChats();

    @GET("/api/v1/resources/chat/{chatId}/messages")
    Call<ADMessage.MessageList> getMessageList(@Path("chatId") String chatId);

    /**
     * Blocking is a POST to block/ and unblocking a DELETE on the same path, and both replies are
     * parsed as ADChat.
     */
    @POST("/api/v1/resources/chat/{chatId}/block")
    Call<ADChat> blockPerson(@Path("chatId") String chatId);

    @DELETE("/api/v1/resources/chat/{chatId}/block")
    Call<ADChat> unBlockPerson(@Path("chatId") String chatId);


    // Events

    @GET("/api/v1/resources/events/search/?method=nearby")
    Call<ADEvent.EventList> getNearEvents(@Query("latitude") double latitude, @Query("longitude") double longitude);

    @GET("/api/v1/resources/events/details/{eventId}/")
    Call<ADEvent> getEvent(@Path("eventId") String eventId);

    /**
     * Paged event list, with method=list fixed in the URL.
     */
    @GET("/api/v1/resources/events/search/?method=list")
    Call<ADEvent.EventList> getEvents(@Query("limit") int limit, @Query("offset") int offset);

    @POST("/api/v1/resources/place/")
    Call<ADPlace> placeCreate(@Body ADPlaceCreate body);

    /**
     * The Java parameter count is sent as the limit query value.
     */
    @GET("/api/v1/resources/promos")
    Call<ADAd.ADAdList> getAds(@Query("limit") int count);

    /**
     * Returns the raw ResponseBody, as do the two place lookups below, so the caller parses the
     * JSON and closes the body.
     */
    @GET("/api/v1/resources/place/search/")
    Call<ResponseBody> searchAddress(@Query("q") String wordTyped);

    @GET("/api/v1/resources/place/event/{eventId}/")
    Call<ResponseBody> searchEventAddress(@Path("eventId") String eventId);

    @GET("/api/v1/resources/place/objective/{objectiveId}/")
    Call<ResponseBody> searchObjectiveAddress(@Path("objectiveId") String objectiveId);

    @GET("/api/v1/resources/objectives/{objectiveId}")
    Call<ADObjective> getObjective(@Path("objectiveId") String objectiveId);

    /**
     * country is passed through unchanged, and a null country is left out of the query.
     */
    @GET("/api/v1/resources/objectives/list")
    Call<ADObjective.ObjectivesList> getObjectives(@Query("country") String country);


    // Qualifications

    @GET("/api/v1/resources/qualification/{userId}/check")
    Call<ADQualificationGrant> getQualificationGrant(@Path("userId") String userId);

    /**
     * Despite the get prefix, this is a POST: it sends a QualificationBody to the user's qualify
     * path and parses the reply as ADQualification.
     */
    @POST("/api/v1/resources/qualification/{userId}/qualify")
    Call<ADQualification> getQualification(@Path("userId") String userId, @Body QualificationBody body);

    @GET("/api/v1/resources/qualification/{userId}/list")
    Call<ADQualification.QualificationsList> getQualifications(@Path("userId") String userId, @Query("limit") int limit, @Query("offset") int offset);

    @GET("/api/v1/resources/qualification/{userId}/scores")
    Call<ADScore> getQualificationScore(@Path("userId") String userId);

    /**
     * A POST, so the selection travels in the QualificationGrantsBody rather than in the query
     * string.
     */
    @POST("/api/v1/resources/qualification/list")
    Call<ADQualificationGrant.ADQualificationGrantList> getQualificationGrants(@Body QualificationGrantsBody body);


    // Services

    @GET("/api/v1/resources/private/services")
    Call<ADService.ServiceList> getServices();

    /**
     * A price quote is a POST with an ADServicePriceBody; makeReservation below takes a separate
     * ADServiceReservationBody.
     */
    @POST("/api/v1/resources/private/calculate_price")
    Call<ADServicePrice> getServicesPrice(@Body ADServicePriceBody serviceBody);

    /**
     * Past reservations use list_past directly under private/, while the current list sits under
     * private/reservation/.
     */
    @GET("/api/v1/resources/private/list_past")
    Call<ADReservation.ReservationList> getPastReservations();

    @GET("/api/v1/resources/private/reservation/list")
    Call<ADReservation.ReservationList> getReservationList();

    @GET("/api/v1/resources/private/reservation/{reservationId}")
    Call<ADReservation> getReservation(@Path("reservationId") String reservationId);

    @POST("/api/v1/resources/private/reservation/new")
    Call<ADReservation> makeReservation(@Body ADServiceReservationBody serviceBody);


    /**
     * JSON-RPC params object for ChangePassword; the email is its only field.
     */
    class Email {

        @Expose
        private String email;


        public void setEmail(String email) {
            this.email = email;
        }

    }

    /**
     * JSON-RPC envelope posted by ChangePassword. id, jsonrpc and method start null, so set each
     * one before sending.
     */
    class BodyPassword {


        @Expose
        private String id;
        @Expose
        private String jsonrpc;
        @Expose
        private String method;
        @Expose
        private Email params;


        public void setId(String id) {
            this.id = id;
        }

        public void setJsonrpc(String jsonrpc) {
            this.jsonrpc = jsonrpc;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        /**
         * Takes a plain email string and wraps it. The Email object is created on the first call
         * and reused after that, so a later call only overwrites its address.
         */
        public void setParams(String email) {
            if (params == null) {
                params = new Email();
            }
            this.params.setEmail(email);
        }

    }

    /**
     * Registration body for deviceRegister; hwid, push_token and language stay null until their
     * setters run.
     */
    class Device {
        @Expose
        private String hwid;
        @Expose
        private String push_token;
        /**
         * This field has no setter, so every Device is sent with this fixed value.
         */
        @Expose
        private String device_type = "3";
        @Expose
        private String language;

        public void setHwid(String hwid) {
            this.hwid = hwid;
        }

        public void setPush_token(String push_token) {
            this.push_token = push_token;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    /**
     * Body for the leave_in endpoints of both trips and trip instances.
     */
    class LeaveIn {
        /**
         * Defaults to 10 when setLeaveIn is never called.
         */
        @Expose
        private int leave_in = 10;

        /**
         * Serialized under the JSON key num_seats. seats and contribution are boxed Integers, so
         * they stay null when not set.
         */
        @SerializedName("num_seats")
        @Expose
        private Integer seats;
        @Expose
        private Integer contribution;
        @Expose
        private String comments;

        public void setLeaveIn(int leave_in) {
            this.leave_in = leave_in;
        }

        public void setSeats(Integer seats) {
            this.seats = seats;
        }

        public void setContribution(Integer contribution) {
            this.contribution = contribution;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }

    /**
     * Names a user and a trip, both as string ids, for trip requests and approvals.
     */
    class TripRequest {

        @Expose
        private String user;
        @Expose
        private String trip;

        public void setTrip(String trip) {
            this.trip = trip;
        }

        public void setUser(String user) {
            this.user = user;
        }

    }

    /**
     * Body for tripCommentCreate, carrying only the comment text.
     */
    class ADTripCommentCreate {

        @Expose
        private String comment;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

    }

    /**
     * Coordinates posted by realTimePublishLocation; unset doubles default to 0.0, not null.
     */
    class LocationBody {
        @Expose
        private double latitude;
        @Expose
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
